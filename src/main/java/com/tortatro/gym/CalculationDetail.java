/*
 * Builds a workout summary screen from the local database. It reads every stored workout date,
 * takes up to the six newest, and for each one makes a day entry listing per-exercise totals for
 * an expandable list. The newest date's summed duration and its label fill a circle header.
 * onCreate creates the lists, newIniT binds views and list listeners and then calls
 * PreviousDayDetails, which does all the database reading. Analytics sessions start in onStart and
 * end in onStop.
 */
package com.tortatro.gym;

import adapters.CalculationDetailExpandableAdapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import database.Database;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class CalculationDetail extends Activity {
	TextView value, valueType, lastDayText, noExText;
	Context context;
	RelativeLayout circleLayout;
	Database database = null;
	ListView currentListView;
	/**
	 * 86400000 is the number of milliseconds in one day.
	 */
	int global_value = 86400000, totalTime = 0;

	private ExpandableListView previousExpandableListView;
	SimpleDateFormat simpleDateFormat;
	ArrayList<HashMap<String, Object>> mainList;
	String exName = "", getDate, day;
	private HashMap<String, Object> map, map2;
	private SimpleDateFormat outFormat;
	private Date date;
	int currentDayDuration = 0;
	ArrayList<HashMap<String, Object>> dataList;
	ArrayList<HashMap<String, String>> dateCounts;
	/**
	 * Date string of the row handled last. It starts null, and fetchDate.equals(null) is false, so
	 * the very first row always starts a new exercise group.
	 */
	private String oldFatchdate;
	/**
	 * Running totals for the current exercise group. They are reset whenever a group starts and
	 * keep adding across rows of the same exercise on the same date.
	 */
	private int totalSet, totalDuration;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calculation_details);

		// Created before newIniT so that, if getAllDates throws, PreviousDayDetails still reads
		// this empty list, gets size 0 and shows the no-exercise text.
		dateCounts = new ArrayList<HashMap<String, String>>();
		dataList = new ArrayList<HashMap<String, Object>>();
		newIniT();
	}

	@SuppressLint("SimpleDateFormat")
	@SuppressWarnings("deprecation")
	private void newIniT() {

		context = CalculationDetail.this;
		database = new Database(context);
		value = (TextView) findViewById(R.id.value);
		valueType = (TextView) findViewById(R.id.valueType);
		lastDayText = (TextView) findViewById(R.id.lastDayText);
		circleLayout = (RelativeLayout) findViewById(R.id.circleLayout);
		noExText = (TextView) findViewById(R.id.noExText);

		mainList = new ArrayList<HashMap<String, Object>>();

		simpleDateFormat = new SimpleDateFormat("MMM dd yyyy", Locale.US);
		// Today's date in the "MMM dd yyyy" pattern. The "Today" check in PreviousDayDetails
		// matches only if the database date strings use this same pattern and US locale.
		getDate = simpleDateFormat.format(System.currentTimeMillis());

		System.out.println("The get date is   " + getDate);
		date = new Date(System.currentTimeMillis());
		outFormat = new SimpleDateFormat("EEEE");
		day = outFormat.format(date);
		previousExpandableListView = (ExpandableListView) findViewById(R.id.previousDayList);
		previousExpandableListView.setGroupIndicator(null);
		previousExpandableListView
				.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					// Starts at -1, so the first expansion asks to collapse group -1 while no
					// group is open. After that, expanding one group collapses the group opened
					// before, leaving at most one open.
					int previousGroup = -1;

					@Override
					public void onGroupExpand(int groupPosition) {
						if (groupPosition != previousGroup)
							previousExpandableListView
									.collapseGroup(previousGroup);
						previousGroup = groupPosition;
						// HomeScreen.getListViewSize is called again after every expand and
						// collapse, and after each adapter is set.
						HomeScreen.getListViewSize(previousExpandableListView,
								context);
						System.out.println("runnings " + groupPosition);
					}
				});

		previousExpandableListView
				.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

					@Override
					public void onGroupCollapse(int groupPosition) {
						if (previousExpandableListView
								.isGroupExpanded(groupPosition)) {
							previousExpandableListView
									.collapseGroup(groupPosition);
						}
						HomeScreen.getListViewSize(previousExpandableListView,
								context);

						System.out.println("running collase  " + groupPosition);
					}
				});

		PreviousDayDetails();
	}

	@SuppressWarnings("unused")
	public static String CheckDuration(int data) {
		String timeData = "";
		if (data < 60) {
			timeData = data + " Sec.";
		} else {
			int time = data / 60;
			time = data - (time * 60);
			int minit = data / 60;

			if (minit == 0) {
				timeData = time + " Sec. ";
			} else if (time == 0) {
				timeData = minit + " Min. ";
			} else if (minit == 0 && time == 0) {
				timeData = "0 Sec.";
			} else {
				timeData = minit + " Min. " + time + " Sec.";
			}
		}
		System.out.println("the return time data is  " + timeData);

		return timeData;
	}

	@SuppressWarnings("unused")
	private void PreviousDayDetails() {
		String previousPebble_id = "";
		
		try {
			dateCounts = database.getAllDates();
		} catch (Exception e) {
			e.printStackTrace();
		}

		int size = dateCounts.size();

		if (size != 0) {
			circleLayout.setVisibility(View.VISIBLE);
			noExText.setVisibility(View.GONE);
			// Walks from the newest date backwards and stops after six dates. With 10 dates, i
			// runs from 9 down to 4, so mainList holds the newest date first.
			for (int i = dateCounts.size() - 1; i >= 0 && i >= size - 6; i--) {
				String fetchDate = dateCounts.get(i).get("date_string");

				dataList = database.MatchDateTimeForDetail(fetchDate);
				currentDayDuration = 0;

				ArrayList<HashMap<String, Object>> dayDetailList = new ArrayList<HashMap<String, Object>>();

				if (dataList.size() != 0) {
					for (int j = 0; j < dataList.size(); j++) {
						String getpebble_exercise_id = dataList.get(j).get(
								"pebble_exercise_id").toString();

						// Start a new entry when the exercise or the date changes
						if (!getpebble_exercise_id.equals(previousPebble_id)
								|| !fetchDate.equals(oldFatchdate)) {

							map2 = new HashMap<String, Object>();

							totalSet = 0;
							totalDuration = 0;

						}

						exName = database
								.ExerciseNameFromDetalTableThroughtId(getpebble_exercise_id);

						try {

							int getRep = Integer.parseInt(dataList.get(j)
									.get("pebble_set_rep").toString());
							int getVal = Integer.parseInt(dataList.get(j)
									.get("pebble_set_value").toString());
							int duration = Integer.parseInt(dataList.get(j)
									.get("duration").toString());

							// Each row adds reps times value. For example, rep 10 and value 3 add
							// 30 to set_data.
							totalSet = totalSet + (getRep * getVal);
							totalDuration = totalDuration + duration;

							System.out.println("total  "
									+ totalDuration
									+ "    Single   "
									+ duration
									+ "  exName   "
									+ exName
									);

							String[] splitStrings = exName.split("\\,");

							map2.put("duration", totalDuration);

							try {
								map2.put("ex_name", splitStrings[1]);
								map2.put("load_type", splitStrings[0]);
							} catch (Exception e) {
								e.printStackTrace();

							}

							map2.put("set_data", totalSet);
							// Only the group's first row adds map2 to the day list. Later rows of
							// the group update that same map in place, so the entry ends with the
							// group's final totals.
							if (!getpebble_exercise_id.equals(previousPebble_id)
									|| !fetchDate.equals(oldFatchdate)) {

								dayDetailList.add(map2);
							}

						} catch (Exception ex) {
							ex.printStackTrace();
						}

						

						// This total starts again at each date; the circle shows the newest
						// date's.
						currentDayDuration = currentDayDuration
								+ Integer
										.parseInt(dataList.get(j).get(
												"duration").toString());
						previousPebble_id = getpebble_exercise_id;
						oldFatchdate = fetchDate;
					}

					// Only the newest date (i at the last index) sets the circle's duration and
					// label.
					if (i == dateCounts.size() - 1)
					value.setText(CheckDuration(currentDayDuration));

					// Parses the stored date string with the deprecated Date(String) constructor
					// to get a US weekday name for the group header.
					Date workoutDate = new Date(fetchDate);
					outFormat = new SimpleDateFormat("EEEE", Locale.US);
					String fetchDay = outFormat.format(workoutDate);
					if (i == dateCounts.size() - 1) {

						if (getDate.equals(fetchDate)) {
							lastDayText.setText("Today");
						} else {
							lastDayText.setText("Last workout\n" + fetchDate);
						}
					}
					map = new HashMap<String, Object>();
					map.put("day", fetchDay);
					map.put("date", fetchDate);
					map.put("dayDetail", dayDetailList);
					mainList.add(map);

				}

				System.out.println("hahahaha  " + i);
				// The adapter is rebuilt on each pass with the mainList gathered so far, so the
				// last pass leaves every loaded day in the list.
				previousExpandableListView
						.setAdapter(new CalculationDetailExpandableAdapter(
								context, mainList));
				HomeScreen.getListViewSize(previousExpandableListView, context);
			}

		} else {
			noExText.setVisibility(View.VISIBLE);
			circleLayout.setVisibility(View.GONE);
		}

		 

	}

	@Override
	protected void onStart() {
		super
				.onStart();
		try {
			EasyTracker.getInstance(this).activityStart(this);
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		} catch (Exception e) {
			System.out.println("Flurry a gent catch exception   "
					+ e.getLocalizedMessage());
			FlurryAgent.setLogEnabled(true);
			FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		}

	}

	@Override
	protected void onStop() {
		super
				.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		FlurryAgent.onEndSession(this);
	}
}
