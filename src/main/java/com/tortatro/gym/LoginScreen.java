/*
 * Signs a user in against the JSON web service at Constants.SERVICE and loads that user's data
 * before moving on. Tapping getStarted checks the fields and the connection, then LoginClass posts
 * the credentials. On success it stores the token and profile in the "121GYM" preferences and
 * hands the token to AdminExercises for user type "1" or to getAllData for user type "2".
 * getAllData copies workouts, body groups, exercises, tags and per-tag exercise sets into the
 * local Database, which Init empties each time the screen is created, and then opens HomeScreen.
 * The forgot-password link opens a dialog that runs Forgot, and messages and progress-bar changes
 * made inside doInBackground go through runOnUiThread.
 */
package com.tortatro.gym;

import adminpackage.AdminTag;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import constatnts.Constants;
import constatnts.Internet;

import database.Database;
import database.Names;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoginScreen extends Activity implements OnClickListener {
	/**
	 * Set to this activity in Init; the background tasks cast it back to Activity to reach
	 * runOnUiThread and the layout inflater.
	 */
	Context				context;
	EditText			password, username;
	RelativeLayout		getStarted;
	Intent				intent					= null;
	Database			database				= null;
	/**
	 * Hold the trimmed field values read on the click; LoginClass reads them from its worker
	 * thread rather than receiving them as parameters.
	 */
	String				getPassword, getusername;
	Internet			internet;
	ProgressBar			progressBar;
	SharedPreferences	preferences;
	Editor				editor;
	/**
	 * Filled by AdminExercises with one map per default exercise, keyed id, name, body_group,
	 * exercise_type, break_type, load_name, break_duration and load_increment. It is replaced on
	 * each successful fetch and left as it was when a fetch fails.
	 */
	public static ArrayList<HashMap<String, Object>> list;
	/**
	 * Filled the same way by AdminExercises, with one map per body group keyed id and name.
	 */
	public static ArrayList<HashMap<String, Object>> bodyGroupList;

	TextView			forgotPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Sets the slide animation for the transition into this screen; it is called before the
		// layout is set.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		setContentView(R.layout.login_screen);

		Init();
	}

	private void Init() {
		context = LoginScreen.this;

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		database = new Database(context);
		internet = new Internet(context);

		password = (EditText) findViewById(R.id.password);
		username = (EditText) findViewById(R.id.username);

		getStarted = (RelativeLayout) findViewById(R.id.getStarted);
		getStarted.setOnClickListener(this);

		forgotPassword = (TextView) findViewById(R.id.forgotPassword);
		forgotPassword.setOnClickListener(this);
		preferences=context.getSharedPreferences("121GYM", MODE_PRIVATE);
		editor=preferences.edit();
		
		// Runs on each creation, before any login, so getAllData later inserts into tables that
		// DeleteAllTAbles has just cleared.
		database.DeleteAllTAbles();
		
		// Also clears the stored userImageBitmap value in the same preferences file. commit writes
		// synchronously before Init returns.
		context.getSharedPreferences("121GYM", MODE_PRIVATE).edit().putString("userImageBitmap", null).commit();
		
	}

	@Override
	public void onStart() {
		// EasyTracker from Google Analytics records this activity's start and stop so the screen
		// is tracked.
		EasyTracker.getInstance(context).activityStart(this);
		super.onStart();
	}

	@Override
	public void onStop() {
		EasyTracker.getInstance(context).activityStop(this);
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgotPassword:

			ForgotDialog();
			
			break;
		case R.id.getStarted:

			// Both values are trimmed, so input made only of spaces counts as empty. The username
			// is checked first, so an empty username shows "All required fields." even when a
			// password was typed.
			getusername = username.getText().toString().trim();
			getPassword = password.getText().toString().trim();

			if (getusername.length() > 0) {
				if (getPassword.length() > 0) {
					// The login request is sent only when both fields are filled and Internet
					// reports a connection; otherwise the no_connection message is shown and
					// nothing is sent.
					if (internet.isOnline()) {

						new LoginClass().execute();
					} else {
						Constants.SimpleMsg(context, getResources().getString(R.string.no_connection), true);
					}
				} else {
					CustomToast(context, "Please enter password.");
				}
			} else {
				CustomToast(context, "All required fields.");
			}

			break;
		}

	}

	/*
	 * 
	 * Our class extending AsyncTask
	 */
	class LoginClass extends AsyncTask<String, String, String> {
		/**
		 * Stays null when the request or the body read fails; the JSON parse below then throws,
		 * which leads to the REQUEST_FAILED message.
		 */
		String	Result	= null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The bar stays visible after this task ends on success, and is hidden by the chained
			// task's onPostExecute or by the failure branches below.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Constants.SERVICE);

				// The body is a single JSON object with method, username and password, sent UTF-8
				// encoded as the POST entity.
				JSONObject jsObjSend = new JSONObject();
				jsObjSend.put("method", "user_login");
				jsObjSend.put("username", getusername);
				jsObjSend.put("password", getPassword);

				StringEntity se = new StringEntity(jsObjSend.toString(), HTTP.UTF_8);
				httpPost.setEntity(se);
				HttpResponse httpResponse = httpclient.execute(httpPost);
				if (httpResponse != null) {
					try {
						Result = EntityUtils.toString(httpResponse.getEntity());
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println("Login Detail " + Result);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			try {
				final JSONObject object = new JSONObject(Result);

				String errCode = object.getString("err-code");

				if (errCode.equals("0")) {
					
					// The message object is read before user_type is checked, so a success
					// response without it fails for both user types and ends in REQUEST_FAILED.
					JSONObject objectMessage=object.getJSONObject("message");
					
					String loginToken = object.getString("login_token");
					String userType = object.getString("user_type");
					// User type "1": only the token, under admin_login_token, and the type are
					// stored, then AdminExercises fetches the default exercises with that token.
					if (userType.equals("1")) {
						editor.putString("admin_login_token", loginToken).putString("user_type", userType).commit();
						new AdminExercises().execute(loginToken);
					} else if (userType.equals("2")) {
						// units is saved lower-cased, which getAllData's comparison with
						// "us/imperial" depends on; for example "US/Imperial" is stored as
						// "us/imperial".
						String units=objectMessage.getString("units");
						String user_id=objectMessage.getString("user_id");
						
						editor.putString("UserDetail", objectMessage.toString())
								.putString("user_type", userType)
								.putString("login_token", loginToken).putString("user_id", user_id).putString("units", units.toLowerCase()).commit();
						// The follow-up task gets the token as params[0]; getAllData has no
						// onPreExecute, so the bar shown above stays up until its onPostExecute.
						new getAllData().execute(loginToken);
					}

				} else {
					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							try {
								// The server's message is shown on the UI thread because this code
								// runs inside doInBackground.
								String msg = object.getString("message");
								Constants.SimpleMsg(context, msg, true);

								progressBar.setVisibility(View.GONE);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

				}
			} catch (Exception e) {
				((Activity) context).runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
						Constants.SimpleMsg(context, Constants.REQUEST_FAILED, true);
					}
				});
				e.printStackTrace();
			}

			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

		}
	}

	/*
	 * Init the pebbles
	 * 
	 * getAllData Async Task
	 */

	class getAllData extends AsyncTask<String, String, String> {
		/**
		 * Starts as an empty string and holds the raw response after the read. A non-zero
		 * err-code, a parse or field error, or a network failure sets it to null so that
		 * onPostExecute shows REQUEST_FAILED.
		 */
		String	Result	= "";

		@Override
		protected String doInBackground(String... params) {
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Constants.SERVICE);
				JSONObject jsObjSend = new JSONObject();
				// params[0] is the login token passed in by LoginClass.
				jsObjSend.put("login_token", params[0]);
				jsObjSend.put("method", "all_data");

				StringEntity se = new StringEntity(jsObjSend.toString(), HTTP.UTF_8);
				httpPost.setEntity(se);
				HttpResponse httpResponse = httpclient.execute(httpPost);
				if (httpResponse != null) {
					Result = EntityUtils.toString(httpResponse.getEntity());
					System.out.println("All Data Result is  " + Result);

					try {

						JSONObject object = new JSONObject(Result);

						String errCode = object.getString("err-code");

						if (errCode.equals("0")) {

							JSONArray actualObj = object.getJSONArray("actualData");
							JSONObject msgObject = object.getJSONObject("message");

							// adding actual data
							for (int i = 0; i < actualObj.length(); i++) {

								JSONObject jsonObject = actualObj.getJSONObject(i);

								String u_id = jsonObject.getString("user_id");
								String s_id = jsonObject.getString("set_id");
								String set_rep = jsonObject.getString("set_rep");
								String set_val = jsonObject.getString("set_value");

								String e_id = jsonObject.getString("exercise_id");
								String s_target = jsonObject.getString("set_target");
								String duration = jsonObject.getString("duration");
								String matchdate = jsonObject.getString("matchdate");

								// set_target is parsed to an int. A non-numeric value throws,
								// abandons the rest of the import and ends in REQUEST_FAILED,
								// while rows already added stay in the database.
								database
										.addPebbledata(new Names(u_id, s_id, set_rep, set_val, e_id, Integer.parseInt(s_target), duration, matchdate));

							}
							// The workout count has its own try, so a missing or malformed
							// workouts object does not stop the import of groups, exercises and
							// tags that follows.
							try {
								if (object.has("workouts")) {
									JSONObject workoutObj = object.getJSONObject("workouts");
									
									String count = workoutObj.getString("workouts");
									database.AddWorkoutCounts(count);
								
								
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

							// adding body group list
							if (msgObject.has("group")) {
								// Each section keyed in message is optional and skipped when
								// absent. A present entry that lacks a field or has a non-numeric
								// ID still aborts the whole import.
								JSONArray groupArray = msgObject.getJSONArray("group");
								for (int i = 0; i < groupArray.length(); i++) {
									JSONObject gpObject = groupArray.getJSONObject(i);
									database.AddBodyGroups(new Names(Integer.parseInt(gpObject.getString("ID")), gpObject.getString("Name")));
								}

							}

							// adding exercise list
							if (msgObject.has("exercise")) {
								JSONArray exerciseArray = msgObject.getJSONArray("exercise");
								for (int i = 0; i < exerciseArray.length(); i++) {
									JSONObject exObject = exerciseArray.getJSONObject(i);
									
									
									// user_id is optional for each exercise and is stored as an
									// empty string when absent.
									String userId="";
									if(exObject.has("user_id"))
									{
										userId=exObject.getString("user_id");
									}
									
									
									
									String lName=exObject.getString("LoadName");
									// The label becomes "Pound" when the server says kg in any
									// letter case and the saved units equal "us/imperial". For
									// example, LoadName "KG" with units "us/imperial" is stored as
									// "Pound", while "lbs" or metric units leave it unchanged;
									// only the label changes.
									if(lName.toLowerCase().equals("kg")&&context.getSharedPreferences("121GYM", MODE_PRIVATE).getString("units", "").equals("us/imperial"))
									{
										lName="Pound";
									}
									database.AddAllExercises(new Names(Integer.parseInt(exObject.getString("ID")), exObject.getString("Name"), exObject
											.getString("BodyGroup"), exObject.getString("ExerciseType"), exObject.getString("BreakType"), lName,exObject
											.getString("LoadIncrement"), exObject.getString("BreakDuration"),userId));
								}

							}

							// adding tags
							if (msgObject.has("tags")) {
								
								
								JSONArray tagArray = msgObject.getJSONArray("tags");
								for (int i = 0; i < tagArray.length(); i++) {
									JSONObject tagObject = tagArray.getJSONObject(i);
									database.addTags(new Names(Integer.parseInt(tagObject.getString("id")), tagObject.getString("tag_name"), tagObject
											.getString("status")));
								}
							}

							// adding User's doings
							if (msgObject.has("user_data")) {
								JSONArray userDataArray = msgObject.getJSONArray("user_data");

								for (int i = 0; i < userDataArray.length(); i++) {
									JSONObject userDataObject = userDataArray.getJSONObject(i);
									// Each user_data entry pairs one tag object with its exercises
									// under the key "excercise", and each exercise carries its own
									// sets array.
									JSONObject tagObject = userDataObject.getJSONObject("tag");

									String tag_name = tagObject.getString("tag_name");
									// The status value is not kept, but getString still throws
									// when the key is missing, so every tag must carry it.
									tagObject.getString("status");
									String tag_id = tagObject.getString("id");
									JSONArray exArray = userDataObject.getJSONArray("excercise");
									for (int j = 0; j < exArray.length(); j++) {
										JSONObject exObject = exArray.getJSONObject(j);
										String exerName = exObject.getString("exercise_name");
										String exId = exObject.getString("id");
										String load_name = exObject.getString("load_name");
										if(load_name.toLowerCase().equals("kg")&&context.getSharedPreferences("121GYM", MODE_PRIVATE).getString("units", "").equals("us/imperial"))
										{
											load_name="Pound";
										}
										String load_increment = exObject.getString("load_increment");
										String ex_type = exObject.getString("exercise_type");
										String brk_duration = exObject.getString("break_duration");
										String body_group = exObject.getString("body_group");
										JSONArray setArray = exObject.getJSONArray("sets");
										// Stays empty when the key is absent. When present it is
										// normalised so "1" stays "1" and any other value, for
										// example "2" or "yes", becomes "0".
										String custom="";
										if(exObject.has("custom"))
										{
											  custom = exObject.getString("custom");
											  System.out.println("custom1    "+custom);
											  if(custom.equals("1"))
											  {
												  custom="1";
											  }
											  else
											  {
												  custom="0";
											  }
											  System.out.println("custom22    "+custom);
										}
										

										// The detail row for the exercise is written before its
										// sets, with the constant "1" in the sixth argument.
										database.AddDataInDetail(new Names(tag_id,tag_name, exId, exerName,custom, "1", ex_type, load_increment, brk_duration,
												load_name, body_group));

										for (int k = 0; k < setArray.length(); k++) {

											JSONObject setObjects = setArray.getJSONObject(k);
											String set = setObjects.getString("set_rep");
											
											
											
											String value = setObjects.getString("set_value");
											
											String set_id = setObjects.getString("id");
											
											
											
											

											// label kg loads as pounds for imperial units; the value is kept as is
											if(load_name.toLowerCase().equals("kg")&&context.getSharedPreferences("121GYM", MODE_PRIVATE).getString("units", "").equals("us/imperial"))
											{
												load_name="Pound";
											}

											// Each set row carries its own id, the repetitions and
											// value, and the parent exercise id together with that
											// exercise's load name and increment.
											database.addSets(new Names(set_id,set, exId, value, load_name, load_increment));

										}

									}

								}

							}

							// With a "logout" extra in the launching intent the screen simply
							// finishes and no HomeScreen is started. Otherwise HomeScreen is
							// opened, and both this activity and the one held in
							// LoginFragment.fragmentAct are finished.
							if (getIntent().hasExtra("logout")) {
								finish();
							} else {
								intent = new Intent(context, HomeScreen.class);
								context.startActivity(intent);
								((Activity) context).runOnUiThread(new Runnable() {

									@Override
									public void run() {
										// Hides the bar shown by LoginClass, on the UI thread
										// because this still runs in doInBackground.
										progressBar.setVisibility(View.GONE);
									}
								});
								LoginFragment.fragmentAct.finish();
								finish();
							}

						}
						else {
							// A non-zero err-code from all_data counts as a failure, just like a
							// parse error.
							Result = null;
						}
					} catch (Exception e) {
						e.printStackTrace();
						Result = null;
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				Result = null;
			}
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The bar is hidden here for every result, including the failure cases that set Result
			// to null.
			progressBar.setVisibility(View.GONE);
			// null when the data could not be fetched or stored
			if (result == null) {
				Constants.SimpleMsg(context, Constants.REQUEST_FAILED, true);
			}
		}
	}

	class Forgot extends AsyncTask<String, String, String> {
		/**
		 * Null when the request fails, so the parse in onPostExecute throws and REQUEST_FAILED is
		 * shown.
		 */
		String	Result	= null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Constants.SERVICE);

				JSONObject jsObjSend = new JSONObject();
				// params[0] is the trimmed address that ForgotDialog has already checked with
				// isEmailValid.
				jsObjSend.put("email", params[0]);
				jsObjSend.put("method", "forgot_password");

				StringEntity se = new StringEntity(jsObjSend.toString(), HTTP.UTF_8);
				httpPost.setEntity(se);
				HttpResponse httpResponse = httpclient.execute(httpPost);
				if (httpResponse != null) {
					Result = EntityUtils.toString(httpResponse.getEntity());
					System.out.println("Forgot Detail " + Result);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {

				JSONObject object = new JSONObject(result);

				String msg = null;
				String errCoe = object.getString("err-code");
				msg = object.getString("message");
				// The server message is shown for both success and error codes. Only a response
				// that is not JSON, or that lacks err-code or message, falls through to
				// REQUEST_FAILED.
				if (errCoe.equals("0")) {
					Constants.SimpleMsg(context, msg, true);

				} else {
					Constants.SimpleMsg(context, msg, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Constants.SimpleMsg(context, Constants.REQUEST_FAILED, true);
			}
			// Reached after both the message and the failure paths, so the bar is always hidden.
			progressBar.setVisibility(View.GONE);
		}
	}

	boolean isEmailValid(CharSequence email) {
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/*
	 * Get The forgot password
	 */
	private void ForgotDialog() {

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inflate_forgot_password);
		dialog.setCancelable(true);
		// The dialog fills the screen width and wraps its height; being cancelable, the back key
		// closes it.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		dialog.show();
		final EditText forgotMail = (EditText) dialog.findViewById(R.id.forgotEmail);
		Button forgotSubmit = (Button) dialog.findViewById(R.id.forgotSubmit);
		forgotSubmit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String getFmail = forgotMail.getText().toString().trim();
				if (getFmail.length() > 0) {
					{
						// An empty field and an invalid address each show their own message and
						// leave the dialog open for correction.
						if (isEmailValid(getFmail)) {

							if (internet.isOnline()) {
								new Forgot().execute(getFmail);
							} else {
								Constants.SimpleMsg(context, context.getResources().getString(R.string.no_connection), true);
							}
							// The dialog closes after any valid address, even when the device is
							// offline and no request was sent.
							dialog.dismiss();
						} else {
							Constants.SimpleMsg(context, "Please enter correct email address", true);
						}
					}
				} else {
					Constants.SimpleMsg(context, "Field can not be empty.", true);
				}
			}
		});

	}

	/*
	 * Show Custom Toast From This activity
	 */
	public void CustomToast(Context contextt, String msg) {
		// contextt must be an Activity, because it is cast to reach the layout inflater.
		LayoutInflater inflater = ((Activity) contextt).getLayoutInflater();
		View layout = inflater.inflate(R.layout.inflation_custom_toast, null);
		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText("" + msg);
		Toast toast = new Toast(contextt);
		toast.setView(layout);
		// Shown near the bottom, centred horizontally with zero offsets, for the long toast
		// duration.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 00, 00);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	
	
	/*
	 * admin exercises
	 * 
	 */
	/*
	 * 
	 * Our class extending AsyncTask
	 */
	class AdminExercises extends AsyncTask<String, String, String> {
		/**
		 * Null until the body is read; it is returned unchanged, and onPostExecute does not
		 * inspect it.
		 */
		String	Result	= null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				DefaultHttpClient httpclient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Constants.SERVICE);

				JSONObject jsObjSend = new JSONObject();
				jsObjSend.put("method", "default_exer");
				// params[0] is the admin token that LoginClass also saved under admin_login_token.
				jsObjSend.put("login_token", params[0]);

				StringEntity se = new StringEntity(jsObjSend.toString(), HTTP.UTF_8);
				httpPost.setEntity(se);
				HttpResponse httpResponse = httpclient.execute(httpPost);
				if (httpResponse != null) {
					try {
						Result = EntityUtils.toString(httpResponse.getEntity());
						System.out.println("thes ending data is   "+jsObjSend);

						final JSONObject object = new JSONObject(Result);

						String errCode = object.getString("err-code");

						if (errCode.equals("0")) {
							JSONArray messageArray = object.getJSONArray("message");
							JSONArray bodyGroupArray = object.getJSONArray("bodygroup");

							// Both static lists are rebuilt from scratch, and AdminTag is started
							// only after both loops finish, so it never starts while either is
							// partly filled.
							bodyGroupList = new ArrayList<HashMap<String, Object>>();

							for (int i = 0; i < bodyGroupArray.length(); i++) {
								JSONObject jsonO = bodyGroupArray.getJSONObject(i);

								HashMap<String, Object> map = new HashMap<String, Object>();
								String id = jsonO.getString("ID");
								String name = jsonO.getString("Name");

								map.put("id", id);
								map.put("name", name);
								bodyGroupList.add(map);
							}

							list = new ArrayList<HashMap<String, Object>>();

							for (int j = 0; j < messageArray.length(); j++) {
								JSONObject obj = messageArray.getJSONObject(j);

								HashMap<String, Object> map = new HashMap<String, Object>();

								String id = obj.getString("ID");
								String name = obj.getString("Name");
								String body_group = obj.getString("BodyGroup");
								String exercise_type = obj.getString("ExerciseType");
								String break_type = obj.getString("BreakType");
								String load_name = obj.getString("LoadName");
								String break_duration = obj.getString("BreakDuration");
								String load_increment = obj.getString("LoadIncrement");

								map.put("id", id);
								map.put("name", name);
								map.put("body_group", body_group);
								map.put("exercise_type", exercise_type);
								map.put("break_type", break_type);
								map.put("load_name", load_name);
								map.put("break_duration", break_duration);
								map.put("load_increment", load_increment);

								list.add(map);
							}
							
							// Started from the worker thread once the lists are complete; this
							// screen is not finished, unlike the user path.
							startActivity(new Intent(context,AdminTag.class));
							

						}

						else {
							// A non-zero err-code shows the server's message, while an exception
							// in this block only hides the bar, without any message.
							final String msg = object.getString("message");
							((Activity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {

									Constants.SimpleMsg(context, msg, true);

								}
							});

						}

					} catch (Exception e) {
						e.printStackTrace();
						((Activity) context).runOnUiThread(new Runnable() {

							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
							}
						});

					}
					System.out.println("admin data is  :  " + Result);
				}

			} catch (Exception ex) {

				ex.printStackTrace();
			}

			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Hides the bar for the success and error-code paths, which do not hide it earlier.
			progressBar.setVisibility(View.GONE);
		}
	}

	

}
