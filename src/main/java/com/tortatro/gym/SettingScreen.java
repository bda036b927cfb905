/*
 * Lets the user pick metric or US/imperial units and, depending on how the screen was opened,
 * either returns the choice to the caller or applies it to stored exercises. onCreate builds the
 * views, preselects a radio button from the saved "units" preference and wires the side drawer;
 * the Done click reads the checked button's position. When the launching intent carries a
 * "facebook" extra, the choice goes back as a "type" result and nothing is saved. Otherwise a
 * background task rewrites exercise units in the database, the preference is saved, and the screen
 * closes one second after the task ends.
 */
package com.tortatro.gym;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.navdrawer.SimpleSideDrawer;

import constatnts.Constants;

import database.Database;

public class SettingScreen extends Activity implements View.OnClickListener{
	
	ImageView menu;
	Button done;
	RadioButton metric,usImperial;
	RadioGroup radioGroup;
	/**
	 * Unit string that is saved or returned, set from the radio position on Done: "metric" for
	 * position 0, "us/imperial" for position 1.
	 */
	String type="";
	LinearLayout ediWorkouts,profile,settings,sendFeedback,getPebble;
	SimpleSideDrawer drawer;
	Database database = null; 
	ProgressBar progressBar = null;
	String getUnits = "";
	private Intent intent;
	private int radioIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_screen);        	Init();
        	// Drawerlayouts must run after Init because it looks up views inside the drawer that
        	// Init creates; called first, drawer would still be null.
        	Drawerlayouts();
		
	}

	private void Init(){
		
		getUnits = getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("units", "");
		System.out.println("The units on the home screen is  "+getUnits);
		database = new Database(this);
		menu = (ImageView) findViewById(R.id.menus);
		menu.setOnClickListener(this);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		
		metric=(RadioButton)findViewById(R.id.metricButton);
		usImperial =(RadioButton)findViewById(R.id.usButton);
		done=(Button)findViewById(R.id.done);
		
		done.setOnClickListener(this);
		drawer=new SimpleSideDrawer(this);
		drawer.setLeftBehindContentView(R.layout.inflate_drawer_layout);
		
		progressBar =  (ProgressBar)findViewById(R.id.progressBar);
		
		// Any saved value containing "us/imperial" selects the US button; an empty value, as on
		// first run, or any other value falls back to metric.
		if(getUnits.contains("us/imperial")){
			usImperial.setChecked(true);
			metric.setChecked(false);
		}
		else{
			usImperial.setChecked(false);
			metric.setChecked(true);
		}
		
	}
	
	private void  Drawerlayouts(){
		ediWorkouts=(LinearLayout)drawer.findViewById(R.id.editWorkouts);
		ediWorkouts.setOnClickListener(this);
		profile=(LinearLayout)drawer.findViewById(R.id.profile);
		profile.setOnClickListener(this);
		settings=(LinearLayout)drawer.findViewById(R.id.setting);
		settings.setOnClickListener(this);
		sendFeedback=(LinearLayout)drawer.findViewById(R.id.sendfeedback);
		sendFeedback.setOnClickListener(this);
		getPebble=(LinearLayout)drawer.findViewById(R.id.getPebble);
		getPebble.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		
		// When opened with the "facebook" extra, back is ignored, so the screen can only be left
		// through Done, which returns a result.
		if(getIntent().hasExtra("facebook")){
			
		}else{
			finish();
		}
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// If starting the analytics sessions throws, logging is switched on and Flurry is
		// initialised before the session is started again; that second attempt is outside the try.
		try{
			EasyTracker.getInstance(this).activityStart(this);
			FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");	
		}catch(Exception ex)
		{
			System.out.println("Flurry agent catc exception   "+ex.getLocalizedMessage());
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.init(this,"YOUR_FLURRY_API_KEY" );
			FlurryAgent.onStartSession(this,"YOUR_FLURRY_API_KEY");	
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.done:{
			
			// The choice comes from the checked button's position among the group's children, not
			// from its id: position 0 is metric and position 1 is US/imperial.
			int checkID=radioGroup.getCheckedRadioButtonId();
	        View radioButton=radioGroup.findViewById(checkID);
	         radioIndex=radioGroup.indexOfChild(radioButton);
	         
	        
	        if(radioIndex==0){
				type="metric";
			}
			else if(radioIndex==1){
				type="us/imperial";
			}
		
			// This path returns the choice and finishes before the preference write below, so the
			// stored units stay unchanged.
			if(getIntent().hasExtra("facebook"))
			{
				
				Intent intent = new Intent();
				intent.putExtra("type",type);
			   setResult(Activity.RESULT_OK,intent);
				finish();
				break;
				
			}
			else{
				
				// The database gets a load name rather than the preference string: "kg" for
				// position 0 and "Pound" for any other position.
				if(radioIndex == 0){
					new Background().execute(new String[]{"kg"});
				}
				else{
					new Background().execute(new String[]{"Pound"});
				}
			}
			// The preference is written on the UI thread right after the task starts, so it can be
			// saved before the database change finishes; commit writes it synchronously.
			SharedPreferences  mSharedPreferences = getSharedPreferences("121GYM",MODE_PRIVATE);
			mSharedPreferences.edit().putString("units", type).commit();
				
				
				break;}
				
		case R.id.menus:{
			
			drawer.openLeftSide();
			
			break;}
		case R.id.editWorkouts:{
			
			intent=new Intent(SettingScreen.this, AllTags.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("open", "no");
			startActivity(intent);
			drawer.closeLeftSide();
			break;}
		case R.id.profile:{
			
			intent=new Intent(SettingScreen.this, ProfileDetail.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			drawer.closeLeftSide();
			break;}
		// This screen is already showing, so its own drawer item only closes the drawer.
		case R.id.setting:{

			drawer.closeLeftSide();
			break;}
		case R.id.sendfeedback:{
			
			Constants.SendFeedback(SettingScreen.this);
			break;}
		case R.id.getPebble:{
			
			HomeScreen.OpenPebbleLink(SettingScreen.this);
			break;}
		}
		
	}
	
	/**
	 * Shows the progress bar, runs the unit change on a worker thread, then hides the bar, shows a
	 * toast and closes the activity after a 1000 ms delay.
	 */
	public class Background extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
		
		// Only params[0] is read; the Done handler always passes exactly one load name.
		database.ChangeUnit(params[0]);
				
			return null;
		}
		
		@Override
		protected void onPostExecute( String result) 
		{
			super.onPostExecute(result);
			
			try{
				
				progressBar.setVisibility(View.GONE);
				
			}
			catch(Exception ex)
			{
				progressBar.setVisibility(View.GONE);
				ex.printStackTrace();
			}
			
			CustomToast(SettingScreen.this, "Exercise units changed successfully. ");
			
			// The Handler is created in onPostExecute, which runs on the main thread, so finish
			// runs there 1000 ms after the toast is shown.
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					finish();
				}
			}, 1000);
			
			
			
			
		}
	}
	
	
	/**
	 * Builds a long toast from the custom toast layout with msg as its text, anchored
	 * bottom-centre; mActivity only supplies the Toast's context, while the layout is inflated
	 * through this activity.
	 */
	public  void CustomToast(Context mActivity , String msg){ 
		View toastRoot =getLayoutInflater().inflate(R.layout.inflation_custom_toast, null);
		TextView text = (TextView)toastRoot.findViewById(R.id.text);
		text.setText(""+msg);
		Toast toast = new Toast(mActivity);
		toast.setView(toastRoot);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();	
		
	}

	
}
