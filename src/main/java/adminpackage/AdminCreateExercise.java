/*
 * Shows an admin form for one exercise and sends it to the server as either a new exercise or an
 * edit. The form collects a name, a body group, an effort or timed type, a load unit with its
 * increment, and a break duration. Init wires the views; when the "edit" extra is true, it
 * prefills the form and switches method_name to the edit call. onClick keeps the chosen type and
 * unit in exercise_type and load_type, and the create button starts AddCustomExercise. That task
 * posts JSON and, on success, updates the shared LoginScreen.list on the UI thread. bgID and
 * BodyGroupText are public static, so code outside this class can set them.
 */
package adminpackage;

import adapters.SpinnerAdapter;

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

import com.tortatro.gym.LoginScreen;
import com.tortatro.gym.R;

import constatnts.Constants;
import constatnts.Internet;

import database.Database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AdminCreateExercise extends Activity implements View.OnClickListener {

	ImageView loadUp, loadDown, breakUp, breakDowm, crossBtn;
	Button effort, timed;
	Button kg, plate, unit;
	Button minut, sec, createExercise;
	LinearLayout weightLayout, timeLayout;
	TextView loadValue, durationvalue;
	public static TextView BodyGroupText;
	EditText name;
	/**
	 * Index into LoginScreen.list of the entry being edited, parsed from the "position" extra; it
	 * stays 0 when creating.
	 */
	int position = 0;
	String getUnits;
	ArrayList<HashMap<String, Object>> bodyGroupList = null;
	/**
	 * 1 means effort (weight layout shown) and 2 means timed; it stays 0 until a type button is
	 * tapped or edit mode sets it, and it is posted as is.
	 */
	int exercise_type = 0;
	/**
	 * load_type is posted as load_name: "kg", "plate" or "unit" for effort, "Min" or "Sec" for
	 * timed, and empty until chosen. login_token is read from shared preferences in Init.
	 */
	String load_type = "", login_token, method_name;
	Context context;
	Database database = null;
	Internet internet;
	private String exercise_id;
	ProgressBar progressBar = null;
	public static Dialog dialog;
	/**
	 * bgID is the chosen body group id, posted as body_group. load_value receives the load
	 * increment after a successful save.
	 */
	public static String bgID, load_value = "";
	/**
	 * Built on the UI thread after a successful save and written into LoginScreen.list.
	 */
	private HashMap<String, Object> map;
	

	/**
	 * The layout must be set before Init, because Init looks up every view with findViewById.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_new_exercise);
		Init();
	}

	/**
	 * Falls back to an empty token when "admin_login_token" is missing from the "121GYM"
	 * preferences.
	 */
	private void Init() {
		context = this;
		database = new Database(context);
		internet = new Internet(context);
		login_token = context.getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString(
				"admin_login_token", "");
		name = (EditText) findViewById(R.id.name);
		name.addTextChangedListener(new TextWatcher() {

			// count is the number of characters just inserted, so typing shows the clear icon and
			// any deletion hides it, even if text remains.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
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
		// The same list object as LoginScreen.bodyGroupList, so the sort in BodyGroupPopup
		// reorders that shared list too.
		bodyGroupList = LoginScreen.bodyGroupList;
		method_name = "super_exercise";
		// bgID is static and would otherwise keep a value from an earlier screen; edit mode sets
		// it again below.
		bgID = null;
		// In edit mode, prefill the form from the passed exercise
		if (getIntent().hasExtra("edit")) {
			if (getIntent().getBooleanExtra("edit", false)) {
				// The "position" extra must be a numeric string, or parseInt throws.
				position = Integer.parseInt(getIntent().getStringExtra(
						"position"));
				method_name = "edit_super_exercise";
				String name = getIntent().getStringExtra("name");
				this.name.setText(name);
				String load_name = getIntent().getStringExtra("load_name");
				String load_increment = getIntent().getStringExtra(
						"load_increment");
				String break_duration = getIntent().getStringExtra(
						"break_duration");
				getIntent().getStringExtra("break_type");
				String exercise_type = getIntent().getStringExtra(
						"exercise_type");
				String body_group = getIntent().getStringExtra("body_group");
				exercise_id = getIntent().getStringExtra("id");
				bgID = body_group;
				// Shows the name of the entry whose id equals bgID; if several match, the last one
				// wins, and with no match the label keeps its layout text.
				for (int i = 0; i < bodyGroupList.size(); i++) {
					if (bodyGroupList.get(i).get("id").toString().equals(bgID)) {
						System.out.println("idsdgf  " + bgID + "  jj  "
								+ bodyGroupList.get(i).get("name"));
						BodyGroupText.setText(""
								+ bodyGroupList.get(i).get("name"));
					}
				}
				loadValue.setText("" + load_increment);
				durationvalue.setText(break_duration);
				// Only "1" selects effort; any other exercise_type string selects timed.
				if (exercise_type.equals("1")) {
					timeLayout.setVisibility(View.GONE);
					weightLayout.setVisibility(View.VISIBLE);
					effort.setTextColor(Color.WHITE);
					effort.setBackgroundResource(R.drawable.seg_2boxes_right_h);
					timed.setTextColor(Color.BLACK);
					timed.setBackgroundResource(R.drawable.seg_2boxes_left);
					weightLayout.setVisibility(View.VISIBLE);
					timeLayout.setVisibility(View.GONE);
					this.exercise_type = 1;
					// Maps the stored unit onto the three buttons; any unrecognised name falls
					// back to "unit".
					if (load_name.equals("kg")) {
						kg.setTextColor(Color.WHITE);
						unit.setTextColor(Color.BLACK);
						plate.setTextColor(Color.BLACK);
						kg.setBackgroundResource(R.drawable.seg_3boxes_left_h);
						unit.setBackgroundResource(R.drawable.seg_3boxes_right);
						plate.setBackgroundResource(R.drawable.seg_3boxes_mid);
						load_type = "kg";
					} else if (load_name.equals("plate")) {
						kg.setTextColor(Color.BLACK);
						unit.setTextColor(Color.BLACK);
						plate.setTextColor(Color.WHITE);
						kg.setBackgroundResource(R.drawable.seg_3boxes_left);
						unit.setBackgroundResource(R.drawable.seg_3boxes_right);
						plate.setBackgroundResource(R.drawable.seg_3boxes_mid_h);
						load_type = "plate";
					} else if (load_name.equals("unit")) {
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
				} else {
					timeLayout.setVisibility(View.VISIBLE);
					weightLayout.setVisibility(View.GONE);
					effort.setTextColor(Color.BLACK);
					effort.setBackgroundResource(R.drawable.seg_2boxes_right);
					timed.setTextColor(Color.WHITE);
					timed.setBackgroundResource(R.drawable.seg_2boxes_left_h);
					weightLayout.setVisibility(View.GONE);
					timeLayout.setVisibility(View.VISIBLE);
					this.exercise_type = 2;
					// Matches lowercase "min" and "sec" but stores the capitalised labels that the
					// buttons use; any other value falls back to "Min".
					if (load_name.equals("min")) {
						minut.setTextColor(Color.WHITE);
						minut.setBackgroundResource(R.drawable.seg_2boxes_left_h);
						sec.setTextColor(Color.BLACK);
						sec.setBackgroundResource(R.drawable.seg_2boxes_right);
						load_type = "Min";
					} else if (load_name.equals("sec")) {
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
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Each case is keyed by the clicked view's id; ids with no case do nothing.
		switch (v.getId()) {
		case R.id.crossIcon:
			crossBtn.setVisibility(View.GONE);
			name.setText("");
			break;
		case R.id.createExercise:
			// Checks run in order: name not empty, then body group chosen, then connectivity. The
			// three trimmed strings become params[0..2] of the task.
			String getName = name.getText().toString().trim();
			String loadValues = loadValue.getText().toString().trim();
			String durationValue = durationvalue.getText().toString().trim();
			if (getName.length() > 0) {
				// A label reading "select body group", in any case, counts as no choice made.
				if (!BodyGroupText.getText().toString().toLowerCase().equals("select body group")) {
					if (internet.isOnline())
						new AddCustomExercise()
								.execute(getName, loadValues, durationValue);
					else
						Constants.SimpleMsg(context, getResources()
								.getString(R.string.no_connection), true);
				} else {
					Constants.SimpleMsg(context,
							"Kindly select body group", true);
				}
			} else {
				Constants.SimpleMsg(context, "Kindly enter exercise name.",
						true);
			}
			break;
		case R.id.timed:
			effort.setTextColor(Color.BLACK);
			effort.setBackgroundResource(R.drawable.seg_2boxes_right);
			timed.setTextColor(Color.WHITE);
			timed.setBackgroundResource(R.drawable.seg_2boxes_left_h);
			weightLayout.setVisibility(View.GONE);
			timeLayout.setVisibility(View.VISIBLE);
			// Switching type leaves load_type as it was, so a weight unit can remain selected
			// after choosing timed until Min or Sec is tapped.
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
			// Adds 1 with no upper bound, for example 4 becomes 5; the label must hold an integer
			// or parseInt throws.
			int getValue = Integer.parseInt(loadValue.getText().toString()
					.trim());
			getValue++;
			loadValue.setText("" + getValue);
			break;

		case R.id.loadDown:
			int getValues = Integer.parseInt(loadValue.getText().toString()
					.trim());
			// Stops at 0: 1 becomes 0, and 0 stays 0.
			if (getValues != 0) {
				getValues--;
				loadValue.setText("" + getValues);
			}
			break;

		case R.id.breakUp:
			int value = Integer.parseInt(durationvalue.getText().toString()
					.trim());
			// Steps by 10 with no upper bound, for example 30 becomes 40.
			value += 10;
			durationvalue.setText("" + value);
			break;

		case R.id.breakDown:
			int duration = Integer.parseInt(durationvalue.getText().toString()
					.trim());
			// The decrement is skipped when the value is 0, and stops at 0, for example 5
			// becomes 0.
			if (duration != 0) {
				duration = Math.max(duration - 10, 0);
				durationvalue.setText("" + duration);
			}
			break;
		case R.id.bodyGroupText:
			BodyGroupPopup();
			break;
		}
	}

	/**
	 * Takes name, load increment and break duration as params. It returns null when a server
	 * response was handled and Constants.REQUEST_FAILED when an exception occurred.
	 */
	class AddCustomExercise extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request, so the spinner shows while the post is in
			// flight.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(final String... params) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(
						Constants.SERVICE);
				JSONObject jsonObject = new JSONObject();

				System.out.println("IIDDDDDD  " + bgID);
				// An edit must also send exercise_id, which came from the "id" extra; creating
				// sends only the method name.
				if (method_name.equals("edit_super_exercise")) {
					jsonObject.put("method", method_name);
					jsonObject.put("exercise_id", exercise_id);
				} else {
					jsonObject.put("method", method_name);
				}
				jsonObject.put("login_token", login_token);
				jsonObject.put("exercise_name", params[0]);
				jsonObject.put("body_group", bgID);
				// Sent as a number, unlike the other fields, which are strings.
				jsonObject.put("exercise_type", exercise_type);
				jsonObject.put("load_increment", params[1]);
				jsonObject.put("break_duration", params[2]);
				jsonObject.put("load_name", load_type);
				httpPost.setEntity(new StringEntity(jsonObject.toString(),
						"utf-8"));
				HttpResponse response = httpClient.execute(httpPost);
				if (response != null) {
					String result = EntityUtils.toString(response.getEntity());
					// The connection manager is shut down once the body has been read into a
					// string.
					httpClient.getConnectionManager().shutdown();
					System.out.println("edit or new exercise Detail " + result);
					final JSONObject json = new JSONObject(result);
					// An "err-code" of "0" means success. Another code shows the server message,
					// and a missing key throws, which is caught below.
					if (json.getString("err-code").equals("0")) {
						// Posted to the UI thread because it changes the shared list, views and
						// the activity stack.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									map = new HashMap<String, Object>();
									map.put("name", params[0]);
									map.put("body_group", bgID);
									map.put("exercise_type", exercise_type);
									map.put("load_name", load_type);
									map.put("break_duration", params[2]);
									map.put("load_increment", params[1]);
									load_value = params[1];
									if (!method_name
											.equals("edit_super_exercise")) {
										// Only a new exercise gets the server's exercise_id; an
										// edit keeps the id already stored in its entry.
										map.put("id", json
												.getString("exercise_id"));
									}
									// On success an edit replaces the keys of the entry at its
									// "position"; a new exercise, with its server-issued "id",
									// is added to LoginScreen.list.
									if (method_name.equals("edit_super_exercise")) {
										LoginScreen.list.get(position).putAll(map);
									} else {
										// New entries are stored with break_type "1".
										map.put("break_type", "1");
										LoginScreen.list.add(map);
									}
									AdminAllExerciseAdapter adapter = new AdminAllExerciseAdapter(context,
											LoginScreen.list);
									adapter.notifyDataSetChanged();
									progressBar.setVisibility(View.GONE);
									CustomToast(context,
											json.getString("message"));
									// Runs once map is built. The "exercise" extra decides whether
									// to open AddAdminExercises with the result map or just close
									// this screen.
									if (getIntent().hasExtra("exercise")) {
										Intent intent = new Intent(AdminCreateExercise.this,
												AddAdminExercises.class);
										// Forwards the saved map together with the caller's own
										// "name" and "id" extras.
										intent.putExtra("open", map)
												.putExtra("name",
														getIntent().getStringExtra("name"))
												.putExtra("id",
														getIntent().getStringExtra("id"));
										startActivity(intent);
									} else {
										finish();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}

							}
						});

					} else {
						// On a server-side error the form stays open so the user can change the
						// values and retry.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								try {
									progressBar.setVisibility(View.GONE);
									CustomToast(context,
											json.getString("message"));
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}

				}
			} catch (Exception e) {
				// Network and JSON errors are printed, and onPostExecute tells the user.
				e.printStackTrace();
				return Constants.REQUEST_FAILED;
			}
			// Null tells onPostExecute that the message, if any, was already shown.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground and hides the spinner on every path.
			progressBar.setVisibility(View.GONE);
			if (result != null) {
				CustomToast(context, result);
			}
		}
	}

	/**
	 * Each call builds a new dialog and stores it in the static field, then sorts the shared body
	 * group list by name and shows it.
	 */
	private void BodyGroupPopup() {
		dialog = new Dialog(context);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inflation_spinner);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible around
		// the list.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ListView listView = (ListView) dialog.findViewById(R.id.listView);
		
		// String.compareTo is case-sensitive, so "Arms" comes before "Legs" and every uppercase
		// initial comes before a lowercase one, for example "Back" before "abs". A null or
		// non-String name throws inside the try, and that pair is treated as equal.
		Collections.sort(bodyGroupList, new Comparator<HashMap<String, Object>>() {
			@Override
			public int compare(HashMap<String, Object> mapping1,
					HashMap<String, Object> mapping2) {
				try {
					String bn1 = (String) mapping1.get("name");
					String bn2 = (String) mapping2.get("name");
					return bn1.compareTo(bn2);
				} catch (Exception e) {
					e.printStackTrace();
					return 0;
				}
			}
		});
		listView.setAdapter(new SpinnerAdapter(context, bodyGroupList, 1));
		System.out.println("" + bodyGroupList);
		dialog.show();
	}
	/**
	 * The given context must be an Activity, because its layout inflater is used. The message is
	 * shown at the bottom centre for the long duration, and a null message appears as "null".
	 */
	public void CustomToast(Context context, String msg) {
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.inflation_custom_toast, null);
		TextView text = (TextView) view.findViewById(R.id.text);
		text.setText("" + msg);
		Toast toast = new Toast(context);
		toast.setView(view);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
}
