/*
 * Covers how members see and buy the admin's paid workouts. publish() creates four paid tags once
 * per run, with a small PNG as their picture and Squat sets only on the last. paidList registers
 * and signs in a new member and opens AllTags until its paid list has an adapter, and detail goes
 * on to the screen of the newest workout. The purchase tests press buy with the billing stub
 * either refusing or allowing the product, then check the local database and the service.
 */
package com.tortatro.gym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Base64;
import android.widget.ListView;
import android.widget.TextView;

import com.tag.trivialdrivesample.util.IabHelper;

import database.Database;

@RunWith(RobolectricTestRunner.class)
public class PaidTest extends AppTest {

	/**
	 * Set by the first publish, so later tests in the same run reuse the four tags instead of
	 * adding four more.
	 */
	static boolean published;

	/** Four paid workouts from the admin, the newest ("Paid Four") with Squat 5x60 and 5x70. */
	static void publish() throws Exception {
		if (published) {
			return;
		}
		published = true;
		// An 8x8 bitmap compressed to PNG and Base64 encoded without line breaks is sent as each
		// tag's tag_image.
		Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture.compress(Bitmap.CompressFormat.PNG, 100, png);
		String image = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
		String id = null;
		// After the loop id holds the last tag made, Paid Four, and only that tag gets an
		// exercise.
		for (String name : new String[] { "One", "Two", "Three", "Four" }) {
			id = call("add_admin_tags", "tag_type", "1", "tag_name", "Paid " + name, "inapp_id", "gym.paid." + name.toLowerCase(),
					"price", "$1.99", "tag_description", "Plan " + name, "create_by", "Coach", "tag_url", "coach.test",
					"tag_image", image).getString("message");
		}
		call("add_admin_exercise", "login_token", token("admin", "admin123"), "tag_id", id, "exercise_id", "8", "exercise_name",
				"Squat", "exercise_type", "1", "break_duration", "120", "load_increment", "5", "load_name", "kg", "body_group", "5",
				"total_set", new JSONArray("[{set_rep:5,set_value:60},{set_rep:5,set_value:70}]"));
	}

	static Activity paidList(String username) throws Exception {
		publish();
		register(username);
		signIn(username, "pw");
		Activity tags = start(AllTags.class);
		// Waits until the paid list has an adapter before callers read its rows.
		waitFor(() -> ((ListView) tags.findViewById(R.id.paidList)).getAdapter() != null);
		return tags;
	}

	@Test
	public void theListShowsThreeAndMoreOpensAllPaidWorkouts() throws Exception {
		Activity tags = paidList("browser");
		ListView paid = (ListView) tags.findViewById(R.id.paidList);
		// Three rows: the two newest workouts, with Paid Four first, then a row that opens the
		// full list.
		assertEquals(3, paid.getAdapter().getCount());
		assertEquals("Paid Four | $1.99 | By : Coach | ", texts(paid.getAdapter().getView(0, null, paid)));
		assertEquals("Tap for more... | ", texts(paid.getAdapter().getView(2, null, paid)));
		paid.getAdapter().getView(2, null, paid).performClick();
		Activity all = next(tags);
		// The full list must show every paid tag the service has, counted here with another
		// member's token.
		int served = call("admin_paid_tag", "login_token", token("demo", "demo123")).getJSONArray("message").length();
		assertEquals(served, ((ListView) all.findViewById(R.id.paidList)).getAdapter().getCount());
		paid.getAdapter().getView(0, null, paid).findViewById(R.id.byName).performClick();
		assertEquals("http://coach.test", shadowOf(tags).getNextStartedActivity().getDataString());
	}

	static Activity detail(String username) throws Exception {
		Activity tags = paidList(username);
		ListView paid = (ListView) tags.findViewById(R.id.paidList);
		paid.getAdapter().getView(0, null, paid).performClick();
		Activity detail = next(tags);
		String texts = texts(detail.getWindow().getDecorView());
		assertTrue(texts, texts.contains("Paid Four") && texts.contains("Plan Four") && texts.contains("$1.99")
				&& texts.contains("Squat"));
		return detail;
	}

	@Test
	public void aRefusedPurchaseStoresNothing() throws Exception {
		Activity detail = detail("refused");
		// allowPurchase was not called for this product, so buying is refused.
		detail.findViewById(R.id.doneLayout).performClick();
		assertFalse("a sold workout closes the detail screen", detail.isFinishing());
		assertEquals(0, new Database(detail).getTags().size());
		// The service also holds no tags for this member.
		assertEquals(0, call("all_data", "login_token", AccountTest.prefs().getString("login_token", "")).getJSONObject("message")
				.getJSONArray("tags").length());
	}

	@Test
	public void anAllowedPurchaseStoresTheWorkoutAsTheActiveTag() throws Exception {
		Activity detail = detail("buyer");
		// Lets the billing stub complete a purchase of Paid Four's in-app id.
		IabHelper.allowPurchase("gym.paid.four");
		detail.findViewById(R.id.doneLayout).performClick();
		Database database = new Database(detail);
		waitFor(() -> database.getTags().size() == 1);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		HashMap<String, Object> tag = database.getTags().get(0);
		assertEquals("Paid Four", tag.get("tag_name"));
		// Status "1" marks the bought tag as the active one, which the home screen then shows.
		assertEquals("1", tag.get("status"));
		assertEquals("[5x60, 5x70]", sets(database, tag.get("tag_id").toString()));
		Activity home = start(HomeScreen.class);
		assertEquals("Paid Four", ((TextView) home.findViewById(R.id.exerciseBig)).getText().toString());
	}

	/**
	 * Joins every set of the tag's exercises as repeats x weight, separated by commas, inside
	 * brackets; Paid Four gives "[5x60, 5x70]".
	 */
	static String sets(Database database, String tagId) {
		StringBuilder out = new StringBuilder();
		for (HashMap<String, Object> exercise : database.getExerciseFromTagId(tagId)) {
			for (Object set : (java.util.ArrayList<?>) exercise.get("setList")) {
				HashMap<?, ?> map = (HashMap<?, ?>) set;
				out.append(out.length() == 0 ? "" : ", ").append(map.get("repeats")).append("x").append(map.get("weight"));
			}
		}
		return "[" + out + "]";
	}
}
