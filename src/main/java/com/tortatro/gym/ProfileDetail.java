/*
 * Shows the signed-in user's profile from stored preferences, hosts the side drawer menu, and lets
 * the user change their password through a dialog that posts to the web service. Setup happens in
 * onStart rather than onCreate. onStart runs Init, which reads the token, the user JSON and the
 * cached picture and creates the drawer. It then runs Drawerlayouts, which wires the drawer rows.
 * A single onClick serves both screen buttons and drawer rows, and the password dialog is kept in
 * a field so the ChangePassword task can dismiss it once the server reports success.
 */
package com.tortatro.gym;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.navdrawer.SimpleSideDrawer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import constatnts.Constants;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class ProfileDetail extends Activity implements OnClickListener {

	/**
	 * Assigned in Init, so it is null until the first onStart; onClick and the ChangePassword task
	 * both rely on it.
	 */
	Context context;
	/**
	 * Holds the change-password dialog currently shown, so ChangePassword.onPostExecute can
	 * dismiss it; each ChangePasswordDialog call replaces it.
	 */
	Dialog dialog = null;
	SimpleSideDrawer drawer;
	TextView userNameBig,address, userName, email;
	ImageView menus, profilePic;
	Intent intent = null;
	Button changePassword, editProfile;
	/**
	 * Session token read from preferences in Init and sent with the change_password request; it is
	 * an empty string when none is stored.
	 */
	String login_token = "";
	ImageLoader imageLoader = ImageLoader.getInstance();
	LinearLayout ediWorkouts, settings, getPebble, sendFeedback, profile;
	ProgressBar progressBar = null;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the layout is set here; view lookups and listeners are done in Init from onStart,
		// so they are redone each time the activity becomes visible again.
		setContentView(R.layout.profile_detail);
	}

	/**
	 * Runs on every onStart, so the profile text and picture reflect whatever the "121GYM"
	 * preferences hold at that moment.
	 */
	private void Init() {
		context = this;
		SharedPreferences myPrefs = getSharedPreferences("121GYM",
				context.MODE_PRIVATE);
		login_token = myPrefs.getString("login_token", "");
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		profilePic = (ImageView) findViewById(R.id.profilePic);
		profilePic.setOnClickListener(this);
		// onStart runs this again on return; the drawer already wraps the content then.
		if (drawer == null) {
		drawer = new SimpleSideDrawer(this);
		drawer.setLeftBehindContentView(R.layout.inflate_drawer_layout);
		}
		changePassword = (Button) findViewById(R.id.changePassword);
		changePassword.setOnClickListener(this);
		editProfile = (Button) findViewById(R.id.editProfileBtn);
		editProfile.setOnClickListener(this);
		menus = (ImageView) findViewById(R.id.menus);
		menus.setOnClickListener(this);
		userNameBig = (TextView) findViewById(R.id.userNameBig);
		address = (TextView) findViewById(R.id.address);
		userName = (TextView) findViewById(R.id.username);
		email = (TextView) findViewById(R.id.email);

		SharedPreferences myPrefUserDetail = getSharedPreferences("121GYM",
				context.MODE_PRIVATE);
		String userDetails = myPrefUserDetail.getString("UserDetail", "");
		System.out.println("user data is  " + userDetails);
		JSONObject userJsonObj;
		try {
			// An empty or malformed UserDetail value makes this constructor throw, so none of the
			// text views are filled.
			userJsonObj = new JSONObject(userDetails);
			String getName = userJsonObj.getString("name");
			// getString throws when a key is absent, so each of the six lookups also acts as a
			// presence check; if any key is missing, the rest of the block is skipped. The gender,
			// contact and profile_pic values are read but not used.
			userJsonObj.getString("gender");
			String getEmail = userJsonObj.getString("email");
			userJsonObj.getString("contact");
			userJsonObj.getString("profile_pic");
			String city=userJsonObj.getString("city");
			
			// Sets up the shared ImageLoader with default settings; this is reached only when all
			// six keys were found.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			userName.setText("Name : "+getName);
			address.setText(""+city);
			email.setText("Email : "+getEmail);
			userNameBig.setText(""+getName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences profileImage = getSharedPreferences("121GYM",
				MODE_PRIVATE);
		String bitMAp = profileImage.getString("userImageBitmap", "");
		// The picture is cached as text; it is shown, cropped round by getCircularBitmap, only
		// when decoding yields a bitmap, otherwise the layout's image stays.
		bitmap = HomeScreen.decodeBase64(bitMAp);
		if (bitmap != null) {
			profilePic.setImageBitmap(HomeScreen.getCircularBitmap(bitmap));

		}
	}

	@Override
	protected void onStart() {

		super.onStart();
		try {
			// If starting the analytics session throws, the catch initialises Flurry with logging
			// on and starts the session again.
			EasyTracker.getInstance(this).activityStart(this);
			FlurryAgent.onStartSession(ProfileDetail.this,
					"FLURRY_API_KEY_PLACEHOLDER");

		} catch (Exception exception) {
			System.out.println("Flurry agent catc exception   "
					+ exception.getLocalizedMessage());
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.init(this, "FLURRY_API_KEY_PLACEHOLDER");
			FlurryAgent.onStartSession(this, "FLURRY_API_KEY_PLACEHOLDER");
		}
		// Init must run before Drawerlayouts, because Drawerlayouts searches the drawer that Init
		// creates for the menu rows.
		Init();
		Drawerlayouts();

	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		// Ends the sessions opened in onStart, so each start is paired with a stop.
		FlurryAgent.onEndSession(this);
	}

	/**
	 * Rows are looked up in the drawer's behind view rather than the activity content, since they
	 * come from inflate_drawer_layout.
	 */
	private void Drawerlayouts() {
		ediWorkouts = (LinearLayout) drawer.findViewById(R.id.editWorkouts);
		ediWorkouts.setOnClickListener(this);
		profile = (LinearLayout) drawer.findViewById(R.id.profile);
		profile.setOnClickListener(this);
		settings = (LinearLayout) drawer.findViewById(R.id.setting);
		settings.setOnClickListener(this);
		getPebble = (LinearLayout) drawer.findViewById(R.id.getPebble);
		getPebble.setOnClickListener(this);
		sendFeedback = (LinearLayout) drawer.findViewById(R.id.sendfeedback);
		sendFeedback.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Screen buttons and drawer rows share this handler and are told apart only by view id.
		switch (v.getId()) {
		case R.id.menus:
			drawer.openLeftSide();
			break;
		case R.id.editWorkouts:
			intent = new Intent(context, AllTags.class);
			// CLEAR_TOP reuses an AllTags instance already in the back stack and removes the
			// activities above it instead of stacking a new copy; the "open" extra is set to "no"
			// for that screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("open", "no");
			this.startActivity(intent);
			drawer.closeLeftSide();
			break;
		// The user is already on the profile, so the drawer is only closed.
		case R.id.profile:

			drawer.closeLeftSide();
			break;

		case R.id.setting:
			this.startActivity(new Intent(ProfileDetail.this, SettingScreen.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			drawer.closeLeftSide();
			break;

		// Feedback and the Pebble link leave the drawer open, unlike the other menu rows.
		case R.id.sendfeedback:
			Constants.SendFeedback(ProfileDetail.this);
			break;
		case R.id.getPebble:
			HomeScreen.OpenPebbleLink(ProfileDetail.this);
			break;
		case R.id.changePassword:
			ChangePasswordDialog();
			break;
		case R.id.editProfileBtn:
			intent = new Intent(context, EditProfile.class);
			this.startActivity(intent);
			break;
		}
	}

	/**
	 * Builds a new dialog on each call and stores it in the dialog field so the task can close it
	 * later; the Done listener validates the input and starts the request.
	 */
	private void ChangePasswordDialog() {

		
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inflate_change_password);
		final EditText oldPass = (EditText) dialog
				.findViewById(R.id.oldPassword);
		final EditText newPass = (EditText) dialog
				.findViewById(R.id.newPassword);
		final EditText conNewPass = (EditText) dialog
				.findViewById(R.id.confrmNewPassword);
		Button done = (Button) dialog.findViewById(R.id.done);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		dialog.show();
		done.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Inputs are trimmed, so a password made only of spaces counts as empty.
				String getOld = oldPass.getText().toString().trim();
				String getnew = newPass.getText().toString().trim();
				String getconf = conNewPass.getText().toString().trim();

				// Checks run in order and only the first failing one shows a message; the dialog
				// stays open so the user can correct the input.
				if (getOld.length() <= 0) {
					Constants.SimpleMsg(context,"Old password can not be empty", true);

				} else if (getnew.length() <= 0) {
					
					Constants.SimpleMsg(context,"New password can not be empty", true);

				} else if (getconf.length() <= 0) {
					
					Constants.SimpleMsg(context,
							"Confirm password can not be empty", true);

				} else if (!getnew.equals(getconf)) {
					
					Constants.SimpleMsg(context,
							"Password and Confirm Password should be the same.", true);

				} else {
					// The confirm value equals the new one at this point. The old password goes
					// first and the new one second, matching arg0[0] and arg0[1] in
					// doInBackground.
					new ChangePassword().execute(getOld, getconf);
				}

			}
		});
	}

	/**
	 * The context must be an Activity, since it is cast to get the inflater. The custom layout is
	 * inflated with no parent and shown for the long duration at bottom centre.
	 */
	public void CustomToast(Context context, String msg) {
		Activity act = (Activity) context;
		LayoutInflater inflater = act.getLayoutInflater();

		View vi = inflater.inflate(R.layout.inflation_custom_toast, null);

		TextView text = (TextView) vi.findViewById(R.id.text);
		text.setText("" + msg);
		Toast toast = new Toast(context);
		toast.setView(vi);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	class ChangePassword extends AsyncTask<String, String, String> {
		/**
		 * Starts as an empty string, so a failed request passes "" to onPostExecute, where parsing
		 * fails and the generic failure toast is shown.
		 */
		String Result = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... arg0) {

			try {
				DefaultHttpClient mHttpClient = new DefaultHttpClient();
				// The request is a single JSON object posted as UTF-8 to Constants.SERVICE; its
				// method field selects the server operation.
				HttpPost mHttppost = new HttpPost(Constants.SERVICE);
				JSONObject mJsonObject = new JSONObject();
				mJsonObject.put("method", "change_password");
				mJsonObject.put("login_token", login_token);
				mJsonObject.put("password", arg0[1]);
				mJsonObject.put("old_password", arg0[0]);
				mHttppost.setEntity(new StringEntity(mJsonObject.toString(),
						"utf-8"));
				HttpResponse mHttpResponse = mHttpClient.execute(mHttppost);
				Result = EntityUtils.toString(mHttpResponse.getEntity());
				System.out
						.println("change Password response is  " + Result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				// The response must carry both err-code and message; if either is missing, control
				// goes to the catch and the failure toast is shown.
				String errCode = jsonObject.getString("err-code");
				String msg = jsonObject.getString("message");

				// "0" is success, so the dialog closes and the message is toasted. "700" shows the
				// message in an alert box. Any other code toasts the message and keeps the dialog
				// open for another try.
				if (errCode.equals("0")) {
					dialog.dismiss();
					CustomToast(context, msg);
				} else if (errCode.equals("700")) {
					Constants.AlertBox(context, msg, false, "");
				} else {
					CustomToast(context, msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				CustomToast(context, Constants.REQUEST_FAILED);
			}
			// Reached after both the success and the catch paths, so the bar is hidden once the
			// request ends.
			progressBar.setVisibility(View.GONE);

		}
	}
}
