/* Stand-in for the Facebook SDK 3 Graph request (see Session): "/me" answers the signed-in account. */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	private final Session session;
	private final String graphPath;
	private final Callback callback;

	/**
	 * Parameters and method are ignored here, unlike the SDK, which sends both with the Graph
	 * request.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.callback = callback;
	}

	public void executeAsync() {
		final Response response = new Response("/me".equals(graphPath) ? session.me : null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onCompleted(response);
			}
		});
	}
}
