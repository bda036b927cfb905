/*
 * Main screen after sign-in. onResume shows the user's name and circular picture from the 121GYM
 * preferences. It then finds the active tag in the local Database and lists that tag's exercises,
 * or offers two suggestions when the tag has none. Drawer clicks open the other screens, sign out,
 * or send the active tag's plan to the watch app. activeTagId is set in onResume and read by those
 * actions; it is null when no tag is active. The static helpers for list sizing, Base64 pictures
 * and circular cropping are used by other screens such as EditProfile.
 */
package com.tortatro.gym;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import normeRo.TrainingPlan;
import normeRo.TransactionTracker;

import org.json.JSONObject;

import adapters.HomeExercise;
import adapters.SuggestAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.navdrawer.SimpleSideDrawer;

import constatnts.Constants;
import database.Database;

public class HomeScreen extends Activity implements OnClickListener {

	/** Set to 1 before opening AllTags to have it open its add-tag popup once. */
	public static int opencheck = 0;
	/** The watch app that receives the workout. */
	private static final UUID PEBBLE_APP_UUID = UUID.fromString("5c2a0a55-6d1e-4b0f-9a3f-121a9b7e6d01");

	Context context;
	Database database;
	SimpleSideDrawer drawer;
	/**
	 * Recomputed on every resume; the exercise eye and the watch action both read them.
	 */
	String activeTagId = null, activeTagName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_screen);
		context = this;
		database = new Database(context);
		drawer = new SimpleSideDrawer(this);
		drawer.setLeftBehindContentView(R.layout.inflate_drawer_layout);
		// Every listed view is looked up through the drawer and handled in onClick; an id the
		// drawer cannot find would make setOnClickListener throw.
		int[] clickable = { R.id.menus, R.id.logout, R.id.exerciseEye, R.id.addtag, R.id.workoutsHome,
				R.id.pebbleLAyout, R.id.editWorkouts, R.id.profile, R.id.setting, R.id.getPebble, R.id.sendfeedback };
		for (int id : clickable) {
			drawer.findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences prefs = getSharedPreferences("121GYM", Context.MODE_PRIVATE);
		// A missing or unreadable UserDetail only leaves the name blank.
		try {
			((TextView) findViewById(R.id.userName)).setText(new JSONObject(prefs.getString("UserDetail", "")).getString("name"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap bitmap = decodeBase64(prefs.getString("userImageBitmap", ""));
		if (bitmap != null) {
			((ImageView) findViewById(R.id.profile_pic_top)).setImageBitmap(getCircularBitmap(bitmap));
		}

		// Reset first, so a tag deactivated on another screen is not kept. If several tags have
		// status "1", the last one in getTags order wins.
		activeTagId = null;
		for (HashMap<String, Object> tag : database.getTags()) {
			if ("1".equals(tag.get("status"))) {
				activeTagId = tag.get("tag_id").toString();
				activeTagName = tag.get("tag_name").toString();
			}
		}
		// Exactly one of the exercise block and the add-tag button is visible at a time.
		findViewById(R.id.exerciseLayout).setVisibility(activeTagId == null ? View.GONE : View.VISIBLE);
		findViewById(R.id.addtag).setVisibility(activeTagId == null ? View.VISIBLE : View.GONE);
		if (activeTagId != null) {
			((TextView) findViewById(R.id.exerciseBig)).setText(activeTagName);
			ArrayList<HashMap<String, Object>> exercises = database.getExerciseFromTagId(activeTagId);
			ListView exerciseList = (ListView) findViewById(R.id.exerciseList);
			exerciseList.setAdapter(new HomeExercise(context, exercises, "color_on", "home"));
			// Runs after the adapter is set, because the height is computed from the adapter's
			// rows.
			getListViewSize(exerciseList, context);
			// The suggestions appear only when the active tag has no exercises.
			findViewById(R.id.suggestlayout).setVisibility(exercises.isEmpty() ? View.VISIBLE : View.GONE);
			if (exercises.isEmpty()) {
				ListView suggestList = (ListView) findViewById(R.id.suggestList);
				suggestList.setAdapter(new SuggestAdapter(context, suggestions(), activeTagId, activeTagName));
				getListViewSize(suggestList, context);
			}
		}
		((TextView) findViewById(R.id.workout_count_text)).setText("" + database.getWorkoutCounts());
	}

	/**
	 * Two fixed rows for SuggestAdapter, each a map with title and description keys.
	 */
	private static ArrayList<HashMap<String, Object>> suggestions() {
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		String[][] rows = { { "Pre-defined exercises", "Pick exercises from the library." },
				{ "Custom exercise", "Create an exercise of your own." } };
		for (String[] row : rows) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("title", row[0]);
			map.put("description", row[1]);
			list.add(map);
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menus:
			drawer.openLeftSide();
			break;
		case R.id.logout:
			// Only the sign-in entries are removed; units and the stored picture stay.
			getSharedPreferences("121GYM", Context.MODE_PRIVATE).edit().remove("login_token").remove("UserDetail").remove("user_type").commit();
			startActivity(new Intent(context, LoginFragment.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			// finish() closes this screen, so Back cannot return to it after sign-out.
			finish();
			break;
		case R.id.exerciseEye:
			startActivity(new Intent(context, TagDetailScreen.class).putExtra("id", activeTagId).putExtra("tag_name", activeTagName));
			break;
		case R.id.addtag:
			// Only this path sets the flag; editWorkouts opens AllTags with open "no" instead.
			opencheck = 1;
			startActivity(new Intent(context, AllTags.class));
			break;
		case R.id.workoutsHome:
			startActivity(new Intent(context, CalculationDetail.class));
			break;
		case R.id.pebbleLAyout:
			// Without an active tag there is no plan to send, so the user is told and nothing is
			// sent.
			if (activeTagId == null) {
				Constants.SimpleMsg(context, "Make a tag active first.", true);
				break;
			}
			TrainingPlan plan = database.pebbleValue(activeTagId);
			TransactionTracker tracker = new TransactionTracker(getApplicationContext());
			// The transaction for the watch app is started before the plan's header and body are
			// sent.
			tracker.startTransaction(PEBBLE_APP_UUID);
			tracker.SendPlan(plan.getPlanHeader(), plan.getPlanForPebble());
			break;
		case R.id.editWorkouts:
			startActivity(new Intent(context, AllTags.class).putExtra("open", "no"));
			drawer.closeLeftSide();
			break;
		case R.id.profile:
			startActivity(new Intent(context, ProfileDetail.class));
			drawer.closeLeftSide();
			break;
		case R.id.setting:
			startActivity(new Intent(context, SettingScreen.class));
			drawer.closeLeftSide();
			break;
		case R.id.getPebble:
			OpenPebbleLink(context);
			break;
		case R.id.sendfeedback:
			Constants.SendFeedback(context);
			break;
		default:
			break;
		}
	}

	/** Sets a list's height to the sum of its rows, so that it shows whole inside a scroll view. */
	public static void getListViewSize(ListView list, Context context) {
		ListAdapter adapter = list.getAdapter();
		// Before the first layout the list's width is 0, so the screen width is used.
		int width = list.getWidth() > 0 ? list.getWidth() : context.getResources().getDisplayMetrics().widthPixels;
		// AT_MOST lets a row be narrower than the list but not wider.
		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// An UNSPECIFIED height lets each row report its full height. Passing null as
			// convertView builds a fresh row for every position.
			row.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height += row.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = list.getLayoutParams();
		// Dividers sit only between rows, so n rows add n-1 of them. For example, three rows of 50
		// with 2-pixel dividers give 154. An empty adapter gives 0.
		params.height = height + list.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		list.setLayoutParams(params);
	}

	/** The picture stored as Base64, or null when there is none or it is not a picture. */
	public static Bitmap decodeBase64(String input) {
		if (input == null || input.length() == 0) {
			return null;
		}
		try {
			// Bad Base64 throws IllegalArgumentException, which the catch turns into null; bytes
			// that are not an image make decodeByteArray return null.
			byte[] bytes = Base64.decode(input, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		} catch (Exception e) {
			return null;
		}
	}

	/** The middle square of the picture, cut to a circle. */
	public static Bitmap getCircularBitmap(Bitmap bitmap) {
		// For example, a 40 by 30 picture gives a 30 by 30 result taken from x 5 to x 35 of the
		// source.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps the picture's pixels only where the circle was drawn, so the corners stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		int left = (bitmap.getWidth() - size) / 2, top = (bitmap.getHeight() - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/** Opens the page to get the Pebble app. */
	public static void OpenPebbleLink(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.getpebble.android")));
	}
}
