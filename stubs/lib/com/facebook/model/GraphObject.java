/* Stand-in for the Facebook SDK 3 GraphObject (see com.facebook.Session). */
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();
}
