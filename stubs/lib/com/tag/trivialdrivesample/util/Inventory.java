/* Stand-in for the in-app billing helper's inventory (see IabHelper). */
package com.tag.trivialdrivesample.util;

import java.util.Map;

public class Inventory {

	private final Map<String, Purchase> purchases;

	Inventory(Map<String, Purchase> purchases) {
		this.purchases = purchases;
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
