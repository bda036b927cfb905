/* Stand-in for the Facebook SDK 3 UiLifecycleHelper (see Session): it routes session changes to the callback. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UiLifecycleHelper {

	private final Activity activity;
	private final Session.StatusCallback callback;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	public void onCreate(Bundle savedInstanceState) {
		Session.callbacks.put(activity, callback);
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
		Session.callbacks.remove(activity);
	}

	/**
	 * Empty here; the SDK passes this result to the session.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
