/*
 * Shows workout days as expandable groups, each headed by the day name in capitals and its date,
 * with child rows built from that day's "dayDetail" list. Each child shows an exercise name plus
 * either a duration text from CalculationDetail.CheckDuration, when the load type mentions seconds
 * or minutes, or the set data followed by the load type. A day with no detail rows triggers a
 * single toast.
 */
package adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatro.gym.CalculationDetail;
import com.tortatro.gym.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class CalculationDetailExpandableAdapter extends
		BaseExpandableListAdapter {

	Context context;
	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	LayoutInflater inflater;

	public CalculationDetailExpandableAdapter(Context cont,
			ArrayList<HashMap<String, Object>> list) {
		context = cont;
		dataList = list;
		inflater = LayoutInflater.from(context);

		System.out.println("the list in adapter is  " + dataList);

	}

	@Override
	public Object getChild(int arg0, int arg1) {

		ArrayList<HashMap<String, Object>> detailList = (ArrayList<HashMap<String, Object>>) dataList
				.get(arg0).get("dayDetail");

		return detailList.size();
	}

	@Override
	public long getChildId(int arg0, int arg1) {
		return arg1;
	}

	@Override
	public View getChildView(int pos, int pos2, boolean arg2, View arg3,
			ViewGroup arg4) {
		// The empty defaults send a row with no load_type into the set-data branch.
		String duration = "";
		String loadType = "";
		ArrayList<HashMap<String, Object>> detailList = (ArrayList<HashMap<String, Object>>) dataList
				.get(pos).get("dayDetail");
		arg3 = inflater.inflate(R.layout.inflation_calculation_layout, null);
		arg3.setPadding(15, 0, 11, 0);

		TextView name_text = (TextView) arg3.findViewById(R.id.text);
		if (detailList.get(pos2).containsKey("ex_name")) {
			name_text.setText(detailList.get(pos2).get("ex_name").toString());
		}

		TextView loadType_text = (TextView) arg3.findViewById(R.id.loadType);

		if (detailList.get(pos2).containsKey("load_type")) {
			loadType = detailList.get(pos2).get("load_type").toString();
		}

		TextView duration_text = (TextView) arg3.findViewById(R.id.duration);

		// Each detail row must hold a "duration" value that parses as an int; parseInt throws
		// otherwise.
		int setType = Integer.parseInt(detailList.get(pos2).get("duration")
				.toString());

		duration = CalculationDetail.CheckDuration(setType);

		// The check ignores case: a load type of "Sec" shows the duration text, while "kg" with
		// set_data "20" shows "20 kg".
		if (loadType.toLowerCase().contains("sec")
				|| loadType.toLowerCase().contains("min")) {

			duration_text.setText("" + duration);
			loadType_text.setText("" + loadType);
			loadType_text.setVisibility(View.GONE);
		}

		else {
			duration_text.setVisibility(View.GONE);
			loadType_text.setText(""
					+ detailList.get(pos2).get("set_data").toString() + " "
					+ loadType);
		}

		return arg3;
	}

	/**
	 * Holds group positions already toasted; add returns false for a position already present, and
	 * the set lasts as long as the adapter.
	 */
	private final HashSet<Integer> toastedDays = new HashSet<Integer>();

	@Override
	public int getChildrenCount(int arg0) {
		// If dayDetail is missing or the lookup throws, the group reports one child and no toast
		// is shown.
		int size = 1;
		try {
			ArrayList<HashMap<String, Object>> detailList = (ArrayList<HashMap<String, Object>>) dataList
					.get(arg0).get("dayDetail");
			size = detailList.size();
		} catch (Exception e) {
			
		}
		// Called on every layout: the toast is shown once a day.
		if (size ==0 && toastedDays.add(arg0)) {
			CustomToast(context, "You did not done any exercise on this day.");
			
		}
		return size;
	}

	@Override
	public Object getGroup(int arg0) {

		return dataList.get(arg0);
	}

	@Override
	public int getGroupCount() {
		return dataList.size();
	}

	@Override
	public long getGroupId(int arg0) {
		return arg0;
	}

	@Override
	public View getGroupView(int pos, boolean arg1, View arg2, ViewGroup arg3) {

		arg2 = inflater.inflate(R.layout.inflate_bodygroup, null);
		TextView name = (TextView) arg2.findViewById(R.id.nameText);
		// Builds the header as the upper-cased day, a comma and space, then the date value
		// unchanged.
		name.setText(dataList.get(pos).get("day").toString().toUpperCase()+", "
				+ dataList.get(pos).get("date"));

		return arg2;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int arg0, int arg1) {
		return false;
	}

	/**
	 * Needs an Activity context for the cast and shows a short toast at the bottom centre.
	 */
	public void CustomToast(Context context, String msg) {
		View toast = ((Activity) context).getLayoutInflater().inflate(
				R.layout.inflation_custom_toast, null);
		TextView text = (TextView) toast.findViewById(R.id.text);
		text.setText("" + msg);

		Toast toast1 = new Toast(context);
		toast1.setView(toast);
		toast1.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast1.setDuration(Toast.LENGTH_SHORT);
		toast1.show();

	}

}
