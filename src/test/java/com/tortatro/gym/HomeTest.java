/*
 * Signs in through the app's own screens and checks the home screen and where it leads: the active
 * tag with its exercises and sets, suggestions for an empty tag, the screen with no tag, workout
 * history, sending a plan to a Pebble watch, logout and the drawer. Most checks rely on the demo
 * account's seeded data. account() registers a fresh user, with or without an active tag, for the
 * cases that need one. Screens that clicks start are opened with next(), and watch messages are
 * read back from a PebbleWatch registered in the test.
 */
package com.tortatro.gym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import database.Database;
import watch.PebbleWatch;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

	/** A new account with an active tag of that name when one is given. */
	static void account(String username, String tag) throws Exception {
		// register gives the new user the password "pw", which the tests then sign in with.
		String token = register(username);
		if (tag != null) {
			// The tag is added through the service with the new user's token before the app signs
			// in, so the app loads it at sign-in.
			call("add_tag", "tag", tag, "login_token", token);
		}
	}

	@Test
	public void homeShowsTheActiveTagWithItsExercisesAndSets() throws Exception {
		Activity home = signIn("demo", "demo123");
		String texts = texts(home.getWindow().getDecorView());
		// texts joins the visible texts with " | ", so this checks the tag, Bench Press with its
		// two sets, then Squat, in screen order.
		assertTrue(texts, texts.contains("#Monday | Bench Press | SET 1   | 10 x 40      | SET 2   | 8 x 45      | Squat"));
		assertEquals("3", ((TextView) home.findViewById(R.id.workout_count_text)).getText().toString());
		// The suggestion area stays hidden for an active tag that has exercises.
		assertEquals(View.GONE, home.findViewById(R.id.suggestlayout).getVisibility());
	}

	@Test
	public void aSuggestionOpensTestClassOnTheEmptyTag() throws Exception {
		account("suggested", "#Empty");
		Activity home = signIn("suggested", "pw");
		ListView suggestions = (ListView) home.findViewById(R.id.suggestList);
		// The empty tag gets two suggestions, and the row's done button is hidden.
		assertEquals(2, suggestions.getAdapter().getCount());
		View row = suggestions.getAdapter().getView(0, null, suggestions);
		assertEquals(View.GONE, row.findViewById(R.id.doneButton).getVisibility());
		row.performClick();
		Intent intent = shadowOf(home).peekNextStartedActivity();
		Activity workout = next(home);
		assertEquals(TestClass.class, workout.getClass());
		// The tag_id extra must be the id of the tag the app stored locally, the first in its
		// database.
		assertEquals(new Database(home).getTags().get(0).get("tag_id").toString(), intent.getStringExtra("tag_id"));
		assertEquals("#Empty", ((TextView) workout.findViewById(R.id.tagBig)).getText().toString());
	}

	@Test
	public void withNoTagTheControlOpensAllTagsWithItsAddPopup() throws Exception {
		account("untagged", null);
		Activity home = signIn("untagged", "pw");
		assertEquals(View.GONE, home.findViewById(R.id.exerciseLayout).getVisibility());
		home.findViewById(R.id.addtag).performClick();
		assertEquals(AllTags.class, next(home).getClass());
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.addTagEdit));
		assertEquals(0, HomeScreen.opencheck);
	}

	@Test
	public void historyListsTheLastDaysExercisesAndTotals() throws Exception {
		Activity home = signIn("demo", "demo123");
		home.findViewById(R.id.workoutsHome).performClick();
		Activity history = next(home);
		assertEquals(CalculationDetail.class, history.getClass());
		// Both texts come from the demo account's seeded history, with the newest day's date and
		// time shown.
		assertEquals("Last workout\nMar 05 2026", ((TextView) history.findViewById(R.id.lastDayText)).getText().toString());
		assertEquals("the newest day's time", "2 Min. 35 Sec.", ((TextView) history.findViewById(R.id.value)).getText().toString());
		ExpandableListView days = (ExpandableListView) history.findViewById(R.id.previousDayList);
		// Two past days, and the first one holds two exercises.
		assertEquals(2, days.getExpandableListAdapter().getGroupCount());
		assertEquals(2, days.getExpandableListAdapter().getChildrenCount(0));
		String rows = texts(days.getExpandableListAdapter().getChildView(0, 0, false, null, days))
				+ texts(days.getExpandableListAdapter().getChildView(0, 1, true, null, days));
		assertTrue(rows, rows.contains("Bench Press") && rows.contains("Squat"));
	}

	/** The values of a PebbleKit dictionary by key. */
	static List<String> values(JSONArray dictionary, int... keys) throws Exception {
		// For each key in the given order, every entry with that key adds its value, so a key
		// absent from the dictionary adds nothing.
		List<String> values = new ArrayList<String>();
		for (int key : keys) {
			for (int i = 0; i < dictionary.length(); i++) {
				if (dictionary.getJSONObject(i).getInt("key") == key) {
					values.add(dictionary.getJSONObject(i).getString("value"));
				}
			}
		}
		return values;
	}

	@Test
	public void sendToPebbleDeliversHeaderExercisesAndSetsInOrder() throws Exception {
		// Registered before sign-in, so every message the app sends is recorded in watch.messages.
		PebbleWatch watch = PebbleWatch.register(RuntimeEnvironment.getApplication());
		Activity home = signIn("demo", "demo123");
		home.findViewById(R.id.pebbleLAyout).performClick();
		ShadowLooper.idleMainLooper();
		// One header, then each exercise followed by its sets: Bench Press with two and Squat with
		// one, six messages in all.
		assertEquals(6, watch.messages.size());
		assertEquals("[2]", values(watch.messages.get(0), 1).toString());
		assertEquals("[Bench Press, 2, 60]", values(watch.messages.get(1), 11, 13, 17).toString());
		assertEquals("[1, 10, 40]", values(watch.messages.get(2), 20, 21, 22).toString());
		assertEquals("[2, 8, 45]", values(watch.messages.get(3), 20, 21, 22).toString());
		assertEquals("[Squat, 1, 120]", values(watch.messages.get(4), 11, 13, 17).toString());
		assertEquals("[1, 12, 60]", values(watch.messages.get(5), 20, 21, 22).toString());

		home.findViewById(R.id.pebbleLAyout).performClick();
		home.findViewById(R.id.pebbleLAyout).performClick();
		ShadowLooper.idleMainLooper();
		// Two quick sends add two headers, at 6 and 7, but the body only once, at 8 to 12,
		// matching messages 1 to 5: 6 + 7 = 13.
		assertEquals("a plan sent again goes once, after both headers", 13, watch.messages.size());
		for (int i = 1; i < 6; i++) {
			assertEquals(watch.messages.get(i).toString(), watch.messages.get(i + 7).toString());
		}
	}

	@Test
	public void logoutReturnsToTheSignInChooser() throws Exception {
		Activity home = signIn("demo", "demo123");
		home.findViewById(R.id.logout).performClick();
		assertEquals(LoginFragment.class, next(home).getClass());
		// After logout the stored login token is empty.
		assertEquals("", AccountTest.prefs().getString("login_token", ""));
	}

	@Test
	public void aDrawerItemOpensItsScreen() throws Exception {
		Activity home = signIn("demo", "demo123");
		home.findViewById(R.id.menus).performClick();
		home.findViewById(R.id.profile).performClick();
		assertEquals(ProfileDetail.class, next(home).getClass());
	}
}
