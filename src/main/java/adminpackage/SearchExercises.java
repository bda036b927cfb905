/*
 * Lists exercises by name so the admin can pick one. A tap copies the picked exercise's fields
 * into static fields and opens the set popup of AddAdminExercises with one starting set, shown
 * through Admin_exercisePopup in "all_tags" mode. State passes between these classes through their
 * static fields rather than through arguments.
 */
package adminpackage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortatro.gym.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchExercises extends BaseAdapter{
	
	Context context;
	LayoutInflater inflater;
	ArrayList<HashMap<String, Object>> dataList=new ArrayList<HashMap<String, Object>>();
	/**
	 * Index of the last exercise tapped.
	 */
	public static int tick_check;
	public static String loadName;
	public static String loadIncrement;
	public static String exercise_type;
	public static String breakDuration;
	public static String exercise_id;
	public static String bodyGroup;
	String type;
	
	public SearchExercises(Context cont, ArrayList<HashMap<String, Object>> list) {
		context=cont;
		dataList=list;
		inflater=LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		View view=inflater.inflate(R.layout.inflate_exercises, null);
		final TextView name=(TextView) view.findViewById(R.id.name);
		name.setText(""+dataList.get(position).get("name"));
		
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Starts a fresh set list for each pick, so sets from an earlier pick are dropped.
				AddAdminExercises.exData.clear();
				String getName=name.getText().toString().trim();
				
				tick_check=position;
				
				// load_increment and load_name are joined to an empty string, so a missing key
				// becomes the text "null". id, exercise_type, break_duration and body_group use
				// toString, so each must be present or the tap throws NullPointerException.
				loadIncrement=""+dataList.get(position).get("load_increment");
				loadName=""+dataList.get(position).get("load_name");
				exercise_id=dataList.get(position).get("id").toString();
				exercise_type=dataList.get(position).get("exercise_type").toString();
				breakDuration=dataList.get(position).get("break_duration").toString();
				bodyGroup=dataList.get(position).get("body_group").toString();
				
				AddAdminExercises.popup.setVisibility(View.VISIBLE);
				AddAdminExercises.namePopup.setText(getName);
				AddAdminExercises.shadowView.setVisibility(View.VISIBLE);
				
				// First set: 10 repeats, a weight of one load step, and check "1" so
				// Admin_exercisePopup draws it with the steppers visible.
				HashMap<String, Object> maps=new HashMap<String, Object>();
				maps.put("load_name", loadName);
				maps.put("value", loadIncrement);
				maps.put("repeats", "10");
				maps.put("weight", loadIncrement);
				maps.put("check", "1");
				maps.put("tick_check", "0");
				AddAdminExercises.exData.add(maps);
				
				AddAdminExercises.editExercisePopUp.setVisibility(View.GONE);
				AddAdminExercises.exListView.setAdapter(new Admin_exercisePopup(context,AddAdminExercises.exData,"all_tags"));
				
			}
		});
		return view;
	}

}
