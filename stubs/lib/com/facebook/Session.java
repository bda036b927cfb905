/*
 * Stand-in for the Facebook SDK 3 sign-in (a sign-in service, not rebuilt). Signed out by default:
 * no session opens unless a test's own call gives it an account with signInAs.
 */
package com.facebook;

import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	private static Session activeSession = new Session(SessionState.CLOSED, null);
	private static JSONObject account;
	/** The status callback of each screen, registered by its UiLifecycleHelper. */
	static final Map<Object, StatusCallback> callbacks = new WeakHashMap<Object, StatusCallback>();

	private SessionState state;
	final JSONObject me;

	private Session(SessionState state, JSONObject me) {
		this.state = state;
		this.me = me;
	}

	/** For tests only: the account ("/me" JSON) that the next sign-in opens. */
	public static void signInAs(JSONObject me) {
		account = me;
	}

	/**
	 * Never null in this stub; the SDK gives null when no session is active.
	 */
	public static Session getActiveSession() {
		return activeSession;
	}

	/** Opens a session for the account a test gave and tells the screen; with none, nothing opens. */
	public static void openForRead(Object screen) {
		if (account == null) {
			return;
		}
		activeSession = new Session(SessionState.OPENED, account);
		StatusCallback callback = callbacks.get(screen);
		if (callback != null) {
			callback.call(activeSession, activeSession.state, null);
		}
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		account = null;
	}
}
