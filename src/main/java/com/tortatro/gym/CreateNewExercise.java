/*
 * Runs a screen for creating a custom exercise or editing an existing one, sending it to a web
 * service and copying the server's reply into the local database. Init picks the mode: when the
 * intent's "id" resolves to a stored exercise, the fields are prefilled and method_name becomes
 * edit, and any failure there falls back to create. One onClick handler keeps exercise_type and
 * load_type in step with the segmented buttons. Saving runs SaveCustomExercise, which posts JSON
 * off the main thread and, on a success code, updates Database and decides where to navigate next.
 */
package com.tortatro.gym;

import adapters.SpinnerAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import constatnts.Constants;
import constatnts.Internet;

import database.Database;
import database.Names;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that the single onClick below serves every clickable view
 * registered in Init.
 */
public class CreateNewExercise extends Activity implements View.OnClickListener {

	ImageView crossBtn, loadUp, loadDown, breakUp, breakDowm;
	Button effort, timed, kg, plate, unit, minut, sec, createExercise;

	/**
	 * Public static so that code outside this activity can reach it; BodyGroupPopup replaces it
	 * with a new Dialog on every open.
	 */
	public static Dialog dialog;
	ArrayList<HashMap<String, Object>> bodyGroupList = new ArrayList<HashMap<String, Object>>();
	public static TextView BodyGroupText;
	/**
	 * Id of the chosen body group, sent as "body_group" in the request and matched against each
	 * "id" in bodyGroupList to fill the label.
	 */
	public static String bgID;
	Context context;
	/**
	 * Stays 0 until a type segment is tapped or edit mode sets it: 1 shows the weight controls, 2
	 * the time controls. It is sent as is, so a new exercise saved without tapping either segment
	 * sends 0.
	 */
	int exercise_type = 0;
	/**
	 * load_type holds "kg", "plate", "unit", "Min" or "Sec" and starts empty; method_name chooses
	 * both the request method and the database path after saving; login_token and getUnits are
	 * filled in onResume.
	 */
	String load_type = "", method_name, login_token, getUnits;
	TextView loadValue, durationvalue;
	Database database = null;
	EditText name;
	ProgressBar progressBar = null;
	Internet internet;
	LinearLayout weightLayout, timeLayout;
	/**
	 * Name loaded in edit mode; it is sent as "old_name" and used to rename local references once
	 * the server accepts the edit.
	 */
	private String old_name;

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_new_exercise);
		// Init runs once per creation, before onResume, so the POUND relabel in onResume is
		// applied after the fields are set up.
		Init();

	}

	private void Init() {
		context = this;
		database = new Database(context);
		internet = new Internet(context);
		name = (EditText) findViewById(R.id.name);
		name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// count is the number of characters inserted by this change, not the text length:
				// typing "a" gives 1 and shows the cross, while a backspace from "ab" to "a" gives
				// 0 and hides it even though text remains.
				if (count != 0) {
					crossBtn.setVisibility(View.VISIBLE);
				} else {
					crossBtn.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		loadUp = (ImageView) findViewById(R.id.loadUp);
		loadUp.setOnClickListener(this);
		loadDown = (ImageView) findViewById(R.id.loadDown);
		loadDown.setOnClickListener(this);
		breakUp = (ImageView) findViewById(R.id.breakUp);
		breakUp.setOnClickListener(this);
		crossBtn = (ImageView) findViewById(R.id.crossIcon);
		crossBtn.setOnClickListener(this);
		breakDowm = (ImageView) findViewById(R.id.breakDown);
		breakDowm.setOnClickListener(this);
		effort = (Button) findViewById(R.id.effort);
		effort.setOnClickListener(this);
		timed = (Button) findViewById(R.id.timed);
		timed.setOnClickListener(this);
		kg = (Button) findViewById(R.id.kg);
		kg.setOnClickListener(this);
		plate = (Button) findViewById(R.id.plate);
		plate.setOnClickListener(this);
		unit = (Button) findViewById(R.id.unit);
		unit.setOnClickListener(this);
		sec = (Button) findViewById(R.id.sec);
		sec.setOnClickListener(this);
		minut = (Button) findViewById(R.id.minut);
		minut.setOnClickListener(this);
		weightLayout = (LinearLayout) findViewById(R.id.weightLayout);
		timeLayout = (LinearLayout) findViewById(R.id.timeLayout);

		loadValue = (TextView) findViewById(R.id.loadValue);
		durationvalue = (TextView) findViewById(R.id.breakDuration);

		createExercise = (Button) findViewById(R.id.createExercise);
		createExercise.setOnClickListener(this);

		BodyGroupText = (TextView) findViewById(R.id.bodyGroupText);
		BodyGroupText.setOnClickListener(this);
		// Copies the list returned by the database, so the sort in BodyGroupPopup reorders only
		// this copy; the maps inside are shared, not copied.
		bodyGroupList = new ArrayList<HashMap<String, Object>>(
				database.getBodyGrtoups());

		// A new exercise starts with no body group until one is chosen.
		bgID = null;
		// Edit-mode detection: if the lookup or any field read throws (for example list.get(0) on
		// an empty result), the catch switches to create mode. Values already assigned before the
		// throw, such as bgID, old_name or the texts, are kept.
		try {
			String exId = getIntent().getStringExtra("id");
			System.out.println("id  " + exId);
			// Edit mode is assumed up front; the catch below resets it when the record cannot be
			// read.
			method_name = "edit_custom_exercise";
			ArrayList<HashMap<String, Object>> list = database
					.getExercisesThroughId(exId);
			System.out.println("list  " + list);
			String bodyGp = list.get(0).get("body_group").toString();
			String extype = list.get(0).get("exercise_type").toString();
			old_name = list.get(0).get("name").toString();

			// bgID is static; it is cleared above, so create mode never keeps an earlier one.
			bgID = bodyGp;
			String load_types = list.get(0).get("load_name").toString();

			durationvalue.setText(""
					+ list.get(0).get("break_duration").toString());
			loadValue.setText(list.get(0).get("load_increment").toString());

			// Linear search over the body groups; if several ids match, the last one sets the
			// label, and if none match the label keeps its layout text.
			for (int i = 0; i < bodyGroupList.size(); i++) {
				if (bodyGroupList.get(i).get("id").toString().equals(bgID)) {
					BodyGroupText.setText("" + bodyGroupList.get(i).get("name"));
				}
			}

			name.setText(old_name);
			// "1" selects weight mode and "2" timed mode. Any other value leaves exercise_type 0
			// and load_type "" with the segments in their layout state.
			if (extype.equals("1")) {
				timeLayout.setVisibility(View.GONE);
				weightLayout.setVisibility(View.VISIBLE);
				effort.setTextColor(Color.WHITE);
				effort.setBackgroundResource(R.drawable.seg_2boxes_right_h);
				timed.setTextColor(Color.BLACK);
				timed.setBackgroundResource(R.drawable.seg_2boxes_left);
				weightLayout.setVisibility(View.VISIBLE);
				timeLayout.setVisibility(View.GONE);
				exercise_type = 1;

				if (load_types.equals("kg")) {
					kg.setTextColor(Color.WHITE);
					unit.setTextColor(Color.BLACK);
					plate.setTextColor(Color.BLACK);
					kg.setBackgroundResource(R.drawable.seg_3boxes_left_h);
					unit.setBackgroundResource(R.drawable.seg_3boxes_right);
					plate.setBackgroundResource(R.drawable.seg_3boxes_mid);
					load_type = "kg";
				} else if (load_types.equals("plate")) {
					kg.setTextColor(Color.BLACK);
					unit.setTextColor(Color.BLACK);
					plate.setTextColor(Color.WHITE);
					kg.setBackgroundResource(R.drawable.seg_3boxes_left);
					unit.setBackgroundResource(R.drawable.seg_3boxes_right);
					plate.setBackgroundResource(R.drawable.seg_3boxes_mid_h);
					load_type = "plate";

				} else if (load_types.equals("unit")) {
					kg.setTextColor(Color.BLACK);
					unit.setTextColor(Color.WHITE);
					plate.setTextColor(Color.BLACK);
					kg.setBackgroundResource(R.drawable.seg_3boxes_left);
					unit.setBackgroundResource(R.drawable.seg_3boxes_right_h);
					plate.setBackgroundResource(R.drawable.seg_3boxes_mid);
					load_type = "unit";
				} else {
					kg.setTextColor(Color.BLACK);
					unit.setTextColor(Color.WHITE);
					plate.setTextColor(Color.BLACK);
					kg.setBackgroundResource(R.drawable.seg_3boxes_left);
					unit.setBackgroundResource(R.drawable.seg_3boxes_right_h);
					plate.setBackgroundResource(R.drawable.seg_3boxes_mid);
					load_type = "unit";
				}
			} else if (extype.equals("2")) {
				timeLayout.setVisibility(View.VISIBLE);
				weightLayout.setVisibility(View.GONE);
				effort.setTextColor(Color.BLACK);
				effort.setBackgroundResource(R.drawable.seg_2boxes_right);
				timed.setTextColor(Color.WHITE);
				timed.setBackgroundResource(R.drawable.seg_2boxes_left_h);
				weightLayout.setVisibility(View.GONE);
				timeLayout.setVisibility(View.VISIBLE);
				exercise_type = 2;

				if (load_types.equals("Min")) {
					minut.setTextColor(Color.WHITE);
					minut.setBackgroundResource(R.drawable.seg_2boxes_left_h);
					sec.setTextColor(Color.BLACK);
					sec.setBackgroundResource(R.drawable.seg_2boxes_right);
					load_type = "Min";
				} else if (load_types.equals("Sec")) {
					minut.setTextColor(Color.BLACK);
					minut.setBackgroundResource(R.drawable.seg_2boxes_left);
					sec.setTextColor(Color.WHITE);
					sec.setBackgroundResource(R.drawable.seg_2boxes_right_h);
					load_type = "Sec";
				} else {
					minut.setTextColor(Color.WHITE);
					minut.setBackgroundResource(R.drawable.seg_2boxes_left_h);
					sec.setTextColor(Color.BLACK);
					sec.setBackgroundResource(R.drawable.seg_2boxes_right);
					load_type = "Min";
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			method_name = "custom_exercise";
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read on every resume so that a changed login or units setting is picked up on return;
		// the "" defaults let the equals checks run when a key is absent.
		login_token = getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString(
				"login_token", "");
		getUnits = getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("units", "");
		System.out.println("the get units is   " + getUnits);
		// Only the label changes: load_type stays "kg" internally and becomes "Pound" just when
		// the request is built.
		if (getUnits.equals("us/imperial")) {
			kg.setText("POUND");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.crossIcon:
			crossBtn.setVisibility(View.GONE);
			name.setText("");
			break;

		case R.id.createExercise:
			// These three trimmed strings become params[0], params[1] and params[2] of the task.
			String getName = name.getText().toString().trim();
			String increment = loadValue.getText().toString().trim();
			String duration = durationvalue.getText().toString().trim();
			// Only the name is validated; the increment and duration are sent as their displayed
			// text.
			if (getName.length() <= 0) {
				Constants.SimpleMsg(context,
						"Kindly enter exercise name.", true);
			} else if (internet.isOnline()) {
				// A new task instance is created per tap, since an AsyncTask can be executed only
				// once.
				new SaveCustomExercise().execute(getName, increment, duration);
			} else {
				Constants.SimpleMsg(context,
						getResources().getString(R.string.no_connection),
						true);
			}

			break;

		// Switching type leaves load_type as it was, so a weight unit chosen earlier is still sent
		// after switching to timed unless Min or Sec is tapped.
		case R.id.timed:

			effort.setTextColor(Color.BLACK);
			effort.setBackgroundResource(R.drawable.seg_2boxes_right);
			timed.setTextColor(Color.WHITE);
			timed.setBackgroundResource(R.drawable.seg_2boxes_left_h);
			weightLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.VISIBLE);
			exercise_type = 2;

			break;

		case R.id.effort:

			effort.setTextColor(Color.WHITE);
			effort.setBackgroundResource(R.drawable.seg_2boxes_right_h);
			timed.setTextColor(Color.BLACK);
			timed.setBackgroundResource(R.drawable.seg_2boxes_left);
			weightLayout.setVisibility(View.VISIBLE);
			timeLayout.setVisibility(View.GONE);
			exercise_type = 1;

			break;

		case R.id.minut:
			minut.setTextColor(Color.WHITE);
			minut.setBackgroundResource(R.drawable.seg_2boxes_left_h);
			sec.setTextColor(Color.BLACK);
			sec.setBackgroundResource(R.drawable.seg_2boxes_right);
			load_type = "Min";

			break;

		case R.id.sec:
			minut.setTextColor(Color.BLACK);
			minut.setBackgroundResource(R.drawable.seg_2boxes_left);
			sec.setTextColor(Color.WHITE);
			sec.setBackgroundResource(R.drawable.seg_2boxes_right_h);
			load_type = "Sec";
			break;

		case R.id.kg:
			kg.setTextColor(Color.WHITE);
			unit.setTextColor(Color.BLACK);
			plate.setTextColor(Color.BLACK);
			kg.setBackgroundResource(R.drawable.seg_3boxes_left_h);
			unit.setBackgroundResource(R.drawable.seg_3boxes_right);
			plate.setBackgroundResource(R.drawable.seg_3boxes_mid);
			load_type = "kg";
			break;

		case R.id.plate:
			kg.setTextColor(Color.BLACK);
			unit.setTextColor(Color.BLACK);
			plate.setTextColor(Color.WHITE);
			kg.setBackgroundResource(R.drawable.seg_3boxes_left);
			unit.setBackgroundResource(R.drawable.seg_3boxes_right);
			plate.setBackgroundResource(R.drawable.seg_3boxes_mid_h);
			load_type = "plate";
			break;

		case R.id.unit:
			kg.setTextColor(Color.BLACK);
			unit.setTextColor(Color.WHITE);
			plate.setTextColor(Color.BLACK);
			kg.setBackgroundResource(R.drawable.seg_3boxes_left);
			unit.setBackgroundResource(R.drawable.seg_3boxes_right_h);
			plate.setBackgroundResource(R.drawable.seg_3boxes_mid);
			load_type = "unit";
			break;

		case R.id.loadUp:
			// Assumes the label holds an integer; non-numeric text makes parseInt throw here. The
			// increment steps by 1.
			int getValue = Integer.parseInt(loadValue.getText().toString()
					.trim());
			loadValue.setText(getValue + 1 + "");
			break;
		case R.id.loadDown:
			int getValues = Integer.parseInt(loadValue.getText().toString()
					.trim());
			// Floor of 1: from 3 one tap gives 2, then 1, and further taps at 1 do nothing.
			if (getValues != 1) {
				loadValue.setText(getValues - 1 + "");

			}
			break;
		case R.id.breakUp:
			int value = Integer.parseInt(durationvalue.getText().toString()
					.trim());
			// Break duration steps by 10.
			durationvalue.setText(value + 10 + "");
			break;
		case R.id.breakDown:
			int valu = Integer.parseInt(durationvalue.getText().toString()
					.trim());
			// The floor check is equality with 10: 30 gives 20, then 10, and further taps do
			// nothing.
			if (valu != 10) {
				durationvalue.setText(valu - 10 + "");
			}
			break;
		case R.id.bodyGroupText:
			BodyGroupPopup();

		default:
			break;
		}
	}

	/**
	 * Builds a fresh untitled, transparent, full-width dialog each time and re-sorts the body
	 * groups by name before listing them; handling of a row tap is left to SpinnerAdapter.
	 */
	private void BodyGroupPopup() {
		dialog = new Dialog(context);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inflation_spinner);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		Collections.sort(bodyGroupList,
				new Comparator<HashMap<String, Object>>() {
					@Override
					public int compare(HashMap<String, Object> mapping1,
							HashMap<String, Object> mapping2) {
						int com = 0;
						// A null name or a non-String name makes compareTo or the cast throw. The
						// catch makes that pair compare as equal (0), so the sort still completes.
						try {
							com = ((String) mapping1.get("name"))
									.compareTo((String) mapping2
											.get("name"));
						} catch (Exception e) {
							e.printStackTrace();
						}

						return com;
					}
				});
		listView.setAdapter(new SpinnerAdapter(context, bodyGroupList, 2));

		System.out.println("" + bodyGroupList);
		dialog.show();

	}

	/**
	 * Inflates a custom toast layout with the activity's inflater and shows it for the long
	 * duration, centred at the bottom; the context argument is used only to build the Toast.
	 */
	public void CustomToast(Context context, String msg) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.inflation_custom_toast,
				null);
		TextView textView = (TextView) layout.findViewById(R.id.text);
		textView.setText("" + msg);
		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Non-static inner class: it reads bgID, exercise_type, load_type, method_name, old_name,
	 * login_token and getUnits at the moment doInBackground runs, not when execute was called.
	 */
	class SaveCustomExercise extends AsyncTask<String, String, String> {

		/**
		 * Stays "" unless a response body is read.
		 */
		String Result = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background work; onPostExecute hides the bar again
			// on every path because its exceptions are caught.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// params: exercise name, load increment, break duration
			try {
				// Setup the request:
				HttpClient httpClient = new DefaultHttpClient();
				HttpResponse httpResponse;
				HttpPost httpPost = new HttpPost(Constants.SERVICE);
				JSONObject jsonObj = new JSONObject();
				System.out.println("IIDDDDDD  " + bgID);
				// Edit requests also carry old_name so the server can find the exercise being
				// renamed.
				if (method_name.equals("edit_custom_exercise")) {
					jsonObj.put("method", "edit_custom_exercise");
					jsonObj.put("old_name", old_name);
				} else {
					jsonObj.put("method", "custom_exercise");
				}
				jsonObj.put("login_token", login_token);
				jsonObj.put("exercise_name", params[0]);
				jsonObj.put("body_group", bgID);
				jsonObj.put("exercise_type", exercise_type);
				jsonObj.put("load_increment", params[1]);
				jsonObj.put("break_duration", params[2]);
				// This rewrites the field itself, so after one save under imperial units load_type
				// stays "Pound" for later saves in this activity.
				if (getUnits.equals("us/imperial")) {
					if (load_type.equals("kg")) {
						load_type = "Pound";
					}
				}
				jsonObj.put("load_name", load_type);

				// The JSON body is encoded as UTF-8 and posted to Constants.SERVICE.
				StringEntity se = new StringEntity(jsonObj.toString(), "utf-8");
				httpPost.setEntity(se);

				httpResponse = httpClient.execute(httpPost);

				if (httpResponse != null) {
					Result = EntityUtils.toString(httpResponse.getEntity());
					System.out.println("editexercise Detail " + Result);
					System.out.println("the sending sat  " + jsonObj);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// On any network or JSON error this returns "", which makes the JSONObject parse in
			// onPostExecute throw. That failure is caught there and shown to the user.
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// Expects a JSON object with a string "err-code": "0" means success, "700" shows
				// an alert box and anything else shows the "message" text. A missing key or
				// unparsable body falls to the catch, which shows REQUEST_FAILED.
				JSONObject object = new JSONObject(result);
				String erro = object.getString("err-code");
				if (erro.equals("0")) {
					String msg = object.getString("message");

					JSONObject data = object.getJSONObject("data");

					// On edit, the local row with the server's ID is deleted and re-added from the
					// reply so it matches the server, and then names stored under old_name are
					// changed to the new name.
					if (method_name.equals("edit_custom_exercise")) {
						System.out.println("ID is   " + data.getString("ID"));
						database.DeleteAddedExercise(data.getString("ID"));
						// Arguments go in this order: ID, Name, BodyGroup, ExerciseType, an empty
						// string, LoadName, LoadIncrement, BreakDuration and user_id. A
						// non-numeric ID makes parseInt throw into the catch after the delete
						// above has already run.
						database.AddAllExercises(new Names(Integer
								.parseInt(data.getString("ID")), data
								.getString("Name"), data
								.getString("BodyGroup"), data
								.getString("ExerciseType"), "", data
								.getString("LoadName"), data
								.getString("LoadIncrement"), data
								.getString("BreakDuration"), data
								.getString("user_id")));

						database.ChangeExerciseName(data.getString("Name"),
								old_name);
						database.ChangeExerciseName(data.getString("Name"),
								old_name);
					} else {
						database.AddAllExercises(new Names(Integer
								.parseInt(data.getString("ID")), data
								.getString("Name"), data
								.getString("BodyGroup"), data
								.getString("ExerciseType"), "", data
								.getString("LoadName"), data
								.getString("LoadIncrement"), data
								.getString("BreakDuration"), data
								.getString("user_id")));
					}
					// Without a "class" extra the screen stays open and only shows the toast; "n1"
					// finishes back to the caller; any other value opens SearchClass with the new
					// name and then finishes.
					if (getIntent().hasExtra("class")) {
						if (getIntent().getStringExtra("class").equals("n1")) {
							finish();
						} else {
							String clear;
							try {
								if (getIntent().hasExtra("clear")) {
									clear = getIntent().getStringExtra("clear");
								} else {
									// Defaults to "yes" when the caller passed no "clear" extra.
									clear = "yes";
								}
							} catch (Exception e) {
								clear = "yes";
								e.printStackTrace();
							}
							Intent intent = new Intent(context,
									SearchClass.class);
							intent.putExtra("pop_up", "open");
							intent.putExtra("clear", clear);
							intent.putExtra("tag_id",
									getIntent().getStringExtra("tag_id"));
							intent.putExtra("name",
									"" + data.getString("Name"));
							// With CLEAR_TOP, if SearchClass is already in the back stack, the
							// activities above it are removed and that instance receives this
							// intent.
							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							finish();
						}

					}
					// Shown on every success path, including after finish() has been called above.
					CustomToast(context, "" + msg);

				} else if (erro.equals("700")) {
					String msg1 = object.getString("message");
					Constants.AlertBox(context, msg1, false, "");
				} else {
					String msg2 = object.getString("message");

					Constants.SimpleMsg(context, msg2,
							true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Constants.SimpleMsg(context, Constants.REQUEST_FAILED, true);
			}

			// Runs after every branch, including caught failures, so the bar shown in onPreExecute
			// is always hidden.
			progressBar.setVisibility(View.GONE);
		}

	}

	/**
	 * Starts the Google Analytics and Flurry sessions. If the Flurry start throws, logging is
	 * enabled and Flurry is initialised before the session start is retried.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			EasyTracker.getInstance(this).activityStart(this);
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		} catch (Exception exception) {
			System.out.println("Flurry agent catc exception   "
					+ exception.getLocalizedMessage());
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}
	}

	/**
	 * Ends the sessions opened in onStart, in the same pairing.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		FlurryAgent.onEndSession(this);
	}

}
