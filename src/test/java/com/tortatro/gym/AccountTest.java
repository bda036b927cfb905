/*
 * Robolectric tests that drive the sign-in, sign-up, forgot-password, Facebook, settings and
 * profile screens by clicking their real views. They use helpers from AppTest such as start, next,
 * signIn, toast, waitFor, call and token, with accounts such as demo and admin. Answers that
 * arrive asynchronously are awaited by polling a condition with waitFor. Each test then checks the
 * next started activity, the toast or dialog text, the 121GYM preferences or rows of the local
 * Database. prefs and loadName read stored state directly, so those checks do not go through any
 * screen.
 */
package com.tortatro.gym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import adminpackage.AdminTag;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.Session;

import database.Database;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

	/**
	 * Opens the same preference file the app's screens use; mode 0 is MODE_PRIVATE.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("121GYM", 0);
	}

	/**
	 * Returns the load_name of the first library row with a matching name, or null while that
	 * exercise is not yet in the Database.
	 */
	static String loadName(String exercise) {
		for (HashMap<String, Object> row : new Database(RuntimeEnvironment.getApplication()).getAllExercises()) {
			if (row.get("name").equals(exercise)) {
				return row.get("load_name").toString();
			}
		}
		return null;
	}

	@Test
	public void splashWithStoredLoginRefreshesTheLibraryAndOpensHome() throws Exception {
		prefs().edit().putString("login_token", token("demo", "demo123")).putString("units", "us/imperial").commit();
		// Bench Press is absent before the splash runs, which shows that the later value comes
		// from the splash's refresh.
		assertEquals(null, loadName("Bench Press"));
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		// Polls until the refresh has written the row, since that work runs off the main thread.
		waitFor(() -> loadName("Bench Press") != null);
		// Advances the main looper's clock by 9 seconds, so delayed work posted by the splash,
		// such as opening the next screen, runs.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertEquals(HomeScreen.class, next(splash).getClass());
		// With us/imperial units, Bench Press loads read Pound and Plank loads read Sec.
		assertEquals("Pound", loadName("Bench Press"));
		assertEquals("Sec", loadName("Plank"));
	}

	/**
	 * Opens the sign-up form from a fresh chooser, fills every field and submits. The form is
	 * returned so callers can wait for its toast or dialog.
	 */
	static Activity registerScreen(String user, String email, String password, String confirm) {
		Activity chooser = start(LoginFragment.class);
		chooser.findViewById(R.id.signUpBtn).performClick();
		Activity register = next(chooser);
		((EditText) register.findViewById(R.id.userName)).setText(user);
		((EditText) register.findViewById(R.id.fname)).setText("New");
		((EditText) register.findViewById(R.id.lname)).setText("Member");
		((EditText) register.findViewById(R.id.email)).setText(email);
		((EditText) register.findViewById(R.id.password)).setText(password);
		((EditText) register.findViewById(R.id.conpassword)).setText(confirm);
		register.findViewById(R.id.submit).performClick();
		return register;
	}

	@Test
	public void signUpRegistersThenReturnsToTheChooser() throws Exception {
		Activity register = registerScreen("newmember", "new@gym.test", "pw1", "pw1");
		// Registration answers asynchronously, so the test waits for the popup before reading its
		// message.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertEquals("You are registered successfully.", ((TextView) popup.findViewById(R.id.msgText)).getText().toString());
		popup.findViewById(R.id.okButton).performClick();
		assertEquals(LoginFragment.class, next(register).getClass());
		// A token can now be obtained for the new account, so the sign-up was stored.
		assertNotNull(token("newmember", "pw1"));
	}

	@Test
	public void signUpChecksItsFields() throws Exception {
		// The first three cases fail local checks, and their toasts are read at once. The taken
		// user name needs an answer from the server, hence the waitFor.
		registerScreen("", "a@b.test", "pw", "pw");
		assertEquals("All fields are required", toast());
		registerScreen("someone", "not-an-email", "pw", "pw");
		assertEquals("Please enter correct email address", toast());
		registerScreen("someone", "a@b.test", "pw", "other");
		assertEquals("password do not match", toast());
		registerScreen("demo", "demo@gym.test", "pw", "pw");
		waitFor(() -> toast().startsWith("This user name"));
	}

	@Test
	public void signInAsUserReachesHome() throws Exception {
		assertEquals(HomeScreen.class, signIn("demo", "demo123").getClass());
		// The chooser is finishing once home opens.
		assertTrue(LoginFragment.fragmentAct.isFinishing());
		Database database = new Database(RuntimeEnvironment.getApplication());
		// Sign-in copies the user's tags, exercises and workout count into the local Database.
		assertEquals("#Monday", database.getTags().get(0).get("tag_name"));
		assertEquals(2, database.getExerciseFromTagId("10").size());
		assertEquals(3, database.getWorkoutCounts());
	}

	@Test
	public void signInAsAdminOpensAdminTags() throws Exception {
		assertEquals(AdminTag.class, signIn("admin", "admin123").getClass());
		// After an admin sign-in, LoginScreen.list holds one entry for each default exercise that
		// default_exer returns.
		assertEquals(call("default_exer", "login_token", token("admin", "admin123")).getJSONArray("message").length(),
				LoginScreen.list.size());
	}

	@Test
	public void signInRefusesWrongAndEmptyPasswords() throws Exception {
		final Activity login = loginScreen();
		((EditText) login.findViewById(R.id.username)).setText("demo");
		login.findViewById(R.id.getStarted).performClick();
		// An empty password is refused before any request, so its toast is read straight away.
		assertEquals("Please enter password.", toast());
		((EditText) login.findViewById(R.id.password)).setText("nope");
		login.findViewById(R.id.getStarted).performClick();
		waitFor(() -> toast().equals("Invalid username or password."));
		// A refused sign-in keeps the login screen open.
		assertFalse(login.isFinishing());
	}

	/**
	 * Opens the forgot-password dialog on the given login screen, types the address and submits
	 * it.
	 */
	static void forgot(Activity login, String email) {
		login.findViewById(R.id.forgotPassword).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.forgotEmail)).setText(email);
		dialog.findViewById(R.id.forgotSubmit).performClick();
	}

	@Test
	public void forgotPasswordShowsTheServersAnswer() throws Exception {
		Activity login = loginScreen();
		forgot(login, "not an email");
		// The malformed address fails locally; the two well-formed ones wait for the server's
		// answer.
		assertEquals("Please enter correct email address", toast());
		forgot(login, "demo@gym.test");
		waitFor(() -> toast().startsWith("Password instructions"));
		forgot(login, "nobody@gym.test");
		waitFor(() -> toast().equals("No account with this email"));
	}

	/**
	 * Sets the Facebook profile with Session.signInAs and then presses the Facebook button on a
	 * fresh chooser.
	 */
	static Activity facebook(String email) throws Exception {
		Session.signInAs(new JSONObject().put("id", "42").put("first_name", "Face").put("last_name", "Book")
				.put("gender", "male").put("email", email));
		Activity chooser = start(LoginFragment.class);
		chooser.findViewById(R.id.facebook_login).performClick();
		return chooser;
	}

	@Test
	public void facebookKnownUserReachesHome() throws Exception {
		// A profile without an email must be refused with a toast, and no screen opens.
		Session.signInAs(new JSONObject().put("id", "43").put("first_name", "No").put("last_name", "Mail").put("gender", "male"));
		final Activity noEmail = start(LoginFragment.class);
		noEmail.findViewById(R.id.facebook_login).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Could not read your Facebook email.", toast());
		final Activity chooser = facebook("demo@gym.test");
		waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
		assertEquals(HomeScreen.class, next(chooser).getClass());
		// The known address signs in as user id 2, which is stored in the preferences.
		assertEquals("2", prefs().getString("user_id", ""));
	}

	@Test
	public void facebookNewUserChoosesUnitsThenReachesHome() throws Exception {
		final Activity chooser = facebook("fresh@gym.test");
		waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
		// The request intent is kept because Robolectric does not deliver activity results by
		// itself; the result is passed back to the chooser by hand below.
		Intent settingsIntent = shadowOf(chooser).peekNextStartedActivityForResult().intent;
		Activity settings = next(chooser);
		assertEquals(SettingScreen.class, settings.getClass());
		settings.findViewById(R.id.usButton).performClick();
		settings.findViewById(R.id.done).performClick();
		assertTrue(settings.isFinishing());
		shadowOf(chooser).receiveResult(settingsIntent, Activity.RESULT_OK, shadowOf(settings).getResultIntent());
		waitFor(() -> shadowOf(chooser).peekNextStartedActivity() != null);
		assertEquals(HomeScreen.class, next(chooser).getClass());
		assertEquals("us/imperial", prefs().getString("units", ""));
		assertEquals("Pound", loadName("Bench Press"));
		// A second new account is also sent to the units screen, even though units are already
		// stored.
		final Activity again = facebook("second@gym.test");
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		assertEquals(SettingScreen.class, next(again).getClass());
	}

	@Test
	public void settingsSwitchUnitsRelabelsLoads() throws Exception {
		signIn("demo", "demo123");
		final Activity settings = start(SettingScreen.class);
		settings.findViewById(R.id.usButton).performClick();
		settings.findViewById(R.id.done).performClick();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		// The expected text includes the trailing space the screen shows.
		assertEquals("Exercise units changed successfully. ", toast());
		assertEquals("us/imperial", prefs().getString("units", ""));
		assertEquals("Pound", loadName("Bench Press"));
		// The settings screen is checked only after the looper advances one second, because it is
		// expected to close after a delay.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void profileShowsTheUserAndChangesThePassword() throws Exception {
		signIn("demo", "demo123");
		Activity profile = start(ProfileDetail.class);
		// All of the window's texts are checked as one string, so a single assertion covers name,
		// city and email.
		String texts = texts(profile.getWindow().getDecorView());
		assertTrue(texts, texts.contains("Demo User") && texts.contains("Leeds") && texts.contains("demo@gym.test"));
		profile.findViewById(R.id.changePassword).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.oldPassword)).setText("wrong");
		((EditText) dialog.findViewById(R.id.newPassword)).setText("demo123");
		((EditText) dialog.findViewById(R.id.confrmNewPassword)).setText("other");
		dialog.findViewById(R.id.done).performClick();
		// The mismatch is caught before any request, so the toast is read at once.
		assertEquals("Password and Confirm Password should be the same.", toast());
		((EditText) dialog.findViewById(R.id.confrmNewPassword)).setText("demo123");
		dialog.findViewById(R.id.done).performClick();
		waitFor(() -> toast().equals("Old password is incorrect"));
		// The wrong old password is reported asynchronously, and the dialog must stay open
		// afterwards.
		assertTrue("a refused change keeps the dialog", dialog.isShowing() && !profile.isFinishing());
		((EditText) dialog.findViewById(R.id.oldPassword)).setText("demo123");
		dialog.findViewById(R.id.done).performClick();
		waitFor(() -> toast().equals("Your password has been changed."));
		assertTrue("a change closes the dialog, not the profile", !dialog.isShowing() && !profile.isFinishing());
	}

	@Test
	public void editProfileStoresTheCameraPicture() throws Exception {
		signIn("demo", "demo123");
		Activity edit = start(EditProfile.class);
		String texts = texts(edit.getWindow().getDecorView());
		assertTrue(texts, texts.contains("Demo User") && texts.contains("demo@gym.test"));
		edit.findViewById(R.id.camera).performClick();
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		// At 40 by 30 the picture is under EditProfile's 300-pixel limit, so it is stored unscaled
		// and keeps width 40.
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xff336699);
		// The camera result carries the bitmap in the "data" extra, which is the path
		// pickedPicture takes for any code other than GALLERY.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		Bitmap stored = HomeScreen.decodeBase64(prefs().getString("userImageBitmap", ""));
		assertNotNull(stored);
		assertEquals(40, stored.getWidth());
		Activity profile = start(ProfileDetail.class);
		// ProfileDetail shows the stored picture as well.
		assertNotNull(((android.widget.ImageView) profile.findViewById(R.id.profilePic)).getDrawable());
	}
}
