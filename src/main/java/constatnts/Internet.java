/*
 * Reports whether the device has a connected active network, reaching ConnectivityManager through
 * the Context given at construction.
 */
package constatnts;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Internet {

	Context context;

	public Internet(Context context) {
		this.context = context;
	}

	/* Whether the active network is connected. */
	public boolean isOnline() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network getActiveNetworkInfo returns null, which counts as offline here.
		return info != null && info.isConnected();
	}
}
