/*
 * Drives the admin screens through Robolectric against the service replacement set up in AppTest,
 * and checks both what the screens show and what the service then stores. Helpers sign in as admin
 * and wait for the tag list to fill, find a tag's group by name and build its child rows.
 * serverTag flattens a tag on the service into one line, which tests compare directly or poll with
 * waitFor until a change lands. Tags and exercises are often seeded by direct service calls, after
 * which the app's clicks, dialogs and started screens are followed step by step with next(). The
 * service state is shared by all tests in a run, and each test here uses its own tag and exercise
 * names.
 */
package com.tortatro.gym;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import adminpackage.AddAdminExercises;
import adminpackage.AdminAllExercises;
import adminpackage.AdminCreateExercise;
import adminpackage.AdminTag;
import adminpackage.Admin_Description;
import adminpackage.ShowAdminExercise;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

@RunWith(RobolectricTestRunner.class)
public class AdminTest extends AppTest {

	/**
	 * Signs in through the login screens as the seeded admin, then runs the looper until the tag
	 * list has an adapter; calling it again later starts a fresh admin screen that reloads the
	 * tags from the service.
	 */
	static Activity adminTag() throws Exception {
		Activity admin = signIn("admin", "admin123");
		assertEquals(AdminTag.class, admin.getClass());
		waitFor(() -> ((ExpandableListView) admin.findViewById(R.id.listView)).getExpandableListAdapter() != null);
		return admin;
	}

	static ExpandableListView tags(Activity admin) {
		return (ExpandableListView) admin.findViewById(R.id.listView);
	}

	/** The position of the admin tag with this name. */
	static int group(Activity admin, String name) {
		ExpandableListAdapter adapter = tags(admin).getExpandableListAdapter();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// Each group is a HashMap whose "tag_name" entry is compared, and the first match
			// wins, so with duplicate names the lowest position is returned.
			if (((HashMap<?, ?>) adapter.getGroup(i)).get("tag_name").equals(name)) {
				return i;
			}
		}
		// With no match the calling test fails and the error names the missing tag, rather than
		// going on with a made-up position.
		throw new AssertionError("no tag " + name);
	}

	static View child(Activity admin, int group, int child) {
		// A null convertView asks the adapter for a new row on each call, so a row taken earlier
		// stays a separate view.
		return tags(admin).getExpandableListAdapter().getChildView(group, child, false, null, tags(admin));
	}

	/** The admin tag on the server: its exercises with library id and sets. */
	static String serverTag(String name) throws Exception {
		// Builds the name followed, for each exercise, by " | name" and each set as " repsxvalue";
		// a tag from freeTag gives "Kept | Bench Press 10x20 8x25", and a tag with no exercises
		// gives only its name.
		JSONArray all = call("admin_tags").getJSONArray("message");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getJSONObject("tag").getString("tag_name").equals(name)) {
				StringBuilder out = new StringBuilder(name);
				JSONArray exercises = all.getJSONObject(i).getJSONArray("excercise");
				for (int j = 0; j < exercises.length(); j++) {
					out.append(" | ").append(exercises.getJSONObject(j).getString("exercise_name"));
					JSONArray sets = exercises.getJSONObject(j).getJSONArray("sets");
					for (int k = 0; k < sets.length(); k++) {
						out.append(" ").append(sets.getJSONObject(k).getString("set_rep")).append("x")
								.append(sets.getJSONObject(k).getString("set_value"));
					}
				}
				return out.toString();
			}
		}
		// A missing tag yields "none", which the deletion test polls for.
		return "none";
	}

	/** A free admin tag with Bench Press 10x20, 8x25; returns its id. */
	static String freeTag(String name) throws Exception {
		// tag_type "0" is used for the free tags here, while PaidTest's paid tags pass "1"; the
		// new tag's id comes back in "message".
		String id = call("add_admin_tags", "tag_name", name, "tag_type", "0").getString("message");
		// Adds the exercise with a fresh admin token and two sets whose reps and values give the
		// 10x20 and 8x25 that serverTag reports.
		call("add_admin_exercise", "login_token", token("admin", "admin123"), "tag_id", id, "exercise_id", "6", "exercise_name",
				"Bench Press", "exercise_type", "1", "break_duration", "60", "load_increment", "2", "load_name", "kg", "body_group", "3",
				"total_set", new JSONArray("[{set_rep:10,set_value:20},{set_rep:8,set_value:25}]"));
		return id;
	}

	@Test
	public void adminTagsListEveryTagWithItsExercisesAndSets() throws Exception {
		freeTag("Listed");
		Activity admin = adminTag();
		// There is one group per tag the service returns, so tags left behind by other tests are
		// counted too.
		assertEquals(call("admin_tags").getJSONArray("message").length(), tags(admin).getExpandableListAdapter().getGroupCount());
		int listed = group(admin, "Listed");
		// The test expects one child more than the tag has exercises, so its single exercise gives
		// 2 children.
		assertEquals(2, tags(admin).getExpandableListAdapter().getChildrenCount(listed));
		// The row shows a set as value x reps, so the 10x20 set from freeTag reads "20 x 10".
		assertTrue(texts(child(admin, listed, 0)).startsWith("Bench Press | SET 1   | 20 x 10"));
	}

	static void addTag(Activity admin, String name) {
		((EditText) admin.findViewById(R.id.addTagEdit)).setText(name);
		admin.findViewById(R.id.addBtn).performClick();
	}

	/**
	 * Searches the library, taps the first result and presses done, then waits for the hide layout
	 * to be gone before returning the same activity.
	 */
	static Activity pickAndSave(Activity add, String search) throws Exception {
		((EditText) add.findViewById(R.id.searchBox)).setText(search);
		ListView found = (ListView) add.findViewById(R.id.exList);
		found.getAdapter().getView(0, null, found).performClick();
		add.findViewById(R.id.donePopup).performClick();
		waitFor(() -> add.findViewById(R.id.hideLayout).getVisibility() == View.GONE);
		return add;
	}

	@Test
	public void aFreeTagGetsAPredefinedExercise() throws Exception {
		Activity admin = adminTag();
		addTag(admin, "Core");
		Dialog type = ShadowDialog.getLatestDialog();
		assertEquals("FREE", ((TextView) type.findViewById(R.id.cancelButton)).getText().toString());
		// The type dialog's cancel button is the FREE choice; once the app starts the next screen,
		// that screen is ShowAdminExercise.
		type.findViewById(R.id.cancelButton).performClick();
		waitFor(() -> shadowOf(admin).peekNextStartedActivity() != null);
		Activity show = next(admin);
		assertEquals(ShowAdminExercise.class, show.getClass());
		show.findViewById(R.id.preDefined).performClick();
		Activity add = next(show);
		assertEquals(AddAdminExercises.class, add.getClass());
		EditText search = (EditText) add.findViewById(R.id.searchBox);
		search.setText("planks");
		// Deleting the last character turns "planks" into "plank", so the search must also refresh
		// when text is removed, not only when it is typed.
		search.getText().delete(5, 6);
		assertEquals("a deletion that leaves text still searches", 1, ((ListView) add.findViewById(R.id.exList)).getCount());
		pickAndSave(add, "plank");
		assertEquals("Core | Plank 10x10", serverTag("Core"));
		// A fresh admin screen reloads the tags, so the new exercise it shows comes from the
		// service and not from the screen that added it.
		Activity again = adminTag();
		assertTrue(texts(child(again, group(again, "Core"), 0)).startsWith("Plank"));
	}

	/**
	 * Fills the create form with the name and the first body group from the dialog its field
	 * opens, then clicks the effort and unit controls once each; the test that adds an exercise
	 * straight into a tag then expects exercise_type "1" and load name "unit".
	 */
	static void fillExercise(Activity create, String name) {
		((EditText) create.findViewById(R.id.name)).setText(name);
		create.findViewById(R.id.bodyGroupText).performClick();
		ListView groups = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		groups.getAdapter().getView(0, null, groups).performClick();
		create.findViewById(R.id.effort).performClick();
		create.findViewById(R.id.unit).performClick();
	}

	@Test
	public void aDefaultExerciseIsAddedToTheLibrary() throws Exception {
		Activity admin = adminTag();
		// The first entry and the size are read before the create, so the checks below prove the
		// new exercise is appended at the end and not put in front.
		String first = LoginScreen.list.get(0).get("name").toString();
		int before = LoginScreen.list.size();
		admin.findViewById(R.id.addCustomEx).performClick();
		Activity create = next(admin);
		fillExercise(create, "Box Jump");
		create.findViewById(R.id.createExercise).performClick();
		waitFor(() -> create.isFinishing());
		assertEquals(first, LoginScreen.list.get(0).get("name"));
		assertEquals(before + 1, LoginScreen.list.size());
		assertEquals("Box Jump", LoginScreen.list.get(before).get("name"));
		assertTrue(call("default_exer", "login_token", token("admin", "admin123")).toString().contains("\"Name\":\"Box Jump\""));
	}

	@Test
	public void aNewDefaultExerciseGoesStraightIntoTheTag() throws Exception {
		String tagId = call("add_admin_tags", "tag_name", "Jumps", "tag_type", "0").getString("message");
		// Signs in as admin but does not use the returned screen; ShowAdminExercise is then
		// started with the tag's name and id as extras.
		adminTag();
		Activity show = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ShowAdminExercise.class).putExtra("name", "Jumps")
				.putExtra("id", tagId));
		show.findViewById(R.id.addCustomEx).performClick();
		Activity create = next(show);
		fillExercise(create, "Tuck Jump");
		create.findViewById(R.id.createExercise).performClick();
		// When the create screen is opened from a tag, saving opens AddAdminExercises with the new
		// exercise already chosen.
		waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
		Activity add = next(create);
		assertEquals(AddAdminExercises.class, add.getClass());
		assertEquals("Tuck Jump", ((TextView) add.findViewById(R.id.exname)).getText().toString());
		add.findViewById(R.id.donePopup).performClick();
		// The new exercise lands in the tag with one default set of 10x1.
		waitFor(() -> serverTag("Jumps").equals("Jumps | Tuck Jump 10x1"));
		JSONObject placed = exercise("Jumps");
		assertEquals("unit", placed.getString("load_name"));
		assertEquals("1", placed.getString("exercise_type"));
	}

	/**
	 * Returns the first exercise of the named tag as the service gives it, or null when no tag has
	 * that name; a tag without exercises makes getJSONObject(0) throw.
	 */
	static JSONObject exercise(String tagName) throws Exception {
		JSONArray all = call("admin_tags").getJSONArray("message");
		for (int i = 0; i < all.length(); i++) {
			if (all.getJSONObject(i).getJSONObject("tag").getString("tag_name").equals(tagName)) {
				return all.getJSONObject(i).getJSONArray("excercise").getJSONObject(0);
			}
		}
		return null;
	}

	@Test
	public void allDefaultExercisesAreEditedAndDeleted() throws Exception {
		// Creates the default exercise straight on the service; the checks below expect it as the
		// last entry of LoginScreen.list.
		call("super_exercise", "login_token", token("admin", "admin123"), "exercise_name", "Wall Sit", "body_group", "5",
				"exercise_type", 2, "load_increment", "10", "break_duration", "30", "load_name", "Sec");
		Activity admin = adminTag();
		admin.findViewById(R.id.allExercise).performClick();
		Intent opened = shadowOf(admin).getNextStartedActivity();
		assertEquals(AdminAllExercises.class.getName(), opened.getComponent().getClassName());
		// Built through a controller instead of next(), so this same screen can be paused and
		// resumed after the edit.
		ActivityController<AdminAllExercises> controller = Robolectric.buildActivity(AdminAllExercises.class, opened).setup();
		Activity all = controller.get();
		ListView list = (ListView) all.findViewById(R.id.listView);
		assertEquals(LoginScreen.list.size(), list.getAdapter().getCount());
		int wallSit = LoginScreen.list.size() - 1;
		assertEquals("Wall Sit", LoginScreen.list.get(wallSit).get("name"));
		list.getAdapter().getView(wallSit, null, list).findViewById(R.id.edit).performClick();
		Activity edit = next(all);
		assertEquals(AdminCreateExercise.class, edit.getClass());
		((EditText) edit.findViewById(R.id.name)).setText("Wall Squat");
		edit.findViewById(R.id.createExercise).performClick();
		waitFor(() -> edit.isFinishing());
		// The screen is cycled through pause and resume before the row is rebuilt, and the test
		// expects the new name to show after that.
		controller.pause().resume();
		assertEquals("Wall Squat", ((TextView) list.getAdapter().getView(wallSit, null, list).findViewById(R.id.nn)).getText()
				.toString());
		assertTrue(call("default_exer", "login_token", token("admin", "admin123")).toString().contains("\"Name\":\"Wall Squat\""));

		// The count before the delete lets the wait below tell when the row has gone.
		int count = list.getAdapter().getCount();
		list.getAdapter().getView(wallSit, null, list).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		waitFor(() -> list.getAdapter().getCount() == count - 1);
		assertTrue(!call("default_exer", "login_token", token("admin", "admin123")).toString().contains("Wall Squat"));
	}

	@Test
	public void aTagIsRenamedItsSetsEditedAndItIsDeleted() throws Exception {
		freeTag("Edited");
		freeTag("Kept");
		Activity admin = adminTag();
		int edited = group(admin, "Edited");
		// The listener is called directly with a null view, position 0 and the group's packed
		// position as the id, and the rename dialog opens.
		tags(admin).getOnItemLongClickListener().onItemLongClick(tags(admin), null, 0,
				ExpandableListView.getPackedPositionForGroup(edited));
		Dialog rename = ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.editTag)).setText("Renamed");
		rename.findViewById(R.id.ok).performClick();
		waitFor(() -> serverTag("Renamed").startsWith("Renamed"));

		// Reuses the group index taken before the rename, so the order of the groups must stay the
		// same after a rename.
		child(admin, edited, 0).findViewById(R.id.edit).performClick();
		ListView sets = (ListView) admin.findViewById(R.id.popUpList);
		// Add appends a third set and twoUp raises it; the expected 8x27 is the last set's 8x25
		// plus the load increment 2 from freeTag.
		admin.findViewById(R.id.addPopup).performClick();
		sets.getAdapter().getView(2, null, sets).findViewById(R.id.twoUp).performClick();
		admin.findViewById(R.id.donePopup).performClick();
		waitFor(() -> serverTag("Renamed").equals("Renamed | Bench Press 10x20 8x25 8x27"));
		child(admin, edited, 0).findViewById(R.id.edit).performClick();
		// Deletes the first set once confirmed, which leaves 8x25 and 8x27.
		sets.getAdapter().getView(0, null, sets).findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		waitFor(() -> serverTag("Renamed").equals("Renamed | Bench Press 8x25 8x27"));

		// Renamed's row is held and a row for Kept is built before the delete; the checks below
		// show that only Renamed lost its exercise.
		View row = child(admin, edited, 0);
		child(admin, group(admin, "Kept"), 0);
		row.findViewById(R.id.delete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		waitFor(() -> serverTag("Renamed").equals("Renamed"));
		assertEquals("Kept | Bench Press 10x20 8x25", serverTag("Kept"));
		// With its only exercise gone Renamed keeps one child, while Kept still has two.
		assertEquals(1, tags(admin).getExpandableListAdapter().getChildrenCount(edited));
		assertEquals(2, tags(admin).getExpandableListAdapter().getChildrenCount(group(admin, "Kept")));
		// The cross button on the group row deletes the whole tag once confirmed, after which
		// serverTag answers "none".
		tags(admin).getExpandableListAdapter().getGroupView(edited, false, null, tags(admin)).findViewById(R.id.crossBtn)
				.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		waitFor(() -> serverTag("Renamed").equals("none"));
	}

	@Test
	public void aPaidTagIsDescribedThenCreated() throws Exception {
		// Tells the billing stub about gym.pro and its price; the same $4.99 is what the service
		// is later expected to store.
		IInAppBillingService.Stub.registerProduct("gym.pro", "$4.99");
		Activity admin = adminTag();
		addTag(admin, "Pro Plan");
		// On the type dialog ok is the paid choice, the opposite of FREE, and a second dialog then
		// asks for the in-app id.
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		Dialog id = ShadowDialog.getLatestDialog();
		((EditText) id.findViewById(R.id.editText)).setText("gym.pro");
		id.findViewById(R.id.okButton).performClick();
		Activity describe = next(admin);
		assertEquals(Admin_Description.class, describe.getClass());
		describe.findViewById(R.id.doneButton).performClick();
		// Pressing done with no picture is refused with this toast.
		assertEquals("Kindly select a picture.", toast());
		describe.findViewById(R.id.cameraIcon).performClick();
		// The camera request is answered directly with a 16x16 bitmap in the "data" extra.
		Intent camera = shadowOf(describe).getNextStartedActivityForResult().intent;
		shadowOf(describe).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
		((EditText) describe.findViewById(R.id.descriptionEd)).setText("Twelve weeks");
		((EditText) describe.findViewById(R.id.byEt)).setText("Coach Pro");
		((EditText) describe.findViewById(R.id.urlEt)).setText("pro.test");
		describe.findViewById(R.id.doneButton).performClick();
		waitFor(() -> describe.isFinishing());
		assertEquals(ShowAdminExercise.class, next(describe).getClass());
		// Paid tags are read with the demo member's token, not the admin's.
		String paid = call("admin_paid_tag", "login_token", token("demo", "demo123")).getJSONArray("message").toString();
		assertTrue(paid, paid.contains("\"tag_name\":\"Pro Plan\",\"tag_description\":\"Twelve weeks\""));
		assertTrue(paid, paid.contains("\"price\":\"$4.99\",\"create_by\":\"Coach Pro\",\"tag_url\":\"pro.test\",\"inapp_id\":\"gym.pro\""));
	}

	@Test
	public void usersAreExportedAsACsvAndShared() throws Exception {
		Activity admin = adminTag();
		admin.findViewById(R.id.userList).performClick();
		waitFor(() -> shadowOf(admin).peekNextStartedActivity() != null);
		// The export is shared as an ACTION_SEND intent whose stream extra points at the CSV file.
		Intent share = shadowOf(admin).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		File csv = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals("the export stays in the app's own storage", admin.getExternalFilesDir(null), csv.getParentFile());
		String text = new String(Files.readAllBytes(csv.toPath()));
		// The header is followed by one line per user, and the seeded demo user has id 2 and an
		// empty picture column.
		assertTrue(text, text.startsWith("User Id , User Name , Name , Email , Gender , units , Profile Pic \n2,demo,Demo User,demo@gym.test,female,metric , \n"));
	}
}
