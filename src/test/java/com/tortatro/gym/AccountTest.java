package com.tortatro.gym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {

	static Activity signIn(String username, String password) throws Exception {
		final Activity chooser = start(LoginFragment.class);
		chooser.findViewById(R.id.singInBtn).performClick();
		final Activity login = next(chooser);
		((EditText) login.findViewById(R.id.username)).setText(username);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.getStarted).performClick();
		return login;
	}

	@Test
	public void signInAsUserReachesHome() throws Exception {
		final Activity login = signIn("demo", "demo123");
		waitFor(() -> login.isFinishing());
		Intent home = shadowOf(login).getNextStartedActivity();
		assertEquals(HomeScreen.class.getName(), home.getComponent().getClassName());
		assertTrue(LoginFragment.fragmentAct.isFinishing());
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		final Activity login = signIn("demo", "nope");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("Invalid username or password.", toast());
		assertEquals(false, login.isFinishing());
	}
}
