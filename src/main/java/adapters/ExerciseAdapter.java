/*
 * Lists exercises by name. A tap copies that row's fields into the public static fields here and
 * fills the static popup views on SearchClass, so SearchClass must have created those views first.
 * The tap replaces SearchClass.exData with one default set built from the exercise and shows it
 * through an exercisePopup adapter tagged "all_tags".
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortatro.gym.R;
import com.tortatro.gym.SearchClass;

import java.util.ArrayList;
import java.util.HashMap;

public class ExerciseAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	LayoutInflater inflater;
	InputMethodManager inputManager;
	public static int tick_check;
	String type;
	public static String loadIncrement, loadName, exercise_type,
			breakDuration, bodyGroup, user_id, custom, exercise_id;

	public ExerciseAdapter(Context cont, ArrayList<HashMap<String, Object>> list) {
		context = cont;
		dataList = list;
		inflater = LayoutInflater.from(context);
		inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View arg1, ViewGroup arg2) {
		View view = inflater.inflate(R.layout.inflate_exercises, null);

		final TextView name = (TextView) view.findViewById(R.id.name);
		name.setText("" + dataList.get(position).get("name"));
		
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// getCurrentFocus can return null, so the keyboard is hidden only when some view
				// has focus.
				View focused = ((Activity) context).getCurrentFocus();
				if (focused != null) {
					inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
				}
				// Clearing first leaves the popup list holding only this exercise's default set.
				SearchClass.exData.clear();
				String getName = name.getText().toString().trim();
				tick_check = position;
				// load_increment and load_name are joined with "", but id, exercise_type,
				// break_duration, body_group and user_id use toString, so those five keys must be
				// present.
				loadIncrement = dataList.get(position).get("load_increment")+"";
				loadName = dataList.get(position).get("load_name")+"";
				exercise_id = dataList.get(position).get("id").toString();
				exercise_type = dataList.get(position).get("exercise_type").toString();
				breakDuration = dataList.get(position).get("break_duration").toString();
				bodyGroup = dataList.get(position).get("body_group").toString();
				user_id = dataList.get(position).get("user_id").toString();
				custom = dataList.get(position).get("user_id").toString();
				System.out.println("USER ID   "+user_id);
				SearchClass.popup.setVisibility(View.VISIBLE);
				SearchClass.namePopup.setText(getName);
				SearchClass.breakValue.setText(breakDuration);
				SearchClass.shadowView.setVisibility(View.VISIBLE);
				HashMap<String, Object> data = new HashMap<String, Object>();
				data.put("type", loadName);
				data.put("value", loadIncrement);
				// exercise_type "2" starts with 1 repeat; any other type starts with 10.
				if (exercise_type.equals("2")) {
					data.put("repeats", "1");
				}
				else {
					data.put("repeats", "10");
				}
				// The set's weight and value both start at the exercise's load increment.
				data.put("weight", loadIncrement);
				data.put("check", "1");		
				data.put("tick_check", "0");
				
				SearchClass.exData.add(data);
				// An empty user_id hides the edit button; any other value shows it.
				if (user_id.equals("")) {
					SearchClass.editExercisePopUp.setVisibility(View.GONE);

				} else {
					SearchClass.editExercisePopUp.setVisibility(View.VISIBLE);
				}
				
				SearchClass.exListView.setAdapter(new exercisePopup(context,SearchClass.exData, "all_tags"));

				
			}
		});
		return view;
	}

}
