/*
 * An activity that lists the exercises linked to one tag, with the tag id and name passed in the
 * launching intent. onCreate only sets the layout. Each onStart begins the analytics sessions,
 * then runs Init, Drawerlayouts and StartMethod in that order: Init binds the views and builds the
 * drawer, Drawerlayouts wires the drawer menu, and StartMethod loads the tag's exercises into the
 * list. onClick handles every registered view and either finishes, opens the drawer, or starts
 * another screen, passing the tag id on.
 */
package com.tortatro.gym;

import adapters.TagDetailAdapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.navdrawer.SimpleSideDrawer;

import constatnts.Constants;

import database.Database;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class TestClass extends Activity implements View.OnClickListener {

	/**
	 * Shared by the onClick branches; each branch assigns a new Intent before using it, so no
	 * extras carry over between taps.
	 */
	Intent intent = null;
	Context context;
	/**
	 * This screen's tag counter; held by the instance, so it goes with the activity.
	 */
	TextView tagCount;
	// drawer layout
	SimpleSideDrawer drawer;
	LinearLayout ediWorkouts, profile, settings, sendFeedback,getPebbleApp;

	ImageView menus, profilePicTop, moreOption;
	Database database;
	TextView userName, tagBig;
	String login_token;
	RelativeLayout addCustomEx, preDefined, tagLayout;
	ListView exerciseList;
	RelativeLayout topCentreLayout;
	private Bitmap bitmap;
	String custom, tag_id, tag_name;
	Button done;
	ProgressBar progressBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views are not bound here. Binding and data loading happen in onStart, so they run again
		// each time the activity comes back into view.
		setContentView(R.layout.test);
	}

	/**
	 * Must run before Drawerlayouts and StartMethod, because they use the drawer, exerciseList and
	 * tag_id that are set here.
	 */
	private void Init() {
		context = this;

		database = new Database(context);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		done = (Button) findViewById(R.id.done);
		done.setOnClickListener(this);
		menus = (ImageView) findViewById(R.id.menus);
		menus.setOnClickListener(this);
		topCentreLayout = (RelativeLayout) findViewById(R.id.top_cente_layout);
		topCentreLayout.setOnClickListener(this);
		// The drawer wraps this activity's content. The inflated menu layout becomes its left-side
		// view, and Drawerlayouts later finds the menu items there.
		drawer = new SimpleSideDrawer(this);
		drawer.setLeftBehindContentView(R.layout.inflate_drawer_layout);
		moreOption = (ImageView) findViewById(R.id.moreOption);
		moreOption.setOnClickListener(this);
		tagCount = (TextView) findViewById(R.id.tagCount);
		tagBig = (TextView) findViewById(R.id.tagBig);
		exerciseList = (ListView) findViewById(R.id.exerciseList);
		addCustomEx = (RelativeLayout) findViewById(R.id.addCustomEx);
		addCustomEx.setOnClickListener(this);
		preDefined = (RelativeLayout) findViewById(R.id.preDefined);
		preDefined.setOnClickListener(this);
		tagLayout = (RelativeLayout) findViewById(R.id.tagLayout);
		tagLayout.setOnClickListener(this);

		// hide tagcount on this screen if is already open
		if (getIntent().hasExtra("showTab")) {
			if (getIntent().getStringExtra("showTab").equals("open")) {
				tagCount.setVisibility(View.GONE);
			}
		}
		profilePicTop = (ImageView) findViewById(R.id.profile_pic_top);

		userName = (TextView) findViewById(R.id.userName);
		// Any failure jumps to the catch and skips the photo as well, leaving the layout's
		// defaults in the header. For example, parsing throws if no UserDetail was saved (the
		// default is not JSON), and getString throws if the "name" key is missing.
		try {
			String user_detail = getSharedPreferences("121GYM",
					MODE_PRIVATE).getString("UserDetail", "");

			// convert string user detail to object
			JSONObject userDetails = new JSONObject(user_detail);
			userName.setText("" + userDetails.getString("name"));
			String data = getSharedPreferences("121GYM",
					Context.MODE_PRIVATE).getString("userImageBitmap", "");
			bitmap = HomeScreen.decodeBase64(data);
			// decodeBase64 may return null, and then the top image is left unchanged.
			if (bitmap != null) {
				profilePicTop.setImageBitmap(HomeScreen.getCircularBitmap(bitmap));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// tag_id may be null if the caller sent no extra; it is passed unchanged to the database
		// query and to the child screens.
		tag_id = getIntent().getStringExtra("tag_id");
		tag_name = getIntent().getStringExtra("tag_name");
		// Concatenating with "" turns a missing name into the text "null" rather than passing null
		// to setText.
		tagBig.setText(tag_name + "");

	}

	/**
	 * Searches inside the drawer's menu layout, not the activity content, so the drawer must
	 * already exist from Init.
	 */
	private void Drawerlayouts() {
		// left menu
		ediWorkouts = (LinearLayout) drawer.findViewById(R.id.editWorkouts);
		ediWorkouts.setOnClickListener(this);
		profile = (LinearLayout) drawer.findViewById(R.id.profile);
		profile.setOnClickListener(this);
		settings = (LinearLayout) drawer.findViewById(R.id.setting);
		settings.setOnClickListener(this);
		getPebbleApp = (LinearLayout) drawer.findViewById(R.id.getPebble);
		getPebbleApp.setOnClickListener(this);
		sendFeedback = (LinearLayout) drawer.findViewById(R.id.sendfeedback);
		sendFeedback.setOnClickListener(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Closes the sessions that onStart opened.
		EasyTracker.getInstance(this).activityStop(this);
		FlurryAgent.onEndSession(this);

	}

	@Override
	protected void onStart() {

		super.onStart();

		// If starting the session throws, the message is printed, logging is turned on, the agent
		// is initialised and the session is started once more. A second failure escapes onStart.
		try {
			EasyTracker.getInstance(this).activityStart(this);
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		} catch (Exception e) {
			System.out.println("Flurry agent catc exception   "
					+ e.getLocalizedMessage());
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}
		// Order matters: Init creates the drawer and reads tag_id, which the next two calls depend
		// on.
		Init();
		Drawerlayouts();
		StartMethod();
	}

	@Override
	protected void onResume() {

		super.onResume();
		// Re-read from the same preferences file on every resume, after onStart has run.
		login_token = getSharedPreferences("121GYM", MODE_PRIVATE).getString(
				"login_token", "");
	}

	@Override
	public void onClick(View v) {

		// Every listener set in Init and Drawerlayouts points to this method, so each new
		// clickable view needs a case here.
		switch (v.getId()) {

		case R.id.done:
			finish();
			break;

		case R.id.moreOption:
			Constants.SimpleMsg(context, "In Progress", true);
			break;

		// CLEAR_TOP brings an existing AllTags in the task to the front and finishes the
		// activities above it.
		case R.id.tagLayout:
			intent = new Intent(context, AllTags.class);
			intent.putExtra("open", "no");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;

		case R.id.addCustomEx:
			intent = new Intent(context, CreateNewExercise.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Passes on the caller's "type", or "no_way" when there is none. "class" and tag_id
			// are added in both cases.
			if (getIntent().hasExtra("type")) {
				intent.putExtra("type", getIntent().getStringExtra("type"));
			} else {
				intent.putExtra("type", "no_way");
				// Only reached when the extra is absent, so this prints null.
				System.out.println("else  " + getIntent().getStringExtra("type"));
			}
			intent.putExtra("class", "n");
			intent.putExtra("tag_id", tag_id);
			startActivity(intent);
			break;

		case R.id.preDefined:
			intent = new Intent(context, SearchClass.class);
			// Sends the tag name as shown on screen, trimmed.
			intent.putExtra("name", tagBig.getText().toString().trim());
			intent.putExtra("tag_id", tag_id);
			startActivity(intent);

			break;

		case R.id.menus:
			drawer.openLeftSide();

			break;
		// Tapping the top centre area does the same as Done: it closes this screen.
		case R.id.top_cente_layout:
			finish();
			break;

		case R.id.addtagBtn:

			intent = new Intent(context, AllTags.class);
			intent.putExtra("open", "yes");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);

			break;

		// left menu buttons

		case R.id.editWorkouts:
			intent = new Intent(context, AllTags.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("open", "no");
			startActivity(intent);
			drawer.closeLeftSide();
			break;
		case R.id.profile:
			intent = new Intent(context, ProfileDetail.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			drawer.closeLeftSide();
			break;

		case R.id.setting:
			startActivity(new Intent(TestClass.this, SettingScreen.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			drawer.closeLeftSide();
			break;

		case R.id.sendfeedback:
			// Unlike the other menu items, this one and getPebble leave the drawer open.
			Constants.SendFeedback(TestClass.this);
			break;

		case R.id.getPebble:
			HomeScreen.OpenPebbleLink(TestClass.this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	private void StartMethod() {
		// Uses a new Database rather than the field. Each row is a map of column values for one
		// exercise under tag_id.
		ArrayList<HashMap<String, Object>> exercises = new Database(this).getExerciseFromTagId(tag_id);

		// Assigning tags data to Custom Adapters
		TagDetailAdapters adapters = new TagDetailAdapters(TestClass.this,
				exercises, false);
		// Setting Adapter to ListView
		exerciseList.setAdapter(adapters);
		// Asks the list to redraw from the adapter's rows once it has been set.
		adapters.notifyDataSetChanged();

	}

}
