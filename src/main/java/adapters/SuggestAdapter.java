/*
 * Shows suggestion rows with a title and description from each map. Every row, whatever its
 * position, opens TestClass for the one tag id and name given at construction.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortatro.gym.R;
import com.tortatro.gym.TestClass;

import java.util.ArrayList;
import java.util.HashMap;

public class SuggestAdapter extends BaseAdapter {
	
	Context 									context;
	LayoutInflater 								inflater;
	ArrayList<HashMap<String, Object>>dataList	= new ArrayList<HashMap<String,Object>>();
	/**
	 * Passed unchanged to the opened screen, so every row sends the same pair.
	 */
	String tag_id="", tag_name="";
	public SuggestAdapter(Context cont, ArrayList<HashMap<String, Object>> list, String id, String name) {
		context	= cont;
		dataList= list;
		inflater= LayoutInflater.from(context);
		tag_id=id;
		tag_name=name;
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
		// This is the same layout HomeExercise uses; here the name view holds the title and
		// textView1 holds the description.
		View view					=(View)inflater.inflate(R.layout.inflate_suggestionlayout, null);
		TextView title				=(TextView) view.findViewById(R.id.name);
		TextView desc				=(TextView)view.findViewById(R.id.textView1);
		// Both keys are read with toString, so a row missing "title" or "description" throws while
		// it is being drawn.
		title.setText(""+dataList.get(position).get("title").toString());
		desc.setText(""+dataList.get(position).get("description").toString());
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent	= new Intent(context,TestClass.class);
				intent.putExtra("tag_id",tag_id);
				intent.putExtra("tag_name",tag_name);
				intent.putExtra("showTab","open");
				// With this flag, an existing TestClass in the task has the activities above it
				// closed instead of a new copy being stacked on top.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
				
			}
		});
		
		return view;
	}
}
