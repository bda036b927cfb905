/*
 * Fills a selection list from maps with "name" and "id". On a tap it writes the chosen name and id
 * into static fields of one of two exercise-creation screens, then dismisses that screen's dialog.
 * The integer given at construction picks the screen, so those static views and the dialog must
 * exist before any row is tapped.
 */
package adapters;

import adminpackage.AdminCreateExercise;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatro.gym.CreateNewExercise;
import com.tortatro.gym.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SpinnerAdapter extends BaseAdapter{
	Context 						context;
	ArrayList<HashMap<String, Object>>datalist ;
	LayoutInflater					inflater;
	/**
	 * 1 sends taps to AdminCreateExercise; every other value sends them to CreateNewExercise.
	 */
	int typeCheck					=0;
	public SpinnerAdapter(Context conte,ArrayList<HashMap<String, Object>>list,int check){
		datalist	=list;
		context		=conte;
		inflater	= LayoutInflater.from(context);
		typeCheck	=check;
		
	}

	@Override
	public int getCount() {
		return datalist.size();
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
		View view					=(View)inflater.inflate(R.layout.inflate_single_tag, null);
		TextView name				=(TextView)view.findViewById(R.id.tagName);
		RelativeLayout layout		=(RelativeLayout)view.findViewById(R.id.parent);
		View line					=view.findViewById(R.id.line);
		name.setTextColor(Color.parseColor("#1b1b1b"));
		// Concatenating with "" shows "null" for a missing name instead of throwing.
		name.setText(""+datalist.get(position).get("name"));
		// Only the last row hides its divider line.
		if(position==datalist.size()-1){
			line.setVisibility(View.GONE);
		}
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(typeCheck==1){
					AdminCreateExercise.BodyGroupText.setText(""+datalist.get(position).get("name"));
					// The id uses toString, so an entry without "id" throws here after the name
					// has already been written to the screen.
					AdminCreateExercise.bgID	=datalist.get(position).get("id").toString();
					AdminCreateExercise.dialog.dismiss();
				}else{
					CreateNewExercise.BodyGroupText.setText(""+datalist.get(position).get("name"));
				CreateNewExercise.bgID	=datalist.get(position).get("id").toString();
				CreateNewExercise.dialog.dismiss();
				}
				
			}
		});
		
		return view;
	}

}
