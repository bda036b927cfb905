/*
 * Collects sign-up details, validates them on the UI thread and registers the user by posting a
 * JSON request to the web service from a background task. The submit handler copies the form into
 * activity fields, which UserRegister later reads when building the request. Those fields must
 * therefore be set before the task runs. Fields can be prefilled from intent extras passed to the
 * screen. On success, a non-cancelable popup sends the user back to LoginFragment, and the back
 * button does the same.
 */
package com.tortatro.gym;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import constatnts.Constants;
import constatnts.Internet;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RegisterScreen extends Activity {

	Context context;
	EditText fname, lname, email, conPassword, userName, password;
	Button submit;
	String getFname, getLname, getUsertName, getconPassword, getEmail,
			getPassword, profilePic;
	RadioGroup radioGroup;
	/**
	 * Position of the checked unit option within radioGroup; it is captured at submit and used by
	 * UserRegister to choose the units value.
	 */
	private int radioIndex;
	RadioButton metric, usImperial;
	ProgressBar progressBar;
	/**
	 * Connectivity check consulted just before the registration request is started.
	 */
	Internet internet;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the default transition with a slide animation as this screen opens.
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

		setContentView(R.layout.registration_screen);
		context = this;
		internet = new Internet(context);

		// Must run before the listener is attached, because it assigns submit.
		Init();

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// get selected radio button from radioGroup
				int radioButtonID = radioGroup.getCheckedRadioButtonId();
				View radioButton = radioGroup.findViewById(radioButtonID);
				 // indexOfChild gives the button's position among the group's children, for
				 // example 0 for the first and 1 for the second. When no button is checked, no
				 // view is found and the index is -1.
				 radioIndex = radioGroup.indexOfChild(radioButton);

				System.out.println("     ,,,   " + radioIndex);

				// Stored in activity fields because UserRegister reads them later, from the
				// background thread.
				getUsertName = userName.getText().toString().trim();
				getFname = fname.getText().toString().trim();
				getLname = lname.getText().toString().trim();
				getEmail = email.getText().toString().trim();
				getPassword = password.getText().toString().trim();
				getconPassword = conPassword.getText().toString().trim();

				// This check covers username, first name, last name and password. Email is tested
				// next against a pattern, which also rejects an empty value, and the confirm field
				// is covered by the match test.
				if (getUsertName.length() > 0 && getFname.length() > 0
						&& getLname.length() > 0 && getFname.length() > 0
						&& getPassword.length() > 0 && getFname.length() > 0) {
					if (!isEmailValid(getEmail)) {
						Constants.SimpleMsg(context,
								"Please enter correct email address", true);

					} else {
						// The comparison uses the trimmed values, so trailing spaces do not cause
						// a mismatch.
						if (!getPassword.equals(getconPassword)) {

							Constants.SimpleMsg(context, "password do not match", true);

						} else {
							if (internet.isOnline()) {
								new UserRegister().execute();
							} else {
								Constants.SimpleMsg(context,
										getResources().getString(
												R.string.no_connection), true);

							}

						}
					}

				} else {
					Constants.SimpleMsg(context, "All fields are required", true);

				}

			}

		});

	}

	private void Init() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		fname = (EditText) findViewById(R.id.fname);
		lname = (EditText) findViewById(R.id.lname);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		conPassword = (EditText) findViewById(R.id.conpassword);
		userName = (EditText) findViewById(R.id.userName);
		submit = (Button) findViewById(R.id.submit);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		metric = (RadioButton) findViewById(R.id.metricButton);
		usImperial = (RadioButton) findViewById(R.id.usButton);
		// Defaults to empty so the request always carries a profile_pic string; it is replaced by
		// the extra when the screen is opened with prefilled data.
		profilePic = "";
		// When the caller supplies an email extra, that value fills both the username and email
		// fields, and the other extras fill the names and picture.
		if (getIntent().hasExtra("email")) {
			userName.setText(getIntent().getStringExtra("email"));
			email.setText(getIntent().getStringExtra("email"));
			fname.setText(getIntent().getStringExtra("first_name"));
			lname.setText(getIntent().getStringExtra("last_name"));
			profilePic = getIntent().getStringExtra("profilePic");
		}

	}

	boolean isEmailValid(CharSequence email) {
		// Requires a full match against Android's built-in email pattern, so empty text fails.
		return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	private void FinishAlert(String msg) {
		final Dialog dialog = new Dialog(context);
		// Not cancelable and with the cancel button hidden, so OK is the only way to leave the
		// popup.
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inflation_every_popup);
		// A transparent window background lets the popup layout's own background show.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView msgText = (TextView) dialog.findViewById(R.id.msgText);
		msgText.setText("" + msg);

		Button ok = (Button) dialog.findViewById(R.id.okButton);
		ok.setText("OK");
		Button cancel = (Button) dialog.findViewById(R.id.cancelButton);
		cancel.setVisibility(View.GONE);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Returns to LoginFragment with CLEAR_TOP and finishes this screen, so Back does
				// not return to the submitted form.
				Intent intent = new Intent(context, LoginFragment.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();

				dialog.dismiss();
			}
		});

		dialog.show();

	}

	@Override
	public void onBackPressed() {
		// Back follows the same path as the success popup instead of the default finish.
		Intent intent = new Intent(context, LoginFragment.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			EasyTracker.getInstance(this).activityStart(this);
			FlurryAgent.onStartSession(RegisterScreen.this,
					"FLURRY_API_KEY_PLACEHOLDER");
        

		} catch (Exception exception) {
			System.out.println("Flurry agent catc exception   "
					+ exception.getLocalizedMessage());
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.init(this, "FLURRY_API_KEY_PLACEHOLDER");
			FlurryAgent.onStartSession(this, "FLURRY_API_KEY_PLACEHOLDER");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		FlurryAgent.onEndSession(this);
	}

	class UserRegister extends AsyncTask<String, String, String> {
		/**
		 * Stays null if the request throws or no response comes back; onPostExecute then fails to
		 * parse it and shows REQUEST_FAILED.
		 */
		String Result = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... arg0) {
			try {
				DefaultHttpClient mHttpclient = new DefaultHttpClient();
				HttpPost mHttpPost = new HttpPost(Constants.SERVICE);
				JSONObject mJsonObject = new JSONObject();
				mJsonObject.put("username", getUsertName);
				// Sends the confirm value, which equals the password after the match check.
				// Gender, city, contact and dob are sent empty.
				mJsonObject.put("password", getconPassword);
				mJsonObject.put("name", getFname + " " + getLname);
				mJsonObject.put("gender", "");
				mJsonObject.put("city", "");
				mJsonObject.put("contact", "");
				mJsonObject.put("email", getEmail);
				mJsonObject.put("dob", "");
				mJsonObject.put("profile_pic", profilePic);
				mJsonObject.put("method", "user_register");
				// An index of 0 sends "metric" and 1 sends "us/imperial"; any other index, such as
				// -1, leaves units out of the request.
				if(radioIndex==0){
					mJsonObject.put("units","metric");

				}
				else
					if(radioIndex==1){
						mJsonObject.put("units","us/imperial");
					}
				mHttpPost.setEntity(new StringEntity(mJsonObject.toString(),
						"utf-8"));
				HttpResponse mHttoResponse = mHttpclient.execute(mHttpPost);
				if (mHttoResponse != null) {
					Result = EntityUtils.toString(mHttoResponse.getEntity());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return Result;
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errCode = jsonObject.getString("err-code");
				// On "0", the success popup leads the user to login; otherwise the server message
				// is shown and the form stays open for editing.
				if (errCode.equals("0")) {
					String msg = jsonObject.getString("message");
					FinishAlert(msg);

				} else {
					String msg = jsonObject.getString("message");
					Constants.SimpleMsg(context, msg, true);
				}

			} catch (Exception e) {
				progressBar.setVisibility(View.GONE);
				e.printStackTrace();
				Constants.SimpleMsg(context, Constants.REQUEST_FAILED, true);
			}
			// Hides the bar on every path; on the catch path it was already hidden.
			progressBar.setVisibility(View.GONE);
		}
	}
}
