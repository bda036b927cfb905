/*
 * Runs the entry screen, which offers sign-in, sign-up and Facebook login, and brings a Facebook
 * user's server data into the local database. When a Facebook session opens, a Graph "/me" request
 * fills the profile fields and CheckFacebook posts "register_facebook" to Constants.SERVICE. A new
 * user is sent to SettingScreen for result 11, then RegisterThrougFacebook posts "user_register";
 * a known user's token and profile are saved directly. Both paths end in getAllData, which posts
 * "all_data", fills the database tables and opens HomeScreen. The three tasks share the "121GYM"
 * preferences, the static count guard and the intent field.
 */
package com.tortatro.gym;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.widget.LoginButton;
import com.google.analytics.tracking.android.EasyTracker;

import constatnts.Constants;
import constatnts.Internet;

import database.Database;
import database.Names;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The profile fields below are written by the Graph callback and read later by
 * RegisterThrougFacebook, so registration needs a completed "/me" response first.
 */
public class  ChooseScreen  extends Fragment implements View.OnClickListener{
	View view;
	
	UiLifecycleHelper uiHelper;
	/**
	 * Bundle key from which onCreateView restores pendingPublishReauthorization when the fragment
	 * is recreated.
	 */
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	private String requestId;
	
	public static ArrayList<HashMap<String, Object>> bodyGroupList;
	public static ArrayList<HashMap<String, Object>> list;
	
	String fb_user_id="";
	String email=null;
	String first_name=null;
	String last_name=null;	
	String gender = null;
	String profilePic = null ;
	LoginButton loginButton;
	TextView signIn ,signUp;
	Context context;
	/**
	 * Non-null while a sign-in, sign-up or HomeScreen launch is under way. CheckFacebook starts a
	 * sync for a returning user only when it is null, and onResume clears it.
	 */
	Intent intent = null ;
	SharedPreferences preferences ;
	SharedPreferences.Editor editor ;
	/**
	 * Read permissions the login button asks for. The Graph callback needs "email" and
	 * "public_profile" to get the fields it reads.
	 */
	public final static List<String> PERMISSIONS = Arrays.asList("user_location","user_birthday","user_relationships","email","user_likes",
			   "public_profile","user_education_history","user_hometown","user_interests","user_friends","user_work_history","user_photos");
	Database database = null ;
	Internet internet ;
	private boolean pendingPublishReauthorization = false;
	ProgressBar progressBar ; 
	
	// Forwards Facebook session changes to the login flow.
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceSt)
	{
		view = inflater.inflate(R.layout.choose_screen, container, false);
		// savedInstanceSt is null on first creation, so the flag keeps its default of false there.
		if (savedInstanceSt != null) {
			pendingPublishReauthorization = savedInstanceSt.getBoolean(PENDING_PUBLISH_KEY, false);
		}
		Init();
		
		return view;
	}
	
	private void Init()
	{
		// This must be the host Activity, because CustomToast casts the context to Activity.
		context = getActivity();
		
		progressBar =(ProgressBar)view.findViewById(R.id.progressBar);
		database = new Database(context) ;
		internet = new Internet(context);
		preferences =context. getSharedPreferences("121GYM",Context.MODE_PRIVATE);
		editor = preferences.edit();
		loginButton = (LoginButton) view.findViewById(R.id.facebook_login);
        loginButton.setFragment(this);
        loginButton.setReadPermissions(PERMISSIONS);
        
        signIn = (TextView)view.findViewById(R.id.singInBtn);
        signIn.setOnClickListener(this);
        signUp = (TextView)view.findViewById(R.id.signUpBtn);
        signUp.setOnClickListener(this);
        
        // Clears every local table each time the view is built, so that getAllData can refill them
        // from the server after login.
        database.DeleteAllTAbles();
        
        // In SharedPreferences, putting null is the same as removing the key, so any stored user
        // image is dropped.
        context.getSharedPreferences("121GYM", Context.MODE_PRIVATE).edit().putString("userImageBitmap", null).commit();
      
	}
	
	 @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The helper is built in onCreate, before any view exists. Each lifecycle method below
	        // forwards to it so that the Facebook session opens, saves and closes along with the
	        // fragment.
	        uiHelper = new UiLifecycleHelper(getActivity(), callback);
	        uiHelper.onCreate(savedInstanceState);
	    }
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        // This forwarding lets the Facebook login dialog's result reach the session, which
	        // then fires the status callback.
	        uiHelper.onActivityResult(requestCode, resultCode, data);
	        
	        // 11 is the request code CheckFacebook uses to start SettingScreen for a new Facebook
	        // user.
	        if(requestCode == 11)
	        {
	        	// Resets the guard on any result, including a cancel, so a later "new user" answer
	        	// can open SettingScreen again.
	        	ChooseScreen.count = 0 ;
	        	if(resultCode == Activity.RESULT_OK)
	        	{
	        		
	        		progressBar.setVisibility(View.VISIBLE);
	        		  // Argument order matters: email, full name, gender, then the units choice
	        		  // that SettingScreen returns in its "type" extra. For example, first_name
	        		  // "Ann" and last_name "Lee" are sent as "Ann Lee".
	        		  new RegisterThrougFacebook().execute(email,first_name+" "+last_name,gender,data.getStringExtra("type"));
	        		
	        	}
	        }
	    }
	
	 
	 @Override
		public void onPause() {
		    super.onPause();
		    uiHelper.onPause();
		}

	 @Override
		public void onResume() {
		    super.onResume();
		    uiHelper.onResume();
		    // Returning from LoginScreen or RegisterScreen clears the pending intent, so
		    // CheckFacebook may again start a data sync.
		    intent = null ;
		}
	 @Override
		public void onDestroy() {
		    super.onDestroy();
		    uiHelper.onDestroy();
		}
	    @Override
	    public void onStart() {
	        // Reports the host activity's start and stop to analytics, paired with onStop.
	        EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	    	super.onStart();
	    }

	    @Override
	    public void onStop() {
	        EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	        super.onStop();
	    }

	 private void onSessionStateChange(Session session, SessionState state,Exception exception) {
	        // Only an opened session triggers the profile lookup. A closed session is only logged.
	        if (state.isOpened()) {
	        	 Request.Callback requestCallback = new Request.Callback() {
	                 public void onCompleted(Response response) {
	                     GraphObject go = response.getGraphObject();
	                     
	                     try {
	                    	 JSONObject json_obj = go.getInnerJSONObject();	   
	                    	 
	                    	 System.out.println("JSon:  "+json_obj);
	                         // getString throws when a key is absent, so a profile without any of
	                         // these fields falls into the catch before CheckFacebook runs.
	                         fb_user_id = json_obj.getString("id");
	                         first_name=json_obj.getString("first_name");
	                         last_name=json_obj.getString("last_name");
	                         
	                     
		                      // Builds the large profile picture address from the Facebook id.
		                      // RegisterThrougFacebook later sends it as profile_pic.
		                      profilePic = "http://graph.facebook.com/"+fb_user_id+"/picture?type=large";
		                      
	                         gender = json_obj.getString("gender");
	                         email=json_obj.getString("email");
	                         System.out.println("name : "+fb_user_id+" , "+first_name+" , "+email);
	                         
	                     } catch (Exception e) {
	                         e.printStackTrace();
	                         // No profile or no email: the server check needs the email.
	                         CustomToast(context, "Could not read your Facebook email.");
	                         return;
	                     }
	                     
	                     
	                     // The email serves as the server username, and the server decides whether
	                     // this Facebook user is new.
	                     new CheckFacebook().execute(email);
	                 }
	             };
	             // Asks the Graph API for the current user with no extra parameters. The work
	             // continues in requestCallback once the response arrives.
	             Request request = new Request(session, "/me", null, HttpMethod.GET, requestCallback);
	             request.executeAsync();

	        } else if (state.isClosed()) {
	            System.out.println("state is closed");
	        }
	        else if (state.isOpened() && this.requestId != null) {
	            this.requestId = null;
	           
	        }
	    }

	
			
	/**
	 * Checks the whole string against the platform's email pattern, not just a part of it.
	 */
	boolean isEmailValid(CharSequence email) {
	    return android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	
	
	public void CustomToast(Context context,String msg)
	{
		// The cast fails unless context is an Activity.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View toastRoot = inflater.inflate(R.layout.inflation_custom_toast, null);
		TextView textView = (TextView) toastRoot.findViewById(R.id.text);
		textView.setText(""+msg);

		Toast toast = new Toast(context);
		toast.setView(toastRoot);
		// The custom layout is shown long, at the bottom centre, with no offset.
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}
	@Override
	public void onClick(View v) {

		
		// Both buttons send check "login" and CLEAR_TOP. Storing the intent in the field holds
		// back CheckFacebook's sync until onResume clears it.
		switch (v.getId()) {
		case R.id.signUpBtn:
			intent = new Intent(context, RegisterScreen.class);
			intent.putExtra("check", "login");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
			
			break;
			
		case R.id.singInBtn:
			intent = new Intent(context, LoginScreen.class);
			intent.putExtra("check", "login");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			
			break;

		default:
			break;
		}
	
		
	}
	
	

	
   
	/**
	 * Registers a new Facebook user after SettingScreen. The result body goes to onPostExecute,
	 * which saves the session data and starts getAllData.
	 */
	class RegisterThrougFacebook extends AsyncTask<String,String,String>{
		
		String Result = null ;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected String doInBackground(String... params) {
			try{
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Constants.SERVICE);
				
				JSONObject jsonObject = new JSONObject();
				// The email is used both as username and as email. Password, city, contact and dob
				// are sent empty because Facebook login supplies none of them.
				jsonObject.put("username", params[0]);
			    jsonObject.put("password", "");
			    jsonObject.put("name", params[1]);
			    jsonObject.put("gender", params[2]);
			    jsonObject.put("city", "");
			    jsonObject.put("contact", "");
			    jsonObject.put("email", params[0]);
			    jsonObject.put("dob", "");
			    // Read from the field set by the Graph callback, not from params.
			    jsonObject.put("profile_pic", profilePic);
			    // The units choice from SettingScreen. The server echoes it back in the profile's
			    // "units".
			    jsonObject.put("units", params[3]);
			    jsonObject.put("method","user_register");
				
				   
				httpPost.setEntity(new StringEntity(jsonObject.toString(), "utf-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse != null)
				{
					HttpEntity httpEntity  = httpResponse.getEntity();
					// Result stays null if the request throws or there is no response.
					Result = EntityUtils.toString(httpEntity);
					
					System.out.println("Send Detail "+jsonObject);
				}
	            
				
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			return Result;
		}

		
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try{
				
				// A null or non-JSON result makes this constructor throw, which leads to the catch
				// and the REQUEST_FAILED toast.
				JSONObject jsonObject = new JSONObject(result);
				String errCode = jsonObject.getString("err-code");
				if(errCode.equals("0"))
				{
					String msg = jsonObject.getString("message");
					
					String login_token = jsonObject.getString("login_token");
					JSONObject userDetail = jsonObject.getJSONObject("profile");
					String user_id = userDetail.getString("user_id");
					System.out.println("userDEatil   "+userDetail);
					CustomToast(context, msg);
					
					 // Units are stored lower-case because getAllData compares them with
					 // "us/imperial". For example, "US/Imperial" is saved as "us/imperial", and
					 // "kg" loads then show as "Pound".
					 editor.putString("UserDetail", userDetail.toString()).putString("login_token", login_token).putString("user_id", user_id).putString("units", userDetail.getString("units").toLowerCase()).commit();
							
					 new getAllData().execute(login_token);
					 // getAllData has no onPreExecute, so the bar is kept visible here until its
					 // onPostExecute hides it.
					 progressBar.setVisibility(View.VISIBLE);
				}
				else
				{
					
					// A non-zero err-code still carries a "message", which is shown to the user.
					String msg = jsonObject.getString("message");
					CustomToast(context, msg);
				
					progressBar.setVisibility(View.GONE);
				}
				
			}catch(Exception e)
			{
				// Any parse failure, such as a missing "profile" or "login_token", hides the bar
				// and shows the generic failure text.
				progressBar.setVisibility(View.GONE);
				
				e.printStackTrace();
				CustomToast(context, Constants.REQUEST_FAILED);
			}
		}
	}
	
   
   
   
   /**
    * Asks the server whether the Facebook email is known. All branching happens in doInBackground,
    * which launches SettingScreen, stores preferences or starts getAllData.
    */
   class CheckFacebook extends AsyncTask<String,String,String>{
		
		String Result ;
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try{
					
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Constants.SERVICE);
				   JSONObject jsonObject = new JSONObject();
				    // The body has only the method name and the email as username.
				    jsonObject.put("method", "register_facebook");
				    jsonObject.put("username", params[0]);
				    
				   
				httpPost.setEntity(new StringEntity(jsonObject.toString(), "utf-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse != null)
				{
					HttpEntity httpEntity  = httpResponse.getEntity();
					 Result = EntityUtils.toString(httpEntity);
					 JSONObject jsonObject1 = new JSONObject(Result);
					 String errCode = jsonObject1.getString("err-code");
					 // Only err-code "0" is acted on. Any other code just hides the progress bar.
					 if(errCode.equals("0"))
					 {
						 if(jsonObject1.has("data"))
						 {
							 String data = jsonObject1.getString("data");
							 // A "data" value of "1" marks an unknown user, who must choose
							 // settings before registering.
							 if(data.equals("1"))
							 {
								 // New Facebook user: ask for settings before registering.
								 if(ChooseScreen.count == 0)
								 {
								 // The result comes back through onActivityResult with request
								 // code 11.
								 Intent intent = new Intent(getActivity(), SettingScreen.class);
								    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								    intent.putExtra("facebook", "fb");
							        startActivityForResult(intent , 11);
							        // Set after launching, so repeated session callbacks do not
							        // open SettingScreen a second time until onActivityResult
							        // resets the guard.
							        ChooseScreen.count = 1 ;
									
								 }

							 }else
							 {
								
								 // For a known user, "data" holds the login token, "message" is
								 // the profile object and "user_type" sits at the top level.
								 String data1 = jsonObject1.getString("data");
								 JSONObject object2 = jsonObject1.getJSONObject("message");
								  String userType1 = jsonObject1.getString("user_type");
								 // For user type "1", only the token and type are stored, and no
								 // data sync is started.
								 if(userType1.equals("1"))
								 {
									 editor.putString("login_token", data1).putString("user_type", userType1).commit();
								 }else if(userType1.equals("2"))
								 {
									 // For user type "2", the profile's units and user_id are
									 // stored as in RegisterThrougFacebook, with units lower-cased
									 // for getAllData's check.
									 String units = object2.getString("units");
									 String user_id = object2.getString("user_id");
									 editor.putString("UserDetail", object2.toString()).putString("user_type", userType1).putString("login_token", data1).putString("user_id",user_id).putString("units", units.toLowerCase()).commit();
									 // Skips the sync while a sign-in, sign-up or home launch is
									 // pending in the intent field.
									 if(intent == null)
									 {
										 new getAllData().execute(data1);
									 }
									 
								  }
								
							 }
						 }
					 }
					 else {
						 // This code runs on the background thread, so the view change is posted
						 // to the bar's own thread.
						 progressBar.post(new Runnable() {
							
							@Override
							public void run() {
								progressBar.setVisibility(View.GONE);
							}
						});
					 }
				}
	            
			}catch(Exception e){
				e.printStackTrace();
				progressBar.post(new Runnable() {
					
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
					}
				});
				  try {
						// After a failure, clears the active Facebook session and its token. The
						// nested catch covers the case where no active session exists.
						Session.getActiveSession().closeAndClearTokenInformation();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
			}
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			
		}
	}
   
   /**
    * Guard shared by CheckFacebook and onActivityResult: 0 lets SettingScreen open, 1 means it is
    * already open.
    */
   static int count = 0;
   
   /**
    * Downloads all data for a login token into the local tables, then leaves this screen. It
    * returns the raw body, or "" if the request failed.
    */
   class getAllData extends AsyncTask<String,String,String>{
	   
	   String Result = "" ;
	   
	   
	   
	@Override
	protected String doInBackground(String... params) {
		
		try{
			
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(Constants.SERVICE);
			JSONObject jsonObject1 = new JSONObject() ;
			// The token passed in is the one just saved to preferences by the caller.
			jsonObject1.put("login_token", params[0]);
			jsonObject1.put("method", "all_data");
			
			httpPost.setEntity(new StringEntity(jsonObject1.toString(), "utf-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse != null)
			{
				HttpEntity httpEntity  = httpResponse.getEntity();
				 Result = EntityUtils.toString(httpEntity);
				 System.out.println("All Data is  "+Result);
				   try{
					    JSONObject object1 = new JSONObject(Result);
					    String errCode = object1.getString("err-code");
					    if(errCode.equals("0"))
					    {
					    	// "actualData" and "message" are required. If either is missing, the
					    	// inner catch abandons the whole import.
					    	JSONArray actualObj = object1.getJSONArray("actualData");
					    	JSONObject msgObject = object1.getJSONObject("message");
					    	
					    	System.out.println("ACTUAL DATA IS     "+actualObj);
					    	 
					    	//records
					    	for(int i=0;i<actualObj.length();i++)
			                {
			                 // Each record becomes one row. set_target must parse as an integer,
			                 // or the import stops at that record.
			                 JSONObject  jsonObject= actualObj.getJSONObject(i); 
			                 
			                 String u_id = jsonObject.getString("user_id");
			                 String s_id = jsonObject.getString("set_id");
			                 String set_rep = jsonObject.getString("set_rep");
			                 String set_val = jsonObject.getString("set_value");
			                 String e_id = jsonObject.getString("exercise_id");
			                 String s_target = jsonObject.getString("set_target");
			                 String duration = jsonObject.getString("duration");
			                 String matchdate = jsonObject.getString("matchdate");
			                 
			                
			                 System.out.println("the set value is  "+jsonObject.getString("set_value"));
			                 System.out.println("Matchdate is : "+matchdate);
			                 
			                 database.addPebbledata(new Names(u_id, s_id, set_rep, set_val, e_id,Integer.parseInt(s_target), duration,matchdate));
			    
			          	   }
					    	
					    	 // This has its own try, so a missing or malformed "workouts" object
					    	 // does not stop the rest of the import.
					    	 try{
									
									 if(object1.has("workouts"))
									 {
										JSONObject workoutObj = object1.getJSONObject("workouts");
										String count = workoutObj.getString("workouts");
										database.AddWorkoutCounts(count);
									 }
									 
					   			} catch (Exception e) {
					   				e.printStackTrace();
					   			}
					    	 
					    	if(msgObject.has("group"))
					    	 {
					    	JSONArray groupArray = msgObject.getJSONArray("group");
					    	for(int i=0;i<groupArray.length();i++)
			                {
					    		JSONObject gpObject  = groupArray.getJSONObject(i);
					    		// Group IDs arrive as strings and are parsed to int before
					    		// storing.
					    		database.AddBodyGroups(new Names(Integer.parseInt(gpObject.getString("ID")), gpObject.getString("Name")));
			          	   }
					    	 }   
					    	if(msgObject.has("exercise"))
					    	{
					    	JSONArray exerciseArray = msgObject.getJSONArray("exercise");
					    	for(int j=0;j<exerciseArray.length();j++)
			                {
					    		JSONObject exObject  = exerciseArray.getJSONObject(j);
					    		
				    			// user_id is optional per exercise and defaults to "".
				    			String userId = "";
				    			if(exObject.has("user_id"))
				    			{
				    				userId = exObject.getString("user_id");
				    			}
					    		
					    		System.out.println("the ex id is  "+exObject.getString("ID")+" , "+exObject.getString("Name"));
					    		String lName = exObject.getString("LoadName");
					    		// The case-insensitive "kg" check replaces the load name with
					    		// "Pound" only when the stored units are exactly "us/imperial".
					    		// Other values keep "kg".
					    		if(lName.toLowerCase().equals("kg"))
					    		{
					    			if(getActivity().getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("units", "").equals("us/imperial"))
					    			{
					    				lName = "Pound";
					    			}
					    		}
					    		System.out.println("LOAD NAME IS   " + lName);
					    		database.AddAllExercises(new Names(Integer.parseInt(exObject.getString("ID")), exObject.getString("Name"), exObject.getString("BodyGroup"), exObject.getString("ExerciseType"), exObject.getString("BreakType"),lName, exObject.getString("LoadIncrement"),exObject.getString("BreakDuration"),userId));
			             
			          	   }
					    	}
					    	if(msgObject.has("tags"))
					    	{
					    		JSONArray tagArray  = msgObject.getJSONArray("tags");
					    		for(int i=0;i<tagArray.length();i++)
				                {
						    		JSONObject tagObject = tagArray.getJSONObject(i);
						    		database.addTags(new Names(Integer.parseInt(tagObject.getString("id")), tagObject.getString("tag_name"), tagObject.getString("status")));
				          	   }
					    		
					    	}
					    	if(msgObject.has("user_data"))
					    	{
					    	JSONArray detailArray = msgObject.getJSONArray("user_data");
					    	for(int j=0;j<detailArray.length();j++)
	                		{
						    	JSONObject exerObject = detailArray.getJSONObject(j);
						    	// Each user_data entry pairs one tag with its exercises, read from
						    	// the "excercise" key.
						    	JSONObject tagObject = exerObject.getJSONObject("tag");
						     	String tag_name = tagObject.getString("tag_name");
						    	tagObject.getString("status");
						    	String tag_id = tagObject.getString("id");
						    	
						    	JSONArray exArray = exerObject.getJSONArray("excercise");
						    	for(int k=0;k<exArray.length();k++)
		                		{
						    		JSONObject exObject = exArray.getJSONObject(k);
						    		String exerName = exObject.getString("exercise_name");
						    		String exId = exObject.getString("id");
						    		String load_name = exObject.getString("load_name");
						    		if(load_name.toLowerCase().equals("kg"))
						    		{
						    			if(getActivity().getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("units", "").equals("us/imperial"))
						    			{
						    				load_name = "Pound";
						    			}
						    		}
						    		String load_increment = exObject.getString("load_increment");
						    		String ex_type = exObject.getString("exercise_type");
						    		String brk_duration = exObject.getString("break_duration");
						    		String body_group = exObject.getString("body_group");
						    		JSONArray setArray = exObject.getJSONArray("sets");
						    		// custom keeps "1" as "1" and turns any other present value
						    		// into "0". When the key is absent it stays "".
						    		String custom = "";
						    		if(exObject.has("custom"))
						    		{
						    			custom = exObject.getString("custom");
						    			  System.out.println("custom1    "+custom);
						    			if(custom.equals("1"))
								    		{
								    			 custom = "1";
								    		}
								    		else
								    		{
								    			 custom = "0";
								    		}
						    			 
						    		
						    			  System.out.println("custom22    "+custom);
						    		}
						    		
						    		// Writes one detail row per tag and exercise pair, carrying
						    		// the already converted load name.
						    		database.AddDataInDetail(new Names(tag_id, tag_name, exId, exerName,custom,"1",ex_type, load_increment, brk_duration, load_name, body_group));
						    		// Each set row is written with its exercise id and the same
						    		// load name and increment as its exercise.
						    		for(int l=0;l<setArray.length();l++)
					                {
							    		JSONObject setObjects = setArray.getJSONObject(l);
							    		String set = setObjects.getString("set_rep");
							    		String value = setObjects.getString("set_value");
							    		String set_id = setObjects.getString("id");
							    		if(load_name.toLowerCase().equals("kg"))
							    		{
							    			if(getActivity().getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("units", "").equals("us/imperial"))
							    			{
							    				load_name = "Pound";
							    			}
							    		}
							    		System.out.println("LOAD NAME IS   " + load_name);
							    		database.addSets(new Names(set_id,set,exId,value,load_name,load_increment));
					          	   }
		                		}
	                		}
					    	}
					    	
					    	// When the host activity was opened with a "logout" extra, it is
					    	// simply closed, without opening HomeScreen or closing the Facebook
					    	// session.
					    	if(getActivity().getIntent().hasExtra("logout")){
					    		getActivity().finish();
					    	} else {
					    	intent = new Intent(context, HomeScreen.class);
					     	context.startActivity(intent);
					     	
							// Views can only be changed on the UI thread, and this code is still
							// in the background task.
							getActivity().runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									progressBar.setVisibility(View.GONE);
								}
							});
					     	
					     	try {
								// The server token is now in preferences, so the Facebook session
								// and its token are cleared once HomeScreen is started.
								Session.getActiveSession().closeAndClearTokenInformation();
							} catch (Exception e) {
								e.printStackTrace();
							}
					     	
					     	getActivity().finish();	// Finish extra screens.
					    	}
					     	
					    }
					    else
					    {
					    	// A non-zero err-code writes nothing and only hides the bar.
					    	progressBar.post(new Runnable() {
					    		@Override
					    		public void run() {
		                    progressBar.setVisibility(View.GONE);
					    		}
					    	});
					    	
					    }
					   
				   }catch (Exception e) {
					   // Any parse or database error here ends the import where it stopped. Rows
					   // already written stay in the tables.
					   e.printStackTrace();
				   }
	            
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return Result;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Hides the bar on every outcome, including the failure paths that never reached the UI
		// updates above.
		progressBar.setVisibility(View.GONE);
	}
}

}
