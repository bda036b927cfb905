/*
 * Shows one tag's exercises and offers two ways to add more: AdminCreateExercise for a custom
 * exercise or AddAdminExercises for predefined ones. The tag's name and id arrive as intent extras
 * and are passed unchanged to both screens. The exercise list comes from the "detail_list" extra.
 */
package adminpackage;

import adapters.HomeExercise;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatro.gym.HomeScreen;
import com.tortatro.gym.R;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowAdminExercise extends Activity implements OnClickListener {

	private ShowAdminExercise context;
	private TextView tagName;
	private RelativeLayout preDefined,tagLayout,addCustomEx;
	private ProgressBar progressBar;
	ListView exerciseList;
	private Button done;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_show_exercise);
		Init();
	}
	
private void Init() { 
	context=ShowAdminExercise.this;
	
	progressBar=(ProgressBar)findViewById(R.id.progressBar);
	
	done=(Button) findViewById(R.id.done);
	done.setOnClickListener(this);
	
	tagName=(TextView)findViewById(R.id.tagName);
	tagName.setText(getIntent().getStringExtra("name"));
	
	exerciseList=(ListView)findViewById(R.id.exerciseList);
	
	
	preDefined=(RelativeLayout) findViewById(R.id.preDefined);
	preDefined.setOnClickListener(this);
	
	tagLayout=(RelativeLayout) findViewById(R.id.tagLayout);
	tagLayout.setOnClickListener(this);
	
	addCustomEx=(RelativeLayout) findViewById(R.id.addCustomEx);
	addCustomEx.setOnClickListener(this);

	
}


/**
 * Runs each time the screen becomes visible, so the adapter is rebuilt from the same intent extra
 * each time. Analytics tracking started here is paired with the stop in onStop.
 */
@Override
protected void onStart() {
	super.onStart();
	try
	{
		EasyTracker.getInstance(this).activityStart(this);
		
		// If the extra is not an ArrayList, the cast throws and the catch leaves the list empty. A
		// null or empty list also leaves it without an adapter.
		ArrayList<HashMap<String, Object>> mainList=(ArrayList<HashMap<String, Object>>)getIntent().getSerializableExtra("detail_list");
		
		if(mainList!=null&&mainList.size()!=0)
		{
			exerciseList.setAdapter(new HomeExercise(context, mainList,"color_off", "not_home"));

		      
			HomeScreen.getListViewSize(exerciseList,context);
		}
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
}

@Override
protected void onStop() 
{
	super.onStop();
	EasyTracker.getInstance(this).activityStop(this);
}

@Override
public void onClick(View v) {

	switch(v.getId())
	{
	
	case R.id.done:
		finish();
		break;
		
	case R.id.addCustomEx:
		startActivity(new Intent(this,AdminCreateExercise.class).putExtra("exercise","exercise").putExtra("name",getIntent().getStringExtra("name")).putExtra("id",getIntent().getStringExtra("id")));
		break;
		
	case R.id.preDefined:
		Intent intent = new Intent(context, AddAdminExercises.class);
		intent.putExtra("name",getIntent().getStringExtra("name"));
		intent.putExtra("id",getIntent().getStringExtra("id"));
		// With CLEAR_TOP, if AddAdminExercises is already in the task, the activities above it are
		// closed instead of a second copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		break;
		
	default:
		break;
	}
	
}


}
