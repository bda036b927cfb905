package com.tortatro.gym;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import backend.GymService;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

/** What the tests share: starting screens as the app does and waiting for its requests. */
public abstract class AppTest {

	/** The service replacement, started once on a free port before the app first reads its address. */
	static final GymService SERVICE;

	static {
		try {
			// start(0) takes any free port and returns it, and the address is built from that
			// port.
			SERVICE = new GymService(new File("stubs/service/backend/seed.json"));
			System.setProperty("gym.service", "http://127.0.0.1:" + SERVICE.start(0) + "/gym/service.php");
		} catch (Exception e) {
			// A failure here stops every test class that extends this one from loading.
			throw new ExceptionInInitializerError(e);
		}
	}

	/** Runs the main looper, and lets background requests finish, until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 10 seconds with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper();
			// The short sleep lets background requests deliver before the looper runs again.
			Thread.sleep(5);
		}
		// One more run after the condition holds, so callbacks posted alongside its change also
		// run.
		ShadowLooper.idleMainLooper();
	}

	/** Calls the service replacement directly, to set up an account's state. */
	static JSONObject call(String method, Object... fields) throws Exception {
		JSONObject request = new JSONObject().put("method", method);
		// Fields come in name and value pairs with String names. An odd count throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < fields.length; i += 2) {
			request.put((String) fields[i], fields[i + 1]);
		}
		return SERVICE.answer(request.toString(), "");
	}

	/** A new account with password "pw"; returns its login token. */
	static String register(String username) throws Exception {
		return call("user_register", "username", username, "password", "pw", "name", "New Member", "email",
				username + "@gym.test").getString("login_token");
	}

	/** A fresh login token of the seeded account, as the service issues it. */
	static String token(String username, String password) throws Exception {
		return SERVICE.answer(new JSONObject().put("method", "user_login").put("username", username).put("password", password)
				.toString(), "").getString("login_token");
	}

	/** LoginScreen, opened from the chooser's sign-in button. */
	static Activity loginScreen() {
		Activity chooser = start(LoginFragment.class);
		chooser.findViewById(R.id.singInBtn).performClick();
		return next(chooser);
	}

	/** Signs in through the chooser and LoginScreen, as a user does; returns the screen opened after it. */
	static Activity signIn(String username, String password) throws Exception {
		final Activity login = loginScreen();
		((EditText) login.findViewById(R.id.username)).setText(username);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.getStarted).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		return next(login);
	}

	/** Starts the activity that the given one asked for, as the system would. */
	static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		return start(intent);
	}

	/**
	 * The activity class comes from the intent's component, so an intent without one throws
	 * NullPointerException. setup() takes it through create, start and resume.
	 */
	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	static Activity start(Class<? extends Activity> type) {
		return start(new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The text of the latest toast, shown in the app's toast layout. */
	static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text)).getText().toString();
	}

	/** The visible texts of a view tree, one after the other. */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Views that are not VISIBLE are skipped along with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			// Every text is followed by " | ", so a single label reads "Tap for more... | ".
			out.append(((TextView) view).getText()).append(" | ");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
