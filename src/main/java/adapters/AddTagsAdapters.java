/*
 * Shows each tag name from a list of string maps as one inflated row with no click handling,
 * inflating a fresh row on every getView call instead of reusing the recycled view.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortatro.gym.R;

import database.Database;

import java.util.ArrayList;
import java.util.HashMap;

public class AddTagsAdapters extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, String>> taglist = new ArrayList<HashMap<String, String>>();
	LayoutInflater inflater;
	Database database;
	int newPosition;
	String type;

	public AddTagsAdapters(Context con, ArrayList<HashMap<String, String>> list) {
		context = con;
		// The caller's list is kept by reference, so changes made to it appear after
		// notifyDataSetChanged.
		taglist = list;
		database = new Database(context);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return taglist.size();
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
	public View getView(final int pos, View arg1, ViewGroup arg2) {
		View view = inflater.inflate(R.layout.inflate_single_tag, null);

		final TextView name = (TextView) view.findViewById(R.id.tagName);
		// Each row map must carry its label under the "name" key.
		final String tag = taglist.get(pos).get("name");
		name.setText(tag);

		return view;
	}

}
