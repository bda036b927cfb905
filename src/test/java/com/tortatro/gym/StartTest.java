/*
 * Checks the app's first launch with Robolectric: a splash with no signed-in user leads to the
 * sign-in chooser, which shows the Facebook button and the sign-in and sign-up texts. A second
 * splash that is left with back and destroyed must start nothing, even after the main looper's
 * clock runs nine seconds on.
 */
package com.tortatro.gym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

	@Test
	public void splashWithoutLoginOpensTheSignInChooser() {
		Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		Activity chooser = next(splash);
		assertEquals(LoginFragment.class, chooser.getClass());
		assertNotNull(chooser.findViewById(R.id.facebook_login));
		String texts = texts(chooser.getWindow().getDecorView());
		assertTrue(texts, texts.contains("Sign in") && texts.contains("Sign up") && texts.contains("Facebook"));

		ActivityController<SplashScreen> left = Robolectric.buildActivity(SplashScreen.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		// Nine seconds is longer than the five the first check needed, so a delayed start that the
		// back press had not cancelled would have fired by now.
		ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
		assertNull("a splash left with back opens nothing", shadowOf(left.get()).getNextStartedActivity());
	}
}
