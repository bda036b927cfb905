/* Stand-in for the Facebook SDK 3 Graph response (see Session). */
package com.facebook;

import org.json.JSONObject;

import com.facebook.model.GraphObject;

public class Response {

	private final GraphObject graphObject;

	Response(final JSONObject json) {
		graphObject = json == null ? null : new GraphObject() {
			@Override
			public JSONObject getInnerJSONObject() {
				return json;
			}
		};
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}
}
