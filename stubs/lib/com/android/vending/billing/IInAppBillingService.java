/*
 * Stand-in for Google Play's in-app billing service interface (a billing service, not rebuilt).
 * It knows no product unless a test's own call registers one with Stub.registerProduct.
 */
package com.android.vending.billing;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

public interface IInAppBillingService {

	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	abstract class Stub extends Binder implements IInAppBillingService {

		private static final Map<String, String> products = new LinkedHashMap<String, String>();

		/** For tests only: a product the stand-in store knows, with its price. */
		public static void registerProduct(String sku, String price) {
			products.put(sku, price);
		}

		public static IInAppBillingService asInterface(IBinder binder) {
			if (binder instanceof IInAppBillingService) {
				return (IInAppBillingService) binder;
			}
			// Any other binder gets this local store, where Play's stub returns a proxy to the
			// remote service.
			return new Stub() {
				@Override
				public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
					ArrayList<String> details = new ArrayList<String>();
					for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
						if (products.containsKey(sku)) {
							try {
								details.add(new JSONObject().put("productId", sku).put("type", type)
										.put("price", products.get(sku)).toString());
							} catch (Exception e) {
								throw new IllegalStateException(e);
							}
						}
					}
					Bundle answer = new Bundle();
					answer.putInt("RESPONSE_CODE", 0);
					answer.putStringArrayList("DETAILS_LIST", details);
					return answer;
				}
			};
		}
	}
}
