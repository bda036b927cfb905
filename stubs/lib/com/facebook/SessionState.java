/* Stand-in for the Facebook SDK 3 session state (see Session). */
package com.facebook;

/**
 * Two states only; the SDK has more, such as OPENING.
 */
public enum SessionState {
	OPENED, CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
