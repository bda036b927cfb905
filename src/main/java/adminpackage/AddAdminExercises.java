/*
 * Lets an admin attach an exercise, with its sets, to a tag and send it to the server. Init reads
 * the admin login token and the tag's name and id from the launching intent. It wires a search box
 * that filters LoginScreen.list into exerciseList. When the intent carries an "open" exercise,
 * Init also fills the static SearchExercises fields and opens the set popup with one default set.
 * Sets live in the static exData list, which Admin_exercisePopup displays; addPopup appends a set,
 * and donePopup turns the sets into totalSetArray for AddExerciseOnServer. Server results collect
 * in mainList, which the done and back paths pass on to ShowAdminExercise.
 */
package adminpackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.tortatro.gym.HomeScreen;
import com.tortatro.gym.LoginScreen;
import com.tortatro.gym.R;
import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import constatnts.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class AddAdminExercises extends Activity implements OnClickListener{

	private Context context;
	Button doneBtn = null;
	TextView tagName=null;
	/**
	 * Public static, so other classes can reach these views through the class name; they hold the
	 * views of the latest instance that ran Init.
	 */
	public static TextView namePopup=null;
	EditText searchEdit;
	public static ListView exListView = null;
 	ListView exerciseList;
	public static RelativeLayout popup=null;
	ImageView addPopup=null;
	public static Button editExercisePopUp=null;
	Button donePopup = null;
	ProgressBar progressBar = null;
	Intent intent;
	/**
	 * login_token comes from shared preferences and is empty when no admin token is stored; tag_id
	 * is the "id" extra and is sent with every add request.
	 */
	private String login_token,tag_id;
	public static View shadowView;
	/**
	 * Sets shown in the popup, one map per set with keys such as repeats, weight, value and check;
	 * being static it outlives this activity and is cleared only when the activity opens with an
	 * "open" extra.
	 */
	public static ArrayList<HashMap<String, Object>> exData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Built by the donePopup click just before each upload and read by doInBackground.
	 */
	JSONArray totalSetArray = null;
	/**
	 * Exercises returned by the latest successful add; each upload replaces it with a new empty
	 * list first, so done and back pass on only the latest response.
	 */
	ArrayList<HashMap<String, Object>> mainList = new ArrayList<HashMap<String,Object>>();
	ImageView crossBtn=null;
	String getTgName=""; 
	private String custom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_add_exercise);
		Init();
	}

	private void Init()
	{
		context=this;
		SharedPreferences sharedPreferences = getSharedPreferences("121GYM",Context.MODE_PRIVATE);
		login_token = sharedPreferences.getString("admin_login_token", "");
		getTgName=getIntent().getStringExtra("name");
		tag_id = getIntent().getStringExtra("id");
		addPopup=(ImageView)findViewById(R.id.addPopup);
		addPopup.setOnClickListener(this);
		crossBtn=(ImageView)findViewById(R.id.crossIcon);
		crossBtn.setOnClickListener(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		tagName=(TextView)findViewById(R.id.tagBig);
		tagName.setText(""+getTgName);
		searchEdit=(EditText)findViewById(R.id.searchBox);
		doneBtn = (Button) findViewById(R.id.done);
		doneBtn.setOnClickListener(this);
		exListView = (ListView)findViewById(R.id.exListView);
		exerciseList = (ListView) findViewById(R.id.exList);
		popup = (RelativeLayout) findViewById(R.id.hideLayout);
		namePopup = (TextView) findViewById(R.id.exname);
		donePopup = (Button) findViewById(R.id.donePopup);
		donePopup.setOnClickListener(this);
		editExercisePopUp = (Button) findViewById(R.id.editExercisePopUp);
		editExercisePopUp.setVisibility(View.GONE);
		shadowView = (View) findViewById(R.id.shadowView);
		searchEdit.setOnEditorActionListener(new OnEditorActionListener() {

		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		        // Only the Done key is consumed, closing the keyboard; other actions return false
		        // so default handling applies. getCurrentFocus can return null, which the catch
		        // absorbs.
		        if (actionId == EditorInfo.IME_ACTION_DONE) {
		            try {
		                InputMethodManager imm = 
		                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);    
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		            return true;
		        }
		        return false;
		    }
		});
		
		searchEdit.addTextChangedListener(new TextWatcher() {
			
			private ArrayList<HashMap<String, Object>> searchList;

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				try{
				
				searchList = new ArrayList<HashMap<String,Object>>();
				// Any text left in the box, after typing or deleting, is searched.
				if(arg0.length()>=1)
				{
				crossBtn.setVisibility(View.VISIBLE);
				// Matching is a case-insensitive substring test on trimmed text, so typing "pre"
				// keeps an entry named "Bench Press". Text of only spaces trims to an empty
				// string, which every name contains, so every entry is listed.
				String searchString=searchEdit.getText().toString().trim().toLowerCase();
				exerciseList.setAdapter(new SearchExercises(context, searchList));
				HomeScreen.getListViewSize(exerciseList,context);
				searchList.clear();
				// Each keystroke scans all of LoginScreen.list, and the results hold the same map
				// objects as that list.
				for (int i = 0; i < LoginScreen.list.size(); i++) {
					
					String Term=LoginScreen.list.get(i).get("name").toString().trim().toLowerCase();
					if (Term.contains(searchString)) {
						searchList.add(LoginScreen.list.get(i));
					}
				}
				exerciseList.setAdapter(new SearchExercises(context, searchList));
				HomeScreen.getListViewSize(exerciseList,context);
				}
				else
				{
					// An empty box hides the clear icon and shows an empty result list rather than
					// every exercise.
					crossBtn.setVisibility(View.GONE);
					searchList = new ArrayList<HashMap<String,Object>>();
					exerciseList.setAdapter(new SearchExercises(context, searchList));
					HomeScreen.getListViewSize(exerciseList,context);
				}
				}
				catch (Exception e) {
					Log.e("ERRORRR   ", e.getLocalizedMessage()+"   ");
					e.printStackTrace();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				
			}
			
			@Override
			public void afterTextChanged(Editable arg0) {
				
			}
			 
		});
		

		// Opened with a chosen exercise: show the set popup with one default set
		if (getIntent().hasExtra("open")) {
			// Clearing first drops sets left in the static list by an earlier screen.
			exData.clear();
			popup.setVisibility(View.VISIBLE);
			shadowView.setVisibility(View.VISIBLE);
			editExercisePopUp.setVisibility(View.GONE);
			HashMap<String, Object> map = (HashMap<String, Object>) getIntent().getSerializableExtra("open");
			// A missing name, load_name or load_increment in the "open" map throws here or just
			// below, while the other missing keys become the string "null".
			namePopup.setText(map.get("name").toString());
			// add_admin_exercise sends the SearchExercises values, so they describe this exercise.
			SearchExercises.exercise_id = "" + map.get("id");
			SearchExercises.exercise_type = "" + map.get("exercise_type");
			SearchExercises.breakDuration = "" + map.get("break_duration");
			SearchExercises.loadIncrement = "" + map.get("load_increment");
			SearchExercises.loadName = "" + map.get("load_name");
			SearchExercises.bodyGroup = "" + map.get("body_group");
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("load_name", map.get("load_name").toString());
			maps.put("value", map.get("load_increment").toString());
			// The default set is 10 repeats at one load increment: a load_increment of "2.5" gives
			// weight "2.5" and value "2.5". check "1" is the flag that addPopup later moves to the
			// newest set.
			maps.put("repeats", "10");
			maps.put("weight", map.get("load_increment").toString());
			maps.put("check", "1");
			maps.put("tick_check", "0");
			exData.add(maps);
			editExercisePopUp.setVisibility(View.GONE);
			exListView.setAdapter(new Admin_exercisePopup(context, exData,"all_tags"));
		}
	}

	
	
	@Override
	protected void onStart()
	{
	super.onStart();
		try
		{
			// Analytics sessions start here and end in onStop; if starting the Flurry session
			// throws, the agent is initialised and the session is started again.
			EasyTracker.getInstance(this).activityStart(this);
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}
		catch(Exception exception)
		{
			System.out.println("Flurry agent catc exception   "+exception.getLocalizedMessage());
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}
		
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		FlurryAgent.onEndSession(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes an open popup and leaves for ShowAdminExercise only when the popup is
		// hidden. super.onBackPressed is never called, so this method does not finish the
		// activity; FLAG_ACTIVITY_CLEAR_TOP removes it only when ShowAdminExercise is already
		// below it in the task.
		if (popup.getVisibility() == View.VISIBLE) {
			popup.setVisibility(View.GONE);
			shadowView.setVisibility(View.GONE);
		}
		else{
			Intent intent = new Intent(context, ShowAdminExercise.class);
			intent.putExtra("value", "back");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("name", getIntent().getStringExtra("name"));
			intent.putExtra("id", getIntent().getStringExtra("id"));
			// mainList holds what the latest successful upload returned, or nothing.
			intent.putExtra("detail_list", mainList);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.crossIcon:
			// Clearing the text fires onTextChanged with empty text, which also empties the result
			// list.
			crossBtn.setVisibility(View.GONE);
			searchEdit.setText("");
			break;
		case R.id.done:
			// Same hand-off as back with no popup open, but done does not check whether the popup
			// is showing.
			Intent intent = new Intent(context, ShowAdminExercise.class);
			intent.putExtra("value", "back");
			intent.putExtra("detail_list", mainList);
			intent.putExtra("id", getIntent().getStringExtra("id"));
			intent.putExtra("name", getIntent().getStringExtra("name"));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case R.id.addPopup:
			// Every existing set loses its check flag, so only the new one carries "1". exData
			// must not be empty here: size - 1 would be -1 and get would throw.
			for (int i = 0; i < exData.size(); i++) {
				exData.get(i).put("check", "0");
			}
			int size = exData.size();
			HashMap<String, Object> maps = new HashMap<String, Object>();
			maps.put("load_name", exData.get(exData.size() - 1).get("load_name").toString());
			// The new set copies repeats and weight from the last set, so a last set of 10 x 20
			// yields another 10 x 20. Its value, however, comes from
			// AdminCreateExercise.load_value rather than the exercise's increment, and it gets no
			// tick_check key.
			maps.put("value", AdminCreateExercise.load_value);
			maps.put("check", "1");
			maps.put("repeats", exData.get(size - 1).get("repeats"));
			maps.put("weight", exData.get(size - 1).get("weight"));
			exData.add(maps);
			Admin_exercisePopup pop = new Admin_exercisePopup(context, exData,"all_tags");
			exListView.setAdapter(pop);
			pop.notifyDataSetChanged();
			HomeScreen.getListViewSize(exListView,context);
			break;

		case R.id.donePopup:
			// Each set becomes {set_rep, set_value} from its repeats and weight, in list order;
			// sets 10 x 20 and 8 x 25 give
			// [{"set_rep":"10","set_value":"20"},{"set_rep":"8","set_value":"25"}].
			totalSetArray=new JSONArray();
			JSONObject setObject = null;
			for (int i = 0; i < exData.size(); i++) {
				try {
					setObject=new JSONObject();
					setObject.put("set_rep", exData.get(i).get("repeats"));
					setObject.put("set_value", exData.get(i).get("weight"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				totalSetArray.put(setObject);
			}
			// The popup stays open while the request runs; onPostExecute hides it only on success.
			new AddExerciseOnServer().execute();
			break;

		default:
			break;
		}
	
	}
	
	/**
	 * Shows the message in the custom toast layout at bottom centre for the long duration; context
	 * must be an Activity or the cast throws.
	 */
	public void CustomToast(Context context, String msg) {

		// Get the layout inflater

		View toastRoot = ((Activity) context).getLayoutInflater().inflate(
				R.layout.inflation_custom_toast, null);

		// setting the text in Toast
		TextView textView = (TextView) toastRoot.findViewById(R.id.text);
		textView.setText("" + msg);

		Toast toast = new Toast(context);

		// Set the toast view from inflation
		toast.setView(toastRoot);

		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);

		toast.setDuration(Toast.LENGTH_LONG);

		toast.show();
	}
	
	
	/**
	 * Posts the exercise and its sets to Constants.SERVICE off the main thread, then rebuilds
	 * mainList from the server's reply; it relies on totalSetArray having been built just before
	 * execute.
	 */
	class AddExerciseOnServer extends AsyncTask<String, String, String>
	{
		String Result;
		private String exID;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			// A fresh list is assigned rather than the old one cleared, so earlier results are
			// gone even if this request fails.
			mainList = new ArrayList<HashMap<String,Object>>();
		}

		@Override
		protected String doInBackground(String... param) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(
						Constants.SERVICE);
				JSONObject j = new JSONObject();
				j.put("method", "add_admin_exercise");
				// Every exercise field except the name comes from the static SearchExercises
				// values; the name is read from the popup's text.
				j.put("exercise_id", SearchExercises.exercise_id);
				j.put("login_token", login_token);
				j.put("exercise_name", namePopup.getText().toString().trim());
				j.put("exercise_type", SearchExercises.exercise_type);
				j.put("break_duration", SearchExercises.breakDuration);
				j.put("load_increment", SearchExercises.loadIncrement);
				j.put("load_name", SearchExercises.loadName);
				j.put("body_group", SearchExercises.bodyGroup);
				j.put("total_set", totalSetArray);
				j.put("tag_id", tag_id);
				// The request is one JSON object, sent as a UTF-8 string body with method
				// add_admin_exercise.
				httpPost.setEntity(new StringEntity(j.toString(), "utf-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse != null) {
					Result = EntityUtils.toString(httpResponse.getEntity());
					System.out.println("the admin add Exercise response  is  "
							+ Result);
					// The logged copy is re-parsed from the request text, so removing login_token
					// keeps the token out of the log without touching j.
					JSONObject logged = new JSONObject(j.toString());
					logged.remove("login_token");
					System.out.println("The admin sending data is  " + logged);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null when the request failed; onPostExecute then tells the user.
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// A null result from a failed request makes this constructor throw, which lands in
				// the catch that shows Constants.REQUEST_FAILED.
				JSONObject json = new JSONObject(result);
				String msg = json.getString("message");
				String errCode = json.getString("err-code");
				// The popup stays open on any non-"0" err-code, with the server's message.
				if (errCode.equals("0")) {
					// Each returned exercise becomes one mainList map with renamed keys: id
					// becomes exID, exercise_type becomes ex_type and break_duration becomes
					// brk_duration.
					JSONArray array = json.getJSONArray("data");
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject object = array.getJSONObject(i);
						HashMap<String, Object> maps = new HashMap<String, Object>();
						String exName = object.getString("exercise_name");
						String extype = object.getString("exercise_type");
						String ldIncrement = object.getString("load_increment");
						String brkDuration = object.getString("break_duration");
						String ldName = object.getString("load_name");
						String  body_group = object.getString("body_group");
						String exID = object.getString("id");
						maps.put("exID", exID);
						maps.put("name", exName);
						maps.put("ex_type", extype);
						maps.put("load_increment", ldIncrement);
						maps.put("brk_duration", brkDuration);
						maps.put("load_name", ldName);
						maps.put("body_group",body_group);
						// Every set map also gets the exercise's load_increment as its value, the
						// same key the exData sets use.
						JSONArray setArray = object.getJSONArray("sets");
						ArrayList<HashMap<String, Object>> setList = new ArrayList<HashMap<String,Object>>();
						for (int m = 0; m < setArray.length(); m++) {
							JSONObject jsonObject = setArray.getJSONObject(m);
							HashMap<String, Object> setMap = new HashMap<String, Object>();
							String set_id = jsonObject.getString("id");
							String set_rep = jsonObject.get("set_rep").toString();
							String set_value = jsonObject.get("set_value").toString();
							setMap.put("set_id", set_id);
							setMap.put("repeats", set_rep);
							setMap.put("weight", set_value);
							setMap.put("value", ldIncrement);
							setList.add(setMap);
						}
						maps.put("setList", setList);
						mainList.add(maps);
					}
					// Only success closes the popup and shadow.
					popup.setVisibility(View.GONE);
					shadowView.setVisibility(View.GONE);
					CustomToast(context, msg);
				} else {
					CustomToast(context, msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast(context, Constants.REQUEST_FAILED);
			}
			// Runs after success, error code or exception alike, so the bar is hidden in every
			// case.
			progressBar.setVisibility(View.GONE);
		
		}

	
	}



}
