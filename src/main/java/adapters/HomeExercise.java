/*
 * Supplies list rows for exercises from the list of maps passed in, each row showing the entry's
 * "name" and one label pair for each map in its "setList". Two strings chosen at construction
 * decide the row background and how the done button is treated. getView reads the shared list on
 * every call, so every position needs a "name" and a "setList" of maps holding "weight" and
 * "repeats".
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatro.gym.FlowLayout;
import com.tortatro.gym.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeExercise extends BaseAdapter {
	Context 			context;
	LayoutInflater		inflater;
	/**
	 * Compared with "color_off" in getView; that value gives the row the rounded tag background
	 * and extra vertical padding.
	 */
	String				color_check;
	/**
	 * The initial empty list is replaced by the constructor argument, so getCount reads the
	 * caller's list directly.
	 */
	ArrayList<HashMap<String, Object>>dataList	= new ArrayList<HashMap<String,Object>>();
	/**
	 * Compared with "home" in getView; with that value the done button is hidden on every row.
	 */
	String checkout_home					= "";
	public HomeExercise(Context cont, ArrayList<HashMap<String, Object>>list,String color, String home) {
		dataList		= list;
		context			= cont;
		color_check		= color;
		inflater		= LayoutInflater.from(context);
		checkout_home	= home;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the map at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("position "+position);
		// A new row is inflated on each call and convertView is not used, so the set labels added
		// below always start on an empty layout.
		View view=(View)inflater.inflate(R.layout.inflate_suggestionlayout, null);
		RelativeLayout	parentLayout	=(RelativeLayout)view.findViewById(R.id.parentLayout);
		Button doneBtn					=(Button)view.findViewById(R.id.doneButton);
		FlowLayout dynamicLayout		=(FlowLayout)view.findViewById(R.id.dynamicLayout);
		dynamicLayout.setVisibility(View.VISIBLE);
		if(color_check.equals("color_off")){
			parentLayout.setBackgroundResource(R.drawable.rounded_cornor_taglayout);
			dynamicLayout.setPadding(0,5,0,5);
		}
		// The cast expects "setList" to hold an ArrayList of maps; an empty list adds no labels,
		// while a missing key gives null and the size call below throws.
		ArrayList<HashMap<String, Object>> setList=(ArrayList<HashMap<String, Object>>)dataList.get(position).get("setList");
		// Each set adds three children in order: a "SET n" label numbered from 1, a "reps x
		// weight" label, then an empty LinearLayout; for example, the second set with repeats 10
		// and weight 40 gives "SET 2  " and "10 x 40     ".
		for(int j=0;j<setList.size();j++){
			String set_value	=setList.get(j).get("weight").toString();
			String set_reps		=setList.get(j).get("repeats").toString();
			LinearLayout l		=new LinearLayout(context);
			TextView lhead		=new TextView(context);
			TextView rhead		=new TextView(context);
			lhead.setTextColor(Color.parseColor("#df4b23"));
			rhead.setTextColor(Color.WHITE);
			lhead.setText("SET "+(j+1)+"  ");
			rhead.setText(set_reps+" x "+set_value+"     ");
			
			dynamicLayout.addView(lhead);
			dynamicLayout.addView(rhead);
			dynamicLayout.addView(l);
		}
		
		TextView name		=(TextView)view.findViewById(R.id.name);
		TextView selectTag	=(TextView)view.findViewById(R.id.textView1);
		TextView tagValue	=(TextView)view.findViewById(R.id.value);
		// SuggestAdapter fills textView1 in this same layout with a description; here that view
		// and the value view are hidden.
		selectTag.setVisibility(View.GONE);
		tagValue.setVisibility(View.GONE);
		name.setText(""+dataList.get(position).get("name").toString());
		if(checkout_home.equals("home")){
			doneBtn.setVisibility(View.GONE);
		}else {
			// Outside home mode only the last row (position size-1) enters this branch; the button
			// is hidden there as well, and other rows keep the visibility set in the layout.
			if(position==dataList.size()-1){
				doneBtn.setVisibility(View.GONE);
				doneBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Toast.makeText(context, "Home Exercise Adapters", Toast.LENGTH_LONG).show();
					}
				});
			}
		}
		return view;
	}

}
