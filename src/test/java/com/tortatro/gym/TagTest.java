/*
 * Robolectric tests of the tag screens, driven by clicks, long clicks and raw touches on real
 * activities. accountWithTag builds a fresh account through call, and serverTags reads it back as
 * one compact string. Because saves finish later, tests wait with waitFor until that string or the
 * local Database reaches the expected state, and only then assert. row asks a list's adapter for
 * one row view, and the tests click inside that view; touch sends screen-true motion events so
 * drag handling can work.
 */
package com.tortatro.gym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import database.Database;
import database.Names;

@RunWith(RobolectricTestRunner.class)
public class TagTest extends AppTest {

	/** The account's tags on the server: name and status, with their exercises and sets. */
	static String serverTags(String token) throws Exception {
		// Produces "name:status" for each tag, followed by its exercises, each with "repsxvalue"
		// sets and a closing "; ". For example, tag #Day with status 1 and Squat sets 10x5 and
		// 11x10 gives "#Day:1 Squat 10x5 11x10;".
		StringBuilder out = new StringBuilder();
		JSONArray data = call("all_data", "login_token", token).getJSONObject("message").getJSONArray("user_data");
		for (int i = 0; i < data.length(); i++) {
			JSONObject tag = data.getJSONObject(i).getJSONObject("tag");
			out.append(tag.getString("tag_name")).append(":").append(tag.getString("status")).append(" ");
			JSONArray exercises = data.getJSONObject(i).getJSONArray("excercise");
			for (int j = 0; j < exercises.length(); j++) {
				out.append(exercises.getJSONObject(j).getString("exercise_name"));
				JSONArray sets = exercises.getJSONObject(j).getJSONArray("sets");
				for (int k = 0; k < sets.length(); k++) {
					out.append(" ").append(sets.getJSONObject(k).getString("set_rep")).append("x")
							.append(sets.getJSONObject(k).getString("set_value"));
				}
				out.append("; ");
			}
		}
		// trim drops the final space, so a tag without exercises reads "#Legs:1" and an exercise
		// without sets reads "Bench Press;".
		return out.toString().trim();
	}

	/** A new account with one active tag holding the given library exercises, each with sets 10x20 and 8x25. */
	static String[] accountWithTag(String username, String... exerciseIds) throws Exception {
		String token = register(username);
		// add_tag answers with the new tag's id in message, and that id ties every exercise added
		// below to this tag.
		String tagId = call("add_tag", "tag", "#Day", "login_token", token).getString("message");
		for (String id : exerciseIds) {
			// Each id is looked up again in the full exercise list; an id matching no entry leaves
			// library null, and the getString calls below then throw.
			JSONObject library = null;
			JSONArray all = call("all_exercise", "login_token", token).getJSONArray("message");
			for (int i = 0; i < all.length(); i++) {
				if (all.getJSONObject(i).getString("ID").equals(id)) {
					library = all.getJSONObject(i);
				}
			}
			// Copies the library entry's fields into add_exercise, marked as not custom ("0"),
			// with two sets, so the tag shows "10x20 8x25" for each exercise in serverTags.
			call("add_exercise", "login_token", token, "tag_id", tagId, "exercise_id", id, "exercise_name", library.getString("Name"),
					"exercise_type", library.getString("ExerciseType"), "load_increment", library.getString("LoadIncrement"),
					"load_name", library.getString("LoadName"), "body_group", library.getString("BodyGroup"), "break_duration",
					library.getString("BreakDuration"), "custom", "0", "total_set",
					new JSONArray("[{set_rep:10,set_value:20},{set_rep:8,set_value:25}]"));
		}
		signIn(username, "pw");
		// Index 0 is the login token for server calls, and index 1 is the tag id that the screens
		// take as an extra.
		return new String[] { token, tagId };
	}

	static View row(ListView list, int position) {
		// Asks the adapter anew with no view to reuse, so each call gives a fresh row view, and
		// clicks on it reach the listeners that getView set.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void tagsAreAddedRenamedActivatedAndDeleted() throws Exception {
		String token = register("tagger");
		signIn("tagger", "pw");
		Activity tags = start(AllTags.class);
		tags.findViewById(R.id.tagLayout).performClick();
		Dialog add = ShadowDialog.getLatestDialog();
		add.findViewById(R.id.addBtn).performClick();
		// An empty name is refused with a toast, and no tag is added.
		assertEquals("Please enter tag name", toast());
		// "Legs" is typed without a leading "#", yet the server later shows "#Legs"; the tag added
		// last is the active one (status 1).
		for (String name : new String[] { "Legs", "#Arms" }) {
			tags.findViewById(R.id.tagLayout).performClick();
			add = ShadowDialog.getLatestDialog();
			((EditText) add.findViewById(R.id.addTagEdit)).setText(name);
			add.findViewById(R.id.addBtn).performClick();
			waitFor(() -> shadowOf(tags).peekNextStartedActivity() != null);
			Intent opened = shadowOf(tags).getNextStartedActivity();
			assertEquals(TestClass.class.getName(), opened.getComponent().getClassName());
		}
		assertEquals("#Legs:0 #Arms:1", serverTags(token));

		final Activity list = start(AllTags.class);
		ListView rows = (ListView) list.findViewById(R.id.listViewTG);
		// Row 1 is #Arms, the second tag; a long click opens the rename dialog.
		rows.getOnItemLongClickListener().onItemLongClick(rows, row(rows, 1), 1, 0);
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.editTag)).setText("#Back");
		rename.findViewById(R.id.ok).performClick();
		waitFor(() -> serverTags(token).equals("#Legs:0 #Back:1"));
		waitFor(() -> "#Back".equals(new Database(list).getTags().get(1).get("tag_name")));
		// The home screen shows the active tag's name, so the rename must be seen there too.
		assertEquals("#Back", ((TextView) start(HomeScreen.class).findViewById(R.id.exerciseBig)).getText().toString());

		// A plain click on #Legs makes it the active tag and sets #Back to 0.
		row(rows, 0).performClick();
		waitFor(() -> serverTags(token).equals("#Legs:1 #Back:0"));

		row(rows, 1).findViewById(R.id.crossBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		// This second tap opens a dialog that is never confirmed; the delete already confirmed for
		// #Back must still remove #Back and not #Legs.
		row(rows, 0).findViewById(R.id.crossBtn).performClick();
		waitFor(() -> serverTags(token).equals("#Legs:1"));
		waitFor(() -> new Database(list).getTags().size() == 1);
		assertEquals("the confirmed tag is removed, not the one tapped since", "#Legs",
				new Database(list).getTags().get(0).get("tag_name"));
	}

	@Test
	public void testClassListsTheTagsExercisesAndOpensLibraryOrCustom() throws Exception {
		// This account's tag 10, "#Monday", is expected to hold two exercises, the first of them
		// Bench Press with set 1 at 10 x 40.
		signIn("demo", "demo123");
		Activity tag = start(new Intent(RuntimeEnvironment.getApplication(), TestClass.class).putExtra("tag_id", "10")
				.putExtra("tag_name", "#Monday"));
		ListView exercises = (ListView) tag.findViewById(R.id.exerciseList);
		assertEquals(2, exercises.getAdapter().getCount());
		assertTrue(texts(row(exercises, 0)).contains("Bench Press | SET 1   | 10 x 40"));
		tag.findViewById(R.id.preDefined).performClick();
		assertEquals(SearchClass.class, next(tag).getClass());
		tag.findViewById(R.id.addCustomEx).performClick();
		assertEquals(CreateNewExercise.class, next(tag).getClass());
	}

	static List<String> names(ListView list) {
		// Reads the R.id.name text of every row, in adapter order.
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) row(list, i).findViewById(R.id.name)).getText().toString());
		}
		return names;
	}

	@Test
	public void aPredefinedExerciseIsSearchedAndAddedWithItsSets() throws Exception {
		// Given no exercise ids, this tag starts empty, so the only exercise saved below is the
		// one picked here.
		String[] account = accountWithTag("picker");
		Activity tag = start(new Intent(RuntimeEnvironment.getApplication(), TestClass.class).putExtra("tag_id", account[1])
				.putExtra("tag_name", "#Day"));
		tag.findViewById(R.id.preDefined).performClick();
		Activity search = next(tag);
		EditText box = (EditText) search.findViewById(R.id.searchBox);
		ListView found = (ListView) search.findViewById(R.id.exList);
		box.setText("plan");
		// Deleting the last character of "plan" leaves "pla", and the list must update on that
		// deletion as well.
		box.getText().delete(3, 4);
		assertEquals("a deletion that leaves text still searches", "[Plank]", names(found).toString());
		// Clearing the box between searches means each new text is searched from scratch.
		box.setText("");
		box.setText("back");
		assertEquals("[Pull Up, Plank]", names(found).toString());
		box.setText("");
		box.setText("squ");
		row(found, 0).performClick();
		// Picking Squat opens the set popup inside the search screen.
		assertEquals(View.VISIBLE, search.findViewById(R.id.hideLayout).getVisibility());
		search.findViewById(R.id.addPopup).performClick();
		ListView sets = (ListView) search.findViewById(R.id.exListView);
		View second = row(sets, 1);
		// Only the second set is raised, so it is saved as 11x10 while the first keeps 10x5.
		second.findViewById(R.id.oneUp).performClick();
		second.findViewById(R.id.twoUp).performClick();
		search.findViewById(R.id.upArrow).performClick();
		assertEquals("130", ((TextView) search.findViewById(R.id.brkValue)).getText().toString());
		search.findViewById(R.id.donePopup).performClick();
		waitFor(() -> serverTags(account[0]).equals("#Day:1 Squat 10x5 11x10;"));
		waitFor(() -> new Database(search).getExerciseFromTagId(account[1]).size() == 1);
		// The local copy must hold the exercise once, with both of its sets in setList.
		assertEquals(2, ((ArrayList<?>) new Database(search).getExerciseFromTagId(account[1]).get(0).get("setList")).size());
	}

	@Test
	public void aCustomExerciseIsCreatedThenEdited() throws Exception {
		String[] account = accountWithTag("creator");
		Activity tag = start(new Intent(RuntimeEnvironment.getApplication(), TestClass.class).putExtra("tag_id", account[1])
				.putExtra("tag_name", "#Day"));
		tag.findViewById(R.id.addCustomEx).performClick();
		final Activity create = next(tag);
		create.findViewById(R.id.createExercise).performClick();
		// An empty name is refused with a toast, and the screen stays open.
		assertEquals("Kindly enter exercise name.", toast());
		((EditText) create.findViewById(R.id.name)).setText("Farmer Walk");
		create.findViewById(R.id.bodyGroupText).performClick();
		ListView groups = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		// Row 2 of the body-group dialog shows "Legs", yet the server stores BodyGroup "5" for it.
		row(groups, 2).performClick();
		assertEquals("Legs", ((TextView) create.findViewById(R.id.bodyGroupText)).getText().toString());
		create.findViewById(R.id.effort).performClick();
		create.findViewById(R.id.kg).performClick();
		// One press on loadUp is expected to store LoadIncrement "2".
		create.findViewById(R.id.loadUp).performClick();
		create.findViewById(R.id.createExercise).performClick();
		waitFor(() -> create.isFinishing());
		// Creating the exercise finishes this screen and opens SearchClass with its popup already
		// showing the new exercise.
		Activity search = next(create);
		assertEquals(SearchClass.class, search.getClass());
		assertEquals(View.VISIBLE, search.findViewById(R.id.hideLayout).getVisibility());
		assertEquals("Farmer Walk", ((TextView) search.findViewById(R.id.exname)).getText().toString());
		String library = call("all_exercise", "login_token", account[0]).getJSONArray("message").toString();
		assertTrue(library, library.contains("\"Name\":\"Farmer Walk\",\"BodyGroup\":\"5\",\"ExerciseType\":\"1\""));
		assertTrue(library, library.contains("\"LoadName\":\"kg\",\"LoadIncrement\":\"2\""));

		search.findViewById(R.id.editExercisePopUp).performClick();
		final Activity edit = next(search);
		assertEquals("Farmer Walk", ((EditText) edit.findViewById(R.id.name)).getText().toString());
		((EditText) edit.findViewById(R.id.name)).setText("Farmer Carry");
		edit.findViewById(R.id.createExercise).performClick();
		// The edit screen opened from the popup saves the new name on the server rather than
		// adding a second exercise.
		waitFor(() -> call("all_exercise", "login_token", account[0]).getJSONArray("message").toString().contains("Farmer Carry"));

		tag.findViewById(R.id.addCustomEx).performClick();
		final Activity another = next(tag);
		((EditText) another.findViewById(R.id.name)).setText("Sled Push");
		another.findViewById(R.id.effort).performClick();
		another.findViewById(R.id.createExercise).performClick();
		waitFor(() -> another.isFinishing());
		library = call("all_exercise", "login_token", account[0]).getJSONArray("message").toString();
		// A create screen opened after an edit must start blank, so BodyGroup is saved empty.
		assertTrue("a new exercise keeps no body group from the one edited before", library.contains("\"Name\":\"Sled Push\",\"BodyGroup\":\"\""));
	}

	static Activity tagDetail(String tagId) {
		// The detail screen reads the tag's id from the extra "id", whereas TestClass reads
		// "tag_id".
		return start(new Intent(RuntimeEnvironment.getApplication(), TagDetailScreen.class).putExtra("id", tagId)
				.putExtra("tag_name", "#Day"));
	}

	/** Touches the view at (x, y) in its own coordinates; the raw coordinates are on the screen, as on a device. */
	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		int[] onScreen = new int[2];
		view.getLocationOnScreen(onScreen);
		// The raw position is the view's position on screen plus (x, y); offsetLocation then moves
		// only getX/getY back. For example, with the view at (0, 50) and (x, y) = (100, 20), the
		// raw point is (100, 70) and the local point is (100, 20).
		MotionEvent event = MotionEvent.obtain(now, now, action, x + onScreen[0], y + onScreen[1], 0);
		event.offsetLocation(-onScreen[0], -onScreen[1]);
		view.dispatchTouchEvent(event);
		// The event came from the pool through obtain, so it goes back to the pool once it has
		// been dispatched.
		event.recycle();
	}

	@Test
	public void tagDetailSavesTheDraggedOrder() throws Exception {
		// Exercise "6" is Bench Press and "8" is Squat, so Bench Press starts on top.
		String[] account = accountWithTag("dragger", "6", "8");
		Activity detail = tagDetail(account[1]);
		// Letting the looper run lays out the list, which gives getChildAt real rows with real
		// positions.
		ShadowLooper.idleMainLooper();
		ListView list = (ListView) detail.findViewById(R.id.detailList);
		View first = list.getChildAt(0), second = list.getChildAt(1);
		View handle = first.findViewById(R.id.drag_drop);
		// The handle's left edge is measured from its parent, so the parent's left is added to
		// give the handle's centre in list coordinates.
		float x = handle.getLeft() + handle.getWidth() / 2f + ((View) handle.getParent()).getLeft();
		// Press on the first row's handle, move to the second row's centre and let go, which drops
		// Bench Press below Squat.
		touch(list, MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_MOVE, x, second.getTop() + second.getHeight() / 2f);
		touch(list, MotionEvent.ACTION_UP, x, second.getTop() + second.getHeight() / 2f);
		// The drop animates by the clock, which stands still here until moved on.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		ShadowLooper.idleMainLooper();
		detail.findViewById(R.id.doneButton).performClick();
		// After Done, the server must list Squat first, and the local order below must match it.
		waitFor(() -> serverTags(account[0]).startsWith("#Day:1 Squat"));
		assertEquals("Squat", new Database(detail).getExerciseFromTagId(account[1]).get(0).get("name"));
	}

	/**
	 * The edit button opens the sets popup inside the same activity, and popUpList is the list it
	 * fills.
	 */
	static ListView openSets(Activity detail, int exercise) {
		ListView list = (ListView) detail.findViewById(R.id.detailList);
		row(list, exercise).findViewById(R.id.edit).performClick();
		return (ListView) detail.findViewById(R.id.popUpList);
	}

	@Test
	public void tagDetailEditsAndDeletesSavedSets() throws Exception {
		String[] account = accountWithTag("setter", "6");
		Activity detail = tagDetail(account[1]);
		ListView sets = openSets(detail, 0);
		detail.findViewById(R.id.addPopup).performClick();
		// The set just added is row 2, and raising it once is expected to save it as 8x27.
		row(sets, 2).findViewById(R.id.twoUp).performClick();
		detail.findViewById(R.id.donePopup).performClick();
		waitFor(() -> serverTags(account[0]).equals("#Day:1 Bench Press 10x20 8x25 8x27;"));

		sets = openSets(detail, 0);
		// Deleting row 0 three times removes the sets from the top down, and the server string
		// loses one set after each confirmed delete.
		for (String left : new String[] { "#Day:1 Bench Press 8x25 8x27;", "#Day:1 Bench Press 8x27;", "#Day:1 Bench Press;" }) {
			row(sets, 0).findViewById(R.id.delete).performClick();
			ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
			waitFor(() -> serverTags(account[0]).equals(left));
		}
		ListView list = (ListView) detail.findViewById(R.id.detailList);
		// Once no sets are left, the row hides its edit button altogether.
		assertEquals("an exercise without sets has nothing to edit", View.GONE, row(list, 0).findViewById(R.id.edit).getVisibility());
	}

	@Test
	public void aTimedSetsRowSettlesWhenBound() throws Exception {
		String[] account = accountWithTag("timer", "9");
		ListView sets = openSets(tagDetail(account[1]), 0);
		// Binding the row once before the observer exists keeps any change made on the first
		// binding out of the count.
		row(sets, 0);
		// A one-element array serves as a counter that the anonymous observer can change.
		int[] changes = { 0 };
		sets.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		row(sets, 0);
		assertEquals("binding a timed set's row again changes nothing", 0, changes[0]);
	}

	@Test
	public void tagDetailDeletesAnExerciseForGood() throws Exception {
		String[] account = accountWithTag("remover", "6", "8");
		Activity detail = tagDetail(account[1]);
		Database database = new Database(detail);
		// The id is taken before the delete, since the exercise is gone from the list afterwards.
		String benchPress = database.getExerciseFromTagId(account[1]).get(0).get("id").toString();
		ListView list = (ListView) detail.findViewById(R.id.detailList);
		row(list, 0).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		waitFor(() -> serverTags(account[0]).equals("#Day:1 Squat 10x20 8x25;"));
		assertEquals(1, ((ListView) tagDetail(account[1]).findViewById(R.id.detailList)).getAdapter().getCount());
		// Both lookups count the rows still stored for that exercise id, and 0 means its tag link
		// and its sets were removed locally as well.
		assertEquals(0, database.matchTagsAndExercise(benchPress));
		assertEquals(0, database.matchSetid(benchPress));
	}

	@Test
	public void anUpgradedDatabaseStoresTagsAgain() {
		Database database = new Database(RuntimeEnvironment.getApplication());
		// Upgrading from the current version to the next must leave a tag table that accepts and
		// returns tags.
		database.onUpgrade(database.getWritableDatabase(), Database.DATABASE_VERSION, Database.DATABASE_VERSION + 1);
		database.addTags(new Names(7, "#After", "1"));
		assertEquals("#After", database.getTags().get(0).get("tag_name"));
	}

	@Test
	public void deletingATagKeepsOtherTagsExercises() throws Exception {
		String[] account = accountWithTag("keeper");
		Database database = new Database(RuntimeEnvironment.getApplication());
		database.addTags(new Names(99, "#Other", "0"));
		// The #Other exercise repeats #Day's id in its third field; the asserts below expect it to
		// survive while #Day's own Lunge row goes.
		database.AddDataInDetail(new Names("99", "#Other", account[1], "Row", "0", "1", "1", "2", "60", "kg", "4"));
		database.AddDataInDetail(new Names(account[1], "#Day", "500", "Lunge", "0", "1", "1", "2", "60", "kg", "5"));
		Activity tags = start(AllTags.class);
		ListView rows = (ListView) tags.findViewById(R.id.listViewTG);
		// Row 0 is #Day, the tag whose exercises the asserts expect gone, while tag 99 keeps its
		// exercise.
		row(rows, 0).findViewById(R.id.crossBtn).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		waitFor(() -> database.getTags().size() == 1);
		assertEquals(1, database.getExerciseFromTagId("99").size());
		assertEquals(0, database.getExerciseFromTagId(account[1]).size());
	}
}
