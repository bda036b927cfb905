/*
 * An Android screen for searching exercises and entering sets for one of them. Typing in the
 * search box filters the exercises loaded from the local database by name and appends matches from
 * a body-group query. When launched with the extra pop_up set to "open", a popup shows the last
 * exercise in that list together with editable set rows and a break value. The Done button in the
 * popup posts everything to the server in a background task; on success the returned exercises and
 * sets are written to the database and the screen closes. The chosen exercise is held in
 * ExerciseAdapter's static fields and the rows in the static exData, which the popup setup, the
 * click handlers and the task all read.
 */
package com.tortatro.gym;

import adapters.ExerciseAdapter;
import adapters.exercisePopup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
 * Handles every click on the screen and in the side drawer in one onClick, dispatching on the view
 * id.
 */
public class SearchClass extends Activity implements View.OnClickListener{

    private Context context;
    ListView exerciseList;
    EditText searchEdit;
    Button  doneBtn;
    LinearLayout ediWorkouts;
    LinearLayout profile;
    LinearLayout settings;
    LinearLayout getPebbleApp;
    ImageView userImage;
    TextView userName;
    //for hiding the keyboard of the search box
    InputMethodManager inputManager;
    ImageView crossBtn;
    private SimpleSideDrawer drawer;
    ImageView menus;
    /**
     * Read in onResume, which runs before any click can happen, so the token is set by the time
     * Done starts the upload.
     */
    private String login_token; 
    /**
     * List inside the popup that shows the set rows of exData through an exercisePopup adapter.
     */
    public static ListView exListView;
    /**
     * Built from exData when the popup's Done is pressed and read by AddExerciseOnServer as the
     * total_set field.
     */
    JSONArray totalSetArray=null;
    RelativeLayout topCentreLayout;
    TextView tagName;
    ImageView moreOption;
    //for loading
    ProgressBar progressBar;
    ImageView addPopup;
    public static RelativeLayout popup;
    public static TextView namePopup;
    Button donePopup;
    Database database;
     public static TextView breakValue;
    ImageView upArrow,downArrow;
    private String tag_id;
    String getTgName="";
    /**
     * Set rows for the popup, each a map with keys type, value, repeats, weight, check and
     * tick_check. Because it is static it outlives this activity instance, which is what lets a
     * launch with clear "no" rebuild the rows entered earlier.
     */
    public static ArrayList<HashMap<String, Object>> exData = new ArrayList<HashMap<String,Object>>();
    public static Button editExercisePopUp;
    /**
     * Every exercise from the local database, loaded in Init; the search filters it, and its last
     * entry is the exercise the popup opens for.
     */
    ArrayList<HashMap<String, Object>> dataList=new ArrayList<HashMap<String,Object>>();
    Intent intent;
    private String custom;
    //for shadow view
    public static View shadowView;
	 /**
	  * Extra that decides whether Init opens the exercise popup; only the exact value "open" does.
	  */
	 private String pop_up="";
	
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_exercise);
		Init();
	}
	/**
	 * Views are looked up before any listener or popup code touches them, and dataList is loaded
	 * before the text watcher and popup setup that read it.
	 */
	private void Init() {
		context=SearchClass.this;
		inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		getTgName=getIntent().getStringExtra("name");
		tag_id=getIntent().getStringExtra("tag_id");
		database=new Database(context);
		topCentreLayout=(RelativeLayout)findViewById(R.id.top_cente_layout);
		topCentreLayout.setOnClickListener(this);
		userImage=(ImageView)findViewById(R.id.profile_pic_top);
		userName=(TextView)findViewById(R.id.userName);
		breakValue=(TextView)findViewById(R.id.brkValue);
		upArrow=(ImageView)findViewById(R.id.upArrow);
		upArrow.setOnClickListener(this);
		downArrow=(ImageView)findViewById(R.id.downArrow);
		downArrow.setOnClickListener(this);
		try {
			// The stored user detail is JSON; when nothing is stored the empty string makes the
			// JSONObject constructor throw, the catch runs, and both the name and the picture keep
			// their layout defaults.
			String loginDetail=getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("UserDetail", "");
			JSONObject jsonObject = new JSONObject(loginDetail);
			userName.setText(""+jsonObject.getString("name"));
			String imagex=getSharedPreferences("121GYM",MODE_PRIVATE).getString("userImageBitmap", "");
			Bitmap bitmap=HomeScreen.decodeBase64(imagex);
			// decodeBase64 can give null, for example when no image is stored, so the picture is
			// only replaced when a bitmap came back.
			if(bitmap!=null){
			userImage.setImageBitmap(HomeScreen.getCircularBitmap(bitmap));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		crossBtn=(ImageView)findViewById(R.id.crossIcon);
		crossBtn.setOnClickListener(this);
		menus=(ImageView)findViewById(R.id.menus);
		menus.setOnClickListener(this);
		// The drawer and its content view must exist before Drawerlayouts, which looks its rows up
		// inside the drawer rather than the activity layout.
		drawer=new SimpleSideDrawer(this);
		drawer.setLeftBehindContentView(R.layout.inflate_drawer_layout );
		Drawerlayouts();
		//moreOption,addPopup
		moreOption=(ImageView)findViewById(R.id.moreOption);
		moreOption.setOnClickListener(this);
		addPopup=(ImageView)findViewById(R.id.addPopup);
		addPopup.setOnClickListener(this);
		progressBar=(ProgressBar)findViewById(R.id.progressBar);
		tagName=(TextView)findViewById(R.id.tagBig);
		tagName.setText(""+getTgName);
		searchEdit=(EditText)findViewById(R.id.searchBox);
		doneBtn=(Button)findViewById(R.id.done);
		doneBtn.setOnClickListener(this);
		exListView=(ListView)findViewById(R.id.exListView);
		exerciseList=(ListView)findViewById(R.id.exList);
		popup=(RelativeLayout)findViewById(R.id.hideLayout);
		namePopup=(TextView)findViewById(R.id.exname);
		donePopup=(Button)findViewById(R.id.donePopup);
		donePopup.setOnClickListener(this);
		editExercisePopUp=(Button)findViewById(R.id.editExercisePopUp);
		editExercisePopUp.setOnClickListener(this);
		shadowView=findViewById(R.id.shadowView);
		// dataList is a fresh field on each instance, so this clear does nothing at first
		// creation; the list is replaced on the next line anyway.
		if(dataList.size()>0){
			dataList.clear();
		}
		dataList=database.getAllExercises();
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
				// IME_NULL is what arrives for the Enter key when no editor action is set; the
				// keyboard is hidden and returning true consumes the event.
				if (actionId == EditorInfo.IME_NULL) {
					inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
					return true;
				}
				return false;
			}
		});
		searchEdit.addTextChangedListener(new TextWatcher() {
			// A new list is made on each keystroke, so an adapter set on an earlier keystroke
			// keeps its own list and is not changed under it.
			private ArrayList<HashMap<String, Object>> searchList;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				searchList=new ArrayList<HashMap<String,Object>>();
			try {
				// Any text left in the box, after typing or deleting, is searched.
				if (s.length() >= 1) {
					crossBtn.setVisibility(View.VISIBLE);
					// The query is trimmed and lowercased, so "  Bench " becomes "bench" and
					// matches a name like "Incline Bench Press". A box holding only spaces passes
					// the length check but gives an empty query, which every name contains, so the
					// whole list is shown.
					String searchString = (searchEdit.getText().toString().trim()).toLowerCase();
					
					ArrayList<HashMap<String,Object>> bodyList =database.FetchExerciseFromBodyGroup(searchString);
					//inisitilize the list to list view by search string
					exerciseList.setAdapter(new ExerciseAdapter(context, searchList));
					HomeScreen.getListViewSize(exerciseList,context);
					searchList.clear();
					// Name matches come first in the result and body-group matches are appended
					// after them, with the two lists joined as they stand.
					for (int i = 0; i < dataList.size(); i++) {
						String Term = dataList.get(i).get("name").toString().trim().toLowerCase();
						if (Term.contains(searchString)) {
								searchList.add(dataList.get(i));
						}
						
					}
					if(bodyList.size()>0){
					searchList.addAll(bodyList);
					}
					exerciseList.setAdapter(new ExerciseAdapter(context, searchList));
					HomeScreen.getListViewSize(exerciseList,context);
				}else{
					// An empty box hides the clear icon and shows an empty list instead of all
					// exercises.
					crossBtn.setVisibility(View.GONE);
					searchList=new ArrayList<HashMap<String,Object>>();
					exerciseList.setAdapter(new ExerciseAdapter(context, searchList));
					HomeScreen.getListViewSize(exerciseList,context);
				}
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("The try catch condition in catch condition on serach edit method"); 
			}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		try {
		// When the extra is absent, equals throws a NullPointerException and the catch at the end
		// of Init skips the whole popup setup, so a plain search launch needs no extra.
		pop_up=getIntent().getStringExtra("pop_up");
		if(pop_up.equals("open")){
			String getName=getIntent().getStringExtra("name");
			// The popup's exercise is the last entry of dataList. Its fields are copied into
			// ExerciseAdapter's static fields, which the add-row button, the edit button and the
			// upload task read later.
			ExerciseAdapter.loadIncrement=""+dataList.get(dataList.size()-1).get("load_increment");
			ExerciseAdapter.loadName=""+dataList.get(dataList.size()-1).get("load_name");
			ExerciseAdapter.exercise_id=dataList.get(dataList.size()-1).get("id").toString();
			ExerciseAdapter.exercise_type=dataList.get(dataList.size()-1).get("exercise_type").toString();
			ExerciseAdapter.breakDuration=dataList.get(dataList.size()-1).get("break_duration").toString();
			ExerciseAdapter.bodyGroup=dataList.get(dataList.size()-1).get("body_group").toString();
			ExerciseAdapter.user_id=dataList.get(dataList.size()-1).get("user_id").toString();
			ExerciseAdapter.custom=dataList.get(dataList.size()-1).get("user_id").toString();
			popup.setVisibility(View.VISIBLE);
			namePopup.setText(getName);
			shadowView.setVisibility(View.VISIBLE);
			// Any value of clear other than "no" starts the popup with one fresh row; "no" keeps
			// the rows already in exData.
			if (!(getIntent().getStringExtra("clear")).equals("no")) {
				exData.clear();
				HashMap<String,Object> maps=new HashMap<String,Object>();
				maps.put("type", ExerciseAdapter.loadName);
				maps.put("value", ExerciseAdapter.loadIncrement);
				// Exercise type "2" starts with 1 repeat and any other type with 10, and the
				// weight starts at the load increment. With a load increment of "2.5" and type
				// "1", the single row is repeats "10", weight "2.5", checked.
				if(ExerciseAdapter.exercise_type.equals("2")){
					maps.put("repeats", "1");
				}else{
				maps.put("repeats","10");
				}
				maps.put("weight", ExerciseAdapter.loadIncrement);
				maps.put("check", "1");
				maps.put("tick_check", "0");
				exData.add(maps);
			} else {
				// exData is copied to lista first because it is cleared before the loop reads the
				// old rows. Each row keeps its repeats and weight, takes the current exercise's
				// load name and increment, and is marked ticked; only the last is checked, so
				// three rows give check "0", "0", "1".
				int sizes=exData.size();
				ArrayList<HashMap<String, Object>>lista=new ArrayList<HashMap<String,Object>>();
				lista.addAll(exData);
				exData.clear();
				for(int i=0;i<sizes;i++){
					HashMap<String,Object> maps=new HashMap<String,Object>();
					maps.put("type", ExerciseAdapter.loadName);
					maps.put("value", ExerciseAdapter.loadIncrement);
					if(ExerciseAdapter.exercise_type.equals("2")){
						maps.put("repeats", "1");
					}else{
						maps.put("repeats", lista.get(i).get("repeats"));
					}
					maps.put("weight", lista.get(i).get("weight"));
					maps.put("tick_check", "1");
					if(i==sizes-1){
						maps.put("check", "1");
					}else{
						maps.put("check", "0");
					}
					exData.add(maps);
				}
			}
			editExercisePopUp.setVisibility(View.VISIBLE);
			// The break shown is the exercise's stored break_duration; the arrow buttons later
			// parse this text as an integer.
			breakValue.setText(dataList.get(dataList.size()-1).get("break_duration").toString());
			exListView.setAdapter(new exercisePopup(context, exData,"all_tags"));
			HomeScreen.getListViewSize(exListView, context);
			
		}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**Navigation bar */
	private void Drawerlayouts() {
	// All four drawer rows send their clicks to this activity's onClick.
	ediWorkouts=(LinearLayout)drawer.findViewById(R.id.editWorkouts);
		ediWorkouts.setOnClickListener(this);
		profile=(LinearLayout)drawer.findViewById(R.id.profile);
		profile.setOnClickListener(this);
		settings=(LinearLayout)drawer.findViewById(R.id.setting);
		settings.setOnClickListener(this);
		getPebbleApp=(LinearLayout)drawer.findViewById(R.id.getPebble);
		getPebbleApp.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Read on every resume, so a token saved while another screen was in front is picked up
		// when the user returns.
		login_token = getSharedPreferences("121GYM",MODE_PRIVATE).getString("login_token", "");
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Analytics sessions start here and end in onStop. If starting fails, the catch
		// initialises Flurry with logging on and starts the session again.
		try{
		EasyTracker.getInstance(this).activityStart(this);
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}catch(Exception e){
			System.out.println("Flurry agent catc exception   "+e.getLocalizedMessage());
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.init(this,"YOUR_FLURRY_API_KEY");
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}
		}
	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		FlurryAgent.onEndSession(this);
	}
	@Override
	public void onBackPressed() {
		// Back first closes an open popup and its shadow, and only leaves the screen when no popup
		// is showing.
		if(popup.getVisibility()==View.VISIBLE){
			popup.setVisibility(View.GONE);
			shadowView.setVisibility(View.GONE);
		}else{
		finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.crossIcon:
			// Clearing the text fires the text watcher with an empty box, which empties the result
			// list.
			crossBtn.setVisibility(View.GONE);
			searchEdit.setText("");
			break;
		case R.id.done:
			finish();
			break;
		case R.id.moreOption:
			CustomToast(context, "In Progress");
			break;
		case R.id.addPopup:
			// Every existing row is unchecked and the new row copies the last row's repeats and
			// weight with check "1", so the newest row is the only checked one.
			for(int i=0;i<exData.size();i++){
				exData.get(i).put("check", "0");
			}
			HashMap<String,Object> maps=new HashMap<String,Object>();
			maps.put("type", ExerciseAdapter.loadName);
			maps.put("value", ExerciseAdapter.loadIncrement);
			maps.put("check", "1");
			maps.put("repeats", exData.get(exData.size()-1).get("repeats"));
			maps.put("weight", exData.get(exData.size()-1).get("weight"));
			exData.add(maps);
			// This local popup is the adapter and hides the popup layout field only inside this
			// case.
			exercisePopup popup=new exercisePopup(context, exData,"all_tags");
			exListView.setAdapter(popup);
			popup.notifyDataSetChanged();
			HomeScreen.getListViewSize(exListView, context);
			break;
		case R.id.donePopup:
			// Each row becomes one object holding set_rep and set_value, in row order. The array
			// is assigned before the task starts because doInBackground reads it.
			totalSetArray=new JSONArray();
			//for add exercise in array
			JSONObject object=null;
			for(int i=0;i<exData.size();i++){
				try {
					object=new JSONObject();
					object.put("set_rep", exData.get(i).get("repeats"));
					object.put("set_value", exData.get(i).get("weight"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				totalSetArray.put(object);
			}
			new AddExerciseOnServer().execute();
			break;
		case R.id.editExercisePopUp:
			// The edit screen gets the current exercise id and tag id, and clear "no" is passed
			// along with it.
			intent=new Intent(context,CreateNewExercise.class);
			intent.putExtra("id", ExerciseAdapter.exercise_id);
			intent.putExtra("tag_id",getIntent().getStringExtra("tag_id"));
			intent.putExtra("class", "n");
			intent.putExtra("clear", "no");
			startActivity(intent);
			break;
		
			/*Navigation bar*/
		case R.id.menus:
			drawer.openLeftSide();
			break;
		case R.id.editWorkouts:
			intent =new Intent(context,AllTags.class);
			// FLAG_ACTIVITY_CLEAR_TOP brings an AllTags already in the task forward and finishes
			// the activities above it instead of stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("open", "no");
			startActivity(intent);
			 drawer.closeLeftSide();
			break;
		case R.id.profile:
			intent=new Intent(context, ProfileDetail.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			drawer.closeLeftSide();
			break;
		case R.id.setting:
			startActivity(new Intent(this,SettingScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
			drawer.closeLeftSide();
			break;
		case R.id.getPebble:
			HomeScreen.OpenPebbleLink(this);
			break;
			
		case R.id.upArrow:
			// Each press adds 10 to the shown break, so 60 becomes 70; there is no upper limit.
			int getValue=Integer.parseInt(breakValue.getText().toString().trim());
		int	newvalue=getValue+10;
		breakValue.setText(""+newvalue);
			break;
		case R.id.downArrow:
			int getValu=Integer.parseInt(breakValue.getText().toString().trim());
			// The break goes no lower than 10; a value off the 10 grid, such as 15, stops at 10.
			if(getValu>10){
				newvalue=Math.max(getValu-10, 10);
				breakValue.setText(""+newvalue);
			}
			
			break;
		}
	}
	

	/**
	 * onPreExecute shows the progress bar on the UI thread, doInBackground sends one POST, and
	 * onPostExecute parses the reply back on the UI thread.
	 */
	class AddExerciseOnServer extends AsyncTask<String, String, String>{
		String Result;
		private String exID;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... params) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				// One endpoint serves all calls; the method field in the JSON body names the
				// action, here add_exercise.
				HttpPost httpPost = new HttpPost(Constants.SERVICE);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("method", "add_exercise");
				jsonObject.put("exercise_id", ExerciseAdapter.exercise_id);
				jsonObject.put("login_token", login_token);
				jsonObject.put("exercise_name",namePopup.getText().toString().trim());
				jsonObject.put("exercise_type", ExerciseAdapter.exercise_type);
				jsonObject.put("break_duration", breakValue.getText().toString().trim());
				jsonObject.put("load_increment", ExerciseAdapter.loadIncrement);
				jsonObject.put("load_name", ExerciseAdapter.loadName);
				jsonObject.put("body_group", ExerciseAdapter.bodyGroup);
				jsonObject.put("total_set", totalSetArray);
				jsonObject.put("tag_id",tag_id);
				// An empty ExerciseAdapter.custom sends "0" and anything else sends "1". The value
				// is kept in the activity field, so onPostExecute stores the same flag with each
				// saved exercise.
				if(ExerciseAdapter.custom.equals("")){
					custom="0";
				}else{
					custom="1";
				}
				jsonObject.put("custom",custom );
				// The request body is the JSON text encoded as UTF-8.
				httpPost.setEntity(new StringEntity(jsonObject.toString(),"utf-8"));
				HttpResponse response = httpClient.execute(httpPost);
				if (response != null) {
					Result = EntityUtils.toString(response.getEntity());
					System.out.println("the add Exercise response  is  "+ Result);
					//keep the token out of the log
					jsonObject.remove("login_token");
					System.out.println("The sending data is  "+jsonObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// This is null when the request threw or no response came back. onPostExecute then
			// fails in its JSONObject constructor and tells the user.
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				// err-code "0" means success, "700" shows an alert box, and any other code shows a
				// simple message. A missing key throws and lands in the catch, which shows the
				// request-failed toast.
				String errCode = jsonObject.getString("err-code");
				if (errCode.equals("0")) {
					//after response check the condition
					dataList.get(ExerciseAdapter.tick_check).put("tick_check", "1");
					JSONArray exArray=jsonObject.getJSONArray("data");
					// When getExerciseName returns no rows, every returned exercise and its sets
					// are inserted directly; otherwise each one goes through the tag match check
					// below.
					ArrayList<HashMap<String, Object>> exlist=database.getExerciseName();
					for(int i=0;i<exArray.length();i++){
						JSONObject object=exArray.getJSONObject(i);
						String exName=object.getString("exercise_name");
						String extype=object.getString("exercise_type");
						String ldIncrement=object.getString("load_increment");
						String  brkDuration=object.getString("break_duration");
						String  ldName=object.getString("load_name");
						String body_group=object.getString("body_group");
						JSONArray setArray=object.getJSONArray("sets");
						exID=object.getString("id");
						if(exlist.size()==0){
							// Each returned set is stored under the exercise id the server sent,
							// with the exercise's load name and increment.
							database.AddDataInDetail(new Names(tag_id,tagName.getText().toString(), exID, exName, custom,"1" ,extype, ldIncrement, brkDuration, ldName,body_group));
							//for add in sets table
							for(int m=0;m<setArray.length();m++){
								JSONObject jsonObject2=setArray.getJSONObject(m);
								database.addSets(new Names(jsonObject2.getString("id"),jsonObject2.get("set_rep").toString(),exID,jsonObject2.get("set_value").toString(),ldName,ldIncrement));	
							}
						}else{
							//only added when the exercise is not matched with a tag yet
							int match_id=database.matchTagsAndExercise(exID);
							// A zero result means the exercise is not yet linked to a tag, so the
							// row is added. Sets already stored for the id are replaced by the
							// returned ones.
							if(match_id==0){
								System.out.println("inside tag and exercise");
								String newexId=exID;
								//add the data in database
								database.AddDataInDetail(new Names(tag_id,tagName.getText().toString(), newexId, exName, custom,"1" ,extype, ldIncrement, brkDuration, ldName,body_group));
								//existing sets are deleted, then the new sets are added
								int set_id=database.matchSetid(newexId);
								if(set_id!=0){
									System.out.println("inside set");
									database.DeleteSetsThroughExerciseIdFromSetTable(exID);
								}
								for(int m=0;m<setArray.length();m++){
									JSONObject object2=setArray.getJSONObject(m);
									database.addSets(new Names(object2.getString("id"),object2.get("set_rep").toString(),exID,object2.get("set_value").toString(),ldName,ldIncrement));
								}
							}
						}
					}
					// The server's message is shown and the screen finishes; the popup and shadow
					// are hidden as well.
					CustomToast(context, jsonObject.getString("message"));
					finish();
					shadowView.setVisibility(View.GONE);
					popup.setVisibility(View.GONE);
				} else if (errCode.equals("700")) {
					String msg = jsonObject.getString("message");
					Constants.AlertBox(context, msg, false,"");
				} else{
					String msg = jsonObject.getString("message");
					Constants.SimpleMsg(context,msg,true);
				}
			} catch (Exception e) {
				e.printStackTrace();
				CustomToast(context, Constants.REQUEST_FAILED);
			}
			// Reached on every path, including after the catch, so the progress bar never stays
			// visible.
			progressBar.setVisibility(View.GONE);
		}}
	/**
	 * The context is cast to Activity to get its inflater, so only an Activity may be passed. The
	 * custom layout is shown for the long duration at the bottom centre.
	 */
	public void CustomToast(Context context,String msg) {
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		View toastRoot = inflater.inflate(R.layout.inflation_custom_toast,null);
		TextView textView = (TextView) toastRoot.findViewById(R.id.text);
		textView.setText(""+msg);
		Toast toast = new Toast(context);
		toast.setView(toastRoot);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
}
