/* Stand-in for the Facebook SDK 3 request method (see Session). */
package com.facebook;

/**
 * Only GET here; the SDK also has POST and DELETE.
 */
public enum HttpMethod {
	GET
}
