/*
 * Shows the user's tags in a list, lets them add a tag or rename one through dialogs, and loads a
 * list of paid tags from the server. onStart binds the views and the side drawer (Init,
 * Drawerlayouts), starts the paid-tag request and fills the tag list from the local Database
 * (StartMethod). onResume then reads the login token and may open the add-tag dialog. Adding and
 * renaming each POST a JSON body with a "method" name to Constants.SERVICE on an AsyncTask, and on
 * err-code "0" update the Database. The tasks share state with the activity through fields:
 * tag_list and newposition for renames, getTag for the name sent, and dialog and progressBar1 for
 * the add dialog.
 */
package com.tortatro.gym;

import adapters.AllTagAdapter;
import adapters.PaidListAdapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.navdrawer.SimpleSideDrawer;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as the click listener for the top bar, the add button, the done button and the
 * side-drawer rows; onClick dispatches on the view id.
 */
public class AllTags extends Activity implements OnClickListener {
	ImageView moreOption;

	RelativeLayout tagLayout, topCentreLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only sets the layout; views are bound in onStart through Init, so they are looked up
		// again each time the activity restarts.
		setContentView(R.layout.all_tags);

	}

	@Override
	public void onBackPressed() {
		// Closes this screen, the same as the done button and the top centre area.
		finish();
	}

	Button doneBtn;
	/**
	 * The add-tag dialog from TagPopUp; onResume and AddTagOnServer dismiss it through this field.
	 * The rename dialog is a local and is never stored here.
	 */
	private Dialog dialog;
	public static ListView exListView;
	Context context;
	/**
	 * Holds the last name entered or sent. EditTagPopUp writes the raw text, and each task's
	 * doInBackground overwrites it with the "#"-prefixed form that its onPostExecute then stores.
	 */
	String getTag;

	/**
	 * tag_list mirrors the rows of listViewTG in order, so a list position indexes it directly.
	 */
	private ArrayList<HashMap<String, Object>> set_list, tag_list;
	ArrayList<HashMap<String, Object>> taglist;
	private ArrayList<HashMap<String, Object>> exercises_list;
	public static TextView tagBig, tagSmall, tagCount;
	ImageView menus, profilePicTop, addPopup, addTagBtn;

	Internet internet;

	/**
	 * progressBar is the screen's bar and is used by EditTag; progressBar1 belongs to the add
	 * dialog and is rebound each time TagPopUp runs.
	 */
	public static ProgressBar progressBar, progressBar1;
	Database database;

	SimpleSideDrawer drawer;

	/* *********Side Menu ********* */
	LinearLayout profile, settings, sendFeedback, pebbleLayout, ediWorkouts;

	TextView userName;

	private Bitmap bitmap;
	ListView paidList;

	private void Init() {
		// The paid-tag request starts before context is assigned. Its onPostExecute reads context
		// only later on the UI thread, after Init has returned.
		new getPaidTags().execute();
		context = this;
		database = new Database(context);
		internet = new Internet(context);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		tagCount = (TextView) findViewById(R.id.tagCount);
		menus = (ImageView) findViewById(R.id.menus);
		menus.setOnClickListener(this);
		topCentreLayout = (RelativeLayout) findViewById(R.id.top_cente_layout);
		topCentreLayout.setOnClickListener(this);

		drawer = new SimpleSideDrawer(this);
		// Drawerlayouts must run after this line because it looks up its rows inside the drawer's
		// view.
		drawer.setLeftBehindContentView(R.layout.inflate_drawer_layout);

		profilePicTop = (ImageView) findViewById(R.id.profile_pic_top);
		userName = (TextView) findViewById(R.id.userName);
		// If the stored user detail is missing or cannot be parsed, the exception is caught and
		// printed, and the name and picture stay unset.
		try {
			SharedPreferences prefs = getSharedPreferences(
					"121GYM", 0);
			String value = prefs.getString("UserDetail", "");
			JSONObject jsonObject = new JSONObject(value);

			jsonObject.getString("profile_pic");

			userName.setText("" + jsonObject.getString("name"));
			SharedPreferences prefs1 = getSharedPreferences(
					"121GYM", 0);
			String userimage = prefs1.getString("userImageBitmap", "");
			// The picture comes from a Base64 string in the same preferences, decoded and cropped
			// to a circle by HomeScreen helpers; a null decode leaves the layout's own image.
			bitmap = HomeScreen.decodeBase64(userimage);

			if (bitmap != null) {
				profilePicTop.setImageBitmap(HomeScreen
						.getCircularBitmap(bitmap));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		paidList = (ListView) findViewById(R.id.paidList);

		listViewTG = (ListView) findViewById(R.id.listViewTG);
		listViewTG.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The position is kept in newposition so that EditTag's onPostExecute can find the
				// same tag_list row after the request returns.
				newposition = arg2;
				String tag_id = tag_list.get(newposition).get("tag_id")
						.toString();
				String tagName = tag_list.get(newposition).get("tag_name")
						.toString();
				EditTagPopUp(tag_id, tagName);
				// Returning true consumes the long press so it does not also act as a click.
				return true;
			}
		});

		addTagBtn = (ImageView) findViewById(R.id.addtagBtn);
		addTagBtn.setOnClickListener(this);
		moreOption = (ImageView) findViewById(R.id.moreOption);
		moreOption.setOnClickListener(this);
		tagLayout = (RelativeLayout) findViewById(R.id.tagLayout);
		tagLayout.setOnClickListener(this);
		tagBig = (TextView) findViewById(R.id.tagBig);
		tagSmall = (TextView) findViewById(R.id.tagSmall);
		doneBtn = (Button) findViewById(R.id.doneButton);
		doneBtn.setOnClickListener(this);
	}

	private void Drawerlayouts() {
		ediWorkouts = (LinearLayout) drawer.findViewById(R.id.editWorkouts);
		ediWorkouts.setOnClickListener(this);

		profile = (LinearLayout) drawer.findViewById(R.id.profile);
		profile.setOnClickListener(this);

		settings = (LinearLayout) drawer.findViewById(R.id.setting);
		settings.setOnClickListener(this);

		pebbleLayout = (LinearLayout) drawer.findViewById(R.id.getPebble);
		pebbleLayout.setOnClickListener(this);

		sendFeedback = (LinearLayout) drawer.findViewById(R.id.sendfeedback);
		sendFeedback.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		try {
			// An opencheck of 1 opens the add-tag dialog, and resetting it to 0 makes that happen
			// once; otherwise any add dialog left open is closed. TagPopUp needs the context that
			// onStart has already set through Init.
			if (HomeScreen.opencheck == 1) {
				TagPopUp();
				HomeScreen.opencheck = 0;
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences pf = getSharedPreferences("121GYM", Context.MODE_PRIVATE);
		// Read on every resume and used by the add and rename tasks. getPaidTags reads its own
		// copy because it starts in onStart, before this line runs.
		login_token = pf.getString("login_token", "");

	}

	@Override
	protected void onStop() {

		super.onStop();
		// Ends the analytics sessions opened in onStart.
		EasyTracker.getInstance(this).activityStop(this);
		FlurryAgent.onEndSession(this);
	}

	Intent intent = null;
	String login_token = "";

	@Override
	protected void onStart() {
		super.onStart();
		// If starting the Flurry session throws, logging is enabled, the agent is initialised and
		// the session is started again.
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
		// The order matters: Drawerlayouts uses the drawer made by Init, and StartMethod uses the
		// database and listViewTG bound there.
		Init();
		Drawerlayouts();
		StartMethod();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moreOption:
			Constants.SimpleMsg(context, "In Progress", true);
			break;

		case R.id.tagLayout:
			TagPopUp();
			break;

		case R.id.doneButton:
			finish();
			break;

		case R.id.menus:
			drawer.openLeftSide();
			break;
		case R.id.top_cente_layout:
			finish();
			break;
		case R.id.addtagBtn:
			TagPopUp();
			break;

		case R.id.editWorkouts:
			drawer.closeLeftSide();
			break;

		case R.id.profile:
			intent = new Intent(context, ProfileDetail.class);
			// CLEAR_TOP reuses a ProfileDetail already in the task, finishing the activities above
			// it instead of stacking a second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			drawer.closeLeftSide();
			break;

		case R.id.setting:
			startActivity(new Intent(context, SettingScreen.class)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			drawer.closeLeftSide();
			break;
		case R.id.sendfeedback:
			Constants.SendFeedback(context);
			break;

		case R.id.getPebble:
			HomeScreen.OpenPebbleLink(this);
			break;

		default:
			break;
		}
	}

	int newposition;

	private void EditTagPopUp(final String id, String tname) {

		// A local dialog, separate from the field, so onResume and AddTagOnServer never dismiss
		// the rename dialog.
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inflate_edit_tag);
		final EditText editText = (EditText) dialog.findViewById(R.id.editTag);
		editText.setText("" + tname);
		// Puts the cursor after the current name, e.g. at index 4 for "legs".
		editText.setSelection(tname.length());
		Button ok = (Button) dialog.findViewById(R.id.ok);
		Button cancel = (Button) dialog.findViewById(R.id.cancel);
		final ImageView crossBtn = (ImageView) dialog
				.findViewById(R.id.crossIcon);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getTag = editText.getText().toString().trim();
				// The dialog closes before validation, so an empty name closes it with a message
				// and the user must long-press again.
				dialog.dismiss();
				if (getTag.length() == 0) {
					Constants.SimpleMsg(context, "Kindly enter tag name.", true);
				} else {
					// id becomes params[0] and the new name params[1] of EditTag.
					new EditTag().execute(id, getTag);
				}

			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		crossBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the text also fires the watcher below, which hides the button as well.
				editText.setText("");
				crossBtn.setVisibility(View.GONE);
			}
		});

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear button shows while the field holds text.
				if (s.length() == 0) {
					crossBtn.setVisibility(View.GONE);
				} else {
					crossBtn.setVisibility(View.VISIBLE);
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
		dialog.show();
	}

	ListView listViewTG;

	/* ***************************** TAG SCREEN *************************** */
	private void TagPopUp() {

		// Stored in the field so it can be dismissed later; each call makes a new dialog and
		// replaces the reference.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.add_tag);
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		ImageView addButton = (ImageView) dialog.findViewById(R.id.addBtn);

		// AddTagOnServer shows and hides this rebound static bar, so the add request relies on
		// this dialog having been opened first.
		progressBar1 = (ProgressBar) dialog.findViewById(R.id.progressBar);
		final EditText editText = (EditText) dialog
				.findViewById(R.id.addTagEdit);
		final ImageView crossBtn = (ImageView) dialog
				.findViewById(R.id.crossIcon);

		TextView userName = (TextView) dialog.findViewById(R.id.userName);
		try {
			SharedPreferences prefs = getSharedPreferences(
					"121GYM", 0);
			String value = prefs.getString("UserDetail", "");
			JSONObject jsonObject = new JSONObject(value);
			userName.setText("" + jsonObject.getString("name"));
		} catch (Exception e) {
			e.printStackTrace();
		}

		addButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String tags = editText.getText().toString().trim();
				// Every "#" is removed, e.g. "#leg#day" becomes "legday", and AddTagOnServer then
				// adds a single leading "#".
				if (tags.contains("#")) {
					tags = tags.replace("#", "");
				}
				// Trimmed input made only of "#", such as "##", is empty at this point and gets a
				// toast instead of a request.
				if (tags.length() <= 0) {
					CustomToast(context, "Please enter tag name");
				} else {
					new AddTagOnServer().execute(tags);
				}
			}
		});

		crossBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				editText.setText("");
				crossBtn.setVisibility(View.GONE);
			}
		});

		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (count == 0) {
					crossBtn.setVisibility(View.GONE);
				} else {
					crossBtn.setVisibility(View.VISIBLE);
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
		dialog.show();
	}

	private void StartMethod() {

		tag_list = new ArrayList<HashMap<String, Object>>(
				database.getTags());
		listViewTG.setAdapter(new AllTagAdapter(context, tag_list));

		// The counter is shown only when tags exist.
		if (tag_list.size() > 0) {
			tagCount.setVisibility(View.VISIBLE);
			// e.g. 3 tags show "3" in front of " TAGS ADDED".
			tagCount.setText(new StringBuilder(String.valueOf(tag_list.size()))
					.toString());
			tagBig.setText(" TAGS ADDED");
			tagSmall.setText("tap plus button" + " to add more tags.");
		} else {
			tagCount.setVisibility(View.GONE);
			tagBig.setText("YOU HAVE NO TAGS");
			tagSmall.setText(getResources().getString(
					R.string.add_tag_to_get_started));
		}
	}

	/**
	 * Sends a new tag to the server, then stores it locally and opens TestClass for it. It is
	 * started only from the add dialog's button, which set up progressBar1.
	 */
	class AddTagOnServer extends AsyncTask<String, String, String> {
		String Result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar1.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Constants.SERVICE);
				JSONObject jsonObject = new JSONObject();
				// e.g. "legday" is sent as "#legday", and getTag keeps that form for
				// onPostExecute.
				getTag = params[0];
				if (!getTag.startsWith("\\#")) {
					getTag = "#" + params[0];
				}
				jsonObject.put("method", "add_tag");
				jsonObject.put("tag", getTag);
				// login_token is the field read in onResume.
				jsonObject.put("login_token", login_token);
				StringEntity stringEntity = new StringEntity(
						jsonObject.toString(), "utf-8");
				httpPost.setEntity(stringEntity);
				HttpResponse response = httpClient.execute(httpPost);
				if (response != null) {
					Result = EntityUtils.toString(response.getEntity());
					System.out.println("the addtag response  is  " + Result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Result stays null when the request throws, and new JSONObject(null) in onPostExecute
			// then throws into its catch, which tells the user.
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The response carries "err-code" and "message"; a missing key or a body that is
				// not JSON lands in the catch below, which shows Constants.REQUEST_FAILED.
				JSONObject jsonObject = new JSONObject(result);
				String errCode = jsonObject.getString("err-code");
				String msg = jsonObject.getString("message");
				// On "0", message holds the new tag's id, parsed as an int for a local row with
				// status "1", and database.ChangeTagStatus runs before the insert. If parseInt
				// fails, the dialog is already closed and the catch shows the failure toast.
				if (errCode.equals("0")) {
					try {
						// Nulling the field after dismiss makes onResume skip a dialog that is
						// already gone.
						dialog.dismiss();
						dialog = null;
					} catch (Exception e) {
						e.printStackTrace();
					}
					database.ChangeTagStatus();
					database.addTags(new Names(Integer.parseInt(msg), getTag,
							"1"));
					System.out.println("List is Afteraaaa  "
							+ database.getTags());

					intent = new Intent(context, TestClass.class);
					// TestClass receives the id as the raw message string and the name with its
					// "#".
					intent.putExtra("tag_id", msg);
					intent.putExtra("tag_name", getTag);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else if (errCode.equals("100")) {
					Constants.SimpleMsg(context, msg, true);
				} else if (errCode.equals("700")) {

					Constants.AlertBox(context, msg, false, "");
				} else {
					CustomToast(context, msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				CustomToast(context, Constants.REQUEST_FAILED);
			}
			// Runs for every outcome, the failure path included.
			progressBar1.setVisibility(View.GONE);

		}
	}

	public void CustomToast(Context context, String msg) {
		// The cast needs context to be an Activity; callers pass this screen's context.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.inflation_custom_toast, null);

		TextView text = (TextView) layout.findViewById(R.id.text);
		text.setText("" + msg);
		Toast toast = new Toast(context);

		toast.setView(layout);
		// Shown at bottom centre with no offset, for the long duration.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Renames a tag on the server and, on success, in the Database and tag_list, then reloads the
	 * list. Its parameters are the tag id and the new name.
	 */
	class EditTag extends AsyncTask<String, String, String> {
		String Result;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Uses the screen's progressBar, since the rename dialog is already closed when this
			// task starts.
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Constants.SERVICE);
				JSONObject jsonObject = new JSONObject();
				getTag = params[1];
				// A name already starting with "#" is sent unchanged: "#arms" stays as it is,
				// while "arms" becomes "#arms".
				if (!getTag.startsWith("#")) {
					getTag = "#" + params[1];
				}

				jsonObject.put("method", "edit_tag");
				jsonObject.put("tag_id", params[0]);
				jsonObject.put("login_token", login_token);
				jsonObject.put("tag", getTag);
				StringEntity stringEntity = new StringEntity(
						jsonObject.toString(), "utf-8");
				httpPost.setEntity(stringEntity);
				HttpResponse response = httpClient.execute(httpPost);
				if (response != null) {
					Result = EntityUtils.toString(response.getEntity());
					System.out.println("the addtag response  is  " + Result);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null after a failed request; the JSONObject constructor in onPostExecute then
			// throws, and the catch shows Constants.REQUEST_FAILED.
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errCode = jsonObject.getString("err-code");
				// On success the local row is replaced by delete then insert under the same
				// numeric id, with its own status, and the in-memory map is renamed so the list shows
				// the new name before StartMethod reloads it from the database.
				if (errCode.equals("0")) {
					database.DeleteTag(tag_list.get(newposition).get("tag_id")
							.toString());
					database.addTags(new Names(Integer
							.parseInt(tag_list.get(newposition).get("tag_id")
									.toString()), getTag, tag_list.get(newposition).get("status").toString()));
					tag_list.get(newposition).put("tag_name", getTag);

					((Activity) context).runOnUiThread(new Runnable() {

						@Override
						public void run() {
							tagCount.setVisibility(View.VISIBLE);
							tagCount.setText("" + tag_list.size());
							if (tag_list.size() == 0) {
								tagCount.setVisibility(View.GONE);
							}
							System.out.println("TAG    "
									+ String.valueOf(tag_list));
							StartMethod();
						}
					});
					Constants.SimpleMsg(context, jsonObject.getString("message"), true);
				} else if (errCode.equals("700")) {

					Constants.AlertBox(context, jsonObject.getString("message"), false,
							"");
				} else {
					Constants.SimpleMsg(context, jsonObject.getString("message"), true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Constants.SimpleMsg(context, Constants.REQUEST_FAILED, true);
			}
			// Hides the bar for every outcome, including errors.
			progressBar.setVisibility(View.GONE);

		}
	}

	/**
	 * Loads the admin's paid tags and shows them in paidList through PaidListAdapters. Init starts
	 * it, so it runs on every onStart.
	 */
	public class getPaidTags extends AsyncTask<String, String, String> {
		/**
		 * Keeps its initial value when the request fails; onPostExecute then cannot parse it, and
		 * the catch only prints, leaving paidList as it was.
		 */
		String Result = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost request = new HttpPost(Constants.SERVICE);

			try {
				JSONObject obj = new JSONObject();
				obj.put("method", "admin_paid_tag");

				SharedPreferences prefs = getSharedPreferences(
						"121GYM", 0);
				String login_token = prefs.getString("login_token", "");
				obj.put("login_token", login_token);

				StringEntity strEntity = new StringEntity(obj.toString(),
						"utf-8");

				request.setEntity(strEntity);
				HttpResponse response = httpClient.execute(request);
				if (response != null) {
					Result = EntityUtils.toString(response.getEntity());
					System.out.println("the paid tag response is   " + Result);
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

				JSONObject jsonObject = new JSONObject(result);
				String errCode = jsonObject.getString("err-code");
				// Only "0" fills the list and "700" shows an alert; any other code is ignored.
				if (errCode.equals("0")) {
					JSONArray array = jsonObject.getJSONArray("message");
					// A fresh list for each response, so repeated loads replace the old entries
					// rather than append to them.
					paidTagList = new ArrayList<HashMap<String, Object>>();

					for (int i = 0; i < array.length(); i++) {
						JSONObject msgObj = array.getJSONObject(i);
						JSONObject tagObj = msgObj.getJSONObject("tag");
						JSONArray exerciseObj = msgObj.getJSONArray("exercise");

						String id = tagObj.getString("id");
						String description = tagObj.getString("tag_description");
						String image_link = tagObj.getString("tag_image");
						String name = tagObj.getString("tag_name");
						String price = tagObj.getString("price");
						String by = tagObj.getString("create_by");
						String tag_url = tagObj.getString("tag_url");
						String inapp_id = tagObj.getString("inapp_id");

						// Each paid tag becomes one map of strings keyed for PaidListAdapters,
						// e.g. the server's "price" is stored as "tag_price" and "create_by" as
						// "tag_by".
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("id", id);
						map.put("description", description);
						map.put("image_link", image_link);
						map.put("tag_name", name);
						map.put("tag_price", price);
						map.put("tag_by", by);
						map.put("tag_url", tag_url);
						map.put("inapp_id", inapp_id);

						JSONArray arra = new JSONArray();

						// Exercise names are copied into a new JSONArray and stored as its JSON
						// text, e.g. ["Squat","Lunge"]. A missing "exercise" array makes
						// getJSONArray throw, and then no adapter is set for the response.
						for (int j = 0; j < exerciseObj.length(); j++) {
							String exName = exerciseObj.getString(j);
							arra.put(exName);
						}

						map.put("ex_array", arra.toString());

						paidTagList.add(map);
					}

					paidList.setAdapter(new PaidListAdapters(AllTags.this,
							paidTagList, false));

				} else if (errCode.equals("700")) {
					String msg = jsonObject.getString("message");
					Constants.AlertBox(context, msg, false, "");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the last parsed paid tags; each getPaidTags response rebuilds it.
	 */
	ArrayList<HashMap<String, Object>> paidTagList;
}
