/*
 * Adapts a list of admin tags, each holding exercises that each hold weight/repeat sets, into an
 * expandable list where every tag is a group and every exercise is a child row, followed by one
 * extra add row per group. Rows offer edit, delete and add actions: edit fills static fields and
 * shows a popup owned by AdminTag, add opens ShowAdminExercise, and delete asks for confirmation
 * before posting to the service in a background task. The delete tasks remove the entry from the
 * data only after the server answers with err-code "0", using the position saved when the delete
 * was clicked, then refresh the list.
 */
package adminpackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatro.gym.FlowLayout;
import com.tortatro.gym.R;

import constatnts.Constants;
import constatnts.Internet;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Each group map is read for "tag_name", "id" and optionally "exList"; each exercise map for
 * "name", "load_name", "exID" and "setList"; each set map for "repeats" and "weight".
 */
public class AdminExpandableList extends BaseExpandableListAdapter {

	Context context;
	ArrayList<HashMap<String, Object>> dataList;
	LayoutInflater inflater;
	private ArrayList<HashMap<String, Object>> exList;
	Internet internet;
	String exId;
	private String login_token;
	/**
	 * Index to remove once a delete succeeds; the cross and delete buttons both write it, so it
	 * always belongs to the most recent click.
	 */
	private int newposition;
	/**
	 * The exercise list of the group whose exercise is being deleted; DeleteExercise removes from
	 * this same list object, so the change shows in dataList too.
	 */
	private ArrayList<HashMap<String, Object>> deleteList;
	/**
	 * Filled by the edit button for the AdminTag popup to read; editedSets is the same list stored
	 * in the exercise map, not a copy.
	 */
	public static ArrayList<HashMap<String, Object>> editedSets;
	public static String names, ldName, editSetExId;
	/**
	 * Exercise count of the group whose child row was built most recently.
	 */
	public static int sizes;

	private int eyePosition = -1;

	public AdminExpandableList(Context cont,
			ArrayList<HashMap<String, Object>> list) {
		context = cont;
		dataList = list;
		inflater = LayoutInflater.from(context);
		internet = new Internet(context);
		// getting  variable from preference
		SharedPreferences preferences = context.getSharedPreferences("121GYM",
				0);
		// The admin login token is read once here and sent with every delete request.
		login_token = preferences.getString("admin_login_token", "");

	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		ArrayList<HashMap<String, Object>> exercises = (ArrayList<HashMap<String, Object>>) dataList.get(
				groupPosition).get("exList");
		// The row after the last exercise is the add row, which holds no exercise.
		return childPosition < exercises.size() ? exercises.get(childPosition) : null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positions double as ids, which matches hasStableIds returning false.
		return childPosition;
	}

	String tag_id = "";
	int count = 0;

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A group without an "exList" key is treated as empty, so it gets only the add row.
		if (dataList.get(groupPosition).containsKey("exList")) {
			exList = (ArrayList<HashMap<String, Object>>) dataList.get(
					groupPosition).get("exList");
			sizes = exList.size();
		} else {
			exList = new ArrayList<HashMap<String, Object>>();
		}

		// A new view is inflated on every call and convertView is never reused, so listeners are
		// always bound to the current positions.
		View view = inflater.inflate(R.layout.inflate_setlayout, null);
		Button addNew = (Button) view.findViewById(R.id.addNew);
		TextView exName = (TextView) view.findViewById(R.id.nn);
		FlowLayout layout = (FlowLayout) view.findViewById(R.id.setLayout);
		RelativeLayout parentLayout = (RelativeLayout) view
				.findViewById(R.id.parent);
		ImageView edit = (ImageView) view.findViewById(R.id.edit);
		ImageView delete = (ImageView) view.findViewById(R.id.delete);

		if (exList.size() != 0) {

			// Only the last position equals exList.size(); it is the add row counted by
			// getChildrenCount, and all lower positions are exercises.
			if (childPosition != exList.size()) {

				final String exname = exList.get(childPosition).get(
						"name").toString();
				ArrayList<HashMap<String, Object>> setList = (ArrayList<HashMap<String, Object>>) exList
						.get(childPosition).get("setList");
				// Each set becomes a label and a "weight x repeats" text; for weight 20 and
				// repeats 10 at index 0 this shows "SET 1  " then "20 x 10     ".
				for (int j = 0; j < setList.size(); j++) {
					String setValues = setList.get(j).get("repeats")
							.toString();
					String setReps = setList.get(j).get("weight").toString();

					LinearLayout dynamic = new LinearLayout(context);
					TextView setRep = new TextView(context);
					TextView setValue = new TextView(context);
					setRep.setTextColor(Color.parseColor("#df4b23"));
					setValue.setTextColor(Color.WHITE);
					setRep.setText("SET " + (j + 1) + "  ");
					setValue.setText(setReps + " x " + setValues + "     ");
					layout.addView(setRep);
					layout.addView(setValue);
					layout.addView(dynamic);

				}

				// An exercise whose name is the text "null" shows no name, buttons or sets,
				// leaving only its add button.
				if (exname.equals("null")) {
					exName.setVisibility(View.GONE);
					delete.setVisibility(View.GONE);
					edit.setVisibility(View.GONE);
					layout.setVisibility(View.GONE);
				} else {
					exName.setText("" + exname);
				}

				// With no sets there is nothing to edit, and the edit handler's editedSets.size()
				// - 1 would be -1.
				if (setList.size() == 0) {
					edit.setVisibility(View.GONE);
				}

				edit.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The list is re-read from dataList at click time instead of using the
						// exList field, which later rows overwrite.
						exList = (ArrayList<HashMap<String, Object>>) dataList.get(groupPosition).get("exList");
						System.out.println("exlist  " + exList.get(childPosition));
						names = exList.get(childPosition).get("name")
								.toString();
						ldName = exList.get(childPosition).get("load_name")
								.toString();
						editSetExId = exList.get(childPosition).get("exID")
								.toString();
						editedSets = (ArrayList<HashMap<String, Object>>) exList
								.get(childPosition).get("setList");
						// Flags the last set with "check" = "1" directly in the stored set data
						// before the popup adapter shows it.
						editedSets.get(editedSets.size() - 1).put("check", "1");
						System.out.println("ll   " + editedSets);
						
						AdminTag.popupLayout.setVisibility(View.VISIBLE);
						AdminTag.shadowView.setVisibility(View.VISIBLE);
						AdminTag.exNameText.setText(""+exname);
						
						AdminTag.popUpList
								.setAdapter(new Admin_exercisePopup(context,
										editedSets, "show"));
					}
				});

				delete.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Position and list are saved before the dialog opens because
						// DeleteExercise.onPostExecute needs them after the server replies.
						newposition = childPosition;
						deleteList = (ArrayList<HashMap<String, Object>>) dataList.get(groupPosition).get("exList");
						exId = deleteList.get(childPosition).get("exID")
								.toString();
						ConfirmationDialog(exId, login_token, "exercise");
					}
				});
				addNew.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataList
								.get(groupPosition).get("exList");

						Intent fan = new Intent(context,
								ShowAdminExercise.class);
						fan.putExtra("name",
								dataList.get(groupPosition).get("tag_name")
										.toString());
						fan.putExtra("id",
								dataList.get(groupPosition).get("id")
										.toString());
						fan.putExtra("detail_list", list);
						context.startActivity(fan);
					}
				});

				return view;
			} else {
				// The add row hides the exercise layout and keeps only the add button, which opens
				// ShowAdminExercise with the tag name, tag id and current exercise list.
				addNew.setVisibility(View.VISIBLE);
				delete.setVisibility(View.GONE);
				edit.setVisibility(View.GONE);
				parentLayout.setVisibility(View.GONE);
				// The listener returns false, so touches on the hidden layout are not consumed.
				parentLayout.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						return false;
					}
				});

				addNew.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataList
								.get(groupPosition).get("exList");

						Intent fan = new Intent(context,
								ShowAdminExercise.class);
						fan.putExtra("name",
								dataList.get(groupPosition).get("tag_name")
										.toString());
						fan.putExtra("id",
								dataList.get(groupPosition).get("id")
										.toString());
						fan.putExtra("detail_list", list);
						// CLEAR_TOP brings back an existing ShowAdminExercise from the back stack,
						// closing activities above it, instead of stacking a new copy.
						fan.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(fan);
					}
				});
			}
		} else {
			// Empty group: its single child row is the add row, set up the same way as the add row
			// after a non-empty list.
			addNew.setVisibility(View.VISIBLE);
			delete.setVisibility(View.GONE);
			edit.setVisibility(View.GONE);
			parentLayout.setVisibility(View.GONE);
			parentLayout.setClickable(true);
			parentLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			addNew.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<HashMap<String, Object>> list = (ArrayList<HashMap<String, Object>>) dataList
							.get(groupPosition).get("exList");
					System.out.println("the group position  " + groupPosition
							+ "  List is   " + dataList);

					Intent fan = new Intent(context, ShowAdminExercise.class);
					fan.putExtra("name",
							dataList.get(groupPosition).get("tag_name")
									.toString());
					fan.putExtra("id",
							dataList.get(groupPosition).get("id").toString());
					fan.putExtra("detail_list", list);
					context.startActivity(fan);
				}
			});
		}

		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One extra row is counted for the add row; 0 exercises gives 1 row, 3 exercises give 4
		// (positions 0 to 2 exercises, 3 the add row).
		int size = (dataList.get(groupPosition).containsKey("exList")) ? ((ArrayList<HashMap<String, Object>>) dataList
				.get(groupPosition).get("exList")).size() : 0;
		int return_type;
		if (size == 0) {
			return_type = 1;
		} else {
			return_type = size + 1;
		}
		return return_type;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return dataList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows show the tag name, and their cross button starts the tag delete confirmation.
		View view = inflater.inflate(R.layout.inflation_addtag, null);
		TextView name = (TextView) view.findViewById(R.id.tagName);
		name.setText(dataList.get(groupPosition).get("tag_name").toString());
		ImageView view1 = (ImageView) view.findViewById(R.id.saveBtn);
		ImageView crossBtn = (ImageView) view.findViewById(R.id.crossBtn);

		ImageView viewIcon = (ImageView) view.findViewById(R.id.viewIcon);
		viewIcon.setVisibility(View.GONE);

		crossBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The tag position is stored in the same field exercise deletes use; DeleteTag
				// removes dataList at this index on success.
				newposition = groupPosition;
				String id = dataList.get(groupPosition).get("id").toString();
				ConfirmationDialog(id, login_token, "tag");
			}
		});

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; all row actions go through their own buttons.
		return false;
	}

	// For ConfirmationDialog
	private void ConfirmationDialog(final String id, final String login,
			final String types) {

		// Shows a confirmation for types "tag" or "exercise"; OK starts DeleteTag or
		// DeleteExercise with the id and token, and any other type sets no message and starts no
		// task.
		final Dialog dialog = new Dialog(context);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inflation_every_popup);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		TextView msgText = (TextView) dialog.findViewById(R.id.msgText);

		if (types.equals("tag")) {
			msgText.setText("Are you sure you want to remove this tag?");

		} else if (types.equals("exercise")) {
			msgText.setText("Are you sure you want to remove this exercise?");
		}

		Button ok = (Button) dialog.findViewById(R.id.okButton);
		ok.setText("OK");
		Button cancel = (Button) dialog.findViewById(R.id.cancelButton);

		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (types.equals("tag")) {
					new DeleteTag().execute(id, login);
				} else if (types.equals("exercise")) {
					new DeleteExercise().execute(id, login);
				}
				// The dialog is dismissed right after starting the task, so the result is reported
				// only by the task's toast or alert.
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	public void CustomToast(Context context, String msg) {
		// The cast requires context to be an Activity; this toast inflates the custom layout and
		// shows at the bottom center for the long duration.
		LayoutInflater inflater = ((Activity) context).getLayoutInflater();
		View layout = inflater.inflate(R.layout.inflation_custom_toast, null);

		// getting view id
		TextView textView = (TextView) layout.findViewById(R.id.text);
		textView.setText("" + msg);

		Toast toast = new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.show();
	}

	/*
	 * Class DeleteExercise
	 */
	class DeleteExercise extends AsyncTask<String, String, String> {
		String Result, exercise_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The AdminTag progress bar stays visible until onPostExecute hides it, on both
			// success and failure.
			AdminTag.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Constants.SERVICE);

				JSONObject jsonObject = new JSONObject();
				// Body is a JSON object with method, exercise_id and login_token, sent as UTF-8 to
				// Constants.SERVICE; params[0] is the exercise id and params[1] the token.
				jsonObject.put("method", "delete_admin_exercise");
				jsonObject.put("exercise_id", params[0]);
				jsonObject.put("login_token", params[1]);
				exercise_id = params[0];

				httpPost.setEntity(new StringEntity(jsonObject.toString(),
						"utf-8"));
				HttpResponse response = httpClient.execute(httpPost);

				if (response != null) {
					Result = EntityUtils.toString(response.getEntity());
					httpClient.getConnectionManager().shutdown();
					System.out
							.println("the delete exercise  is  " + Result);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errCode = jsonObject.getString("err-code");
				// Only err-code "0" removes the exercise locally; "700" shows an alert box and any
				// other code shows the server message as a toast.
				if (errCode.equals("0")) {
					// Removes by the saved position, so the list must not have shifted between the
					// click and the reply.
					deleteList.remove(newposition);
					String msg = jsonObject.getString("message");
					CustomToast(context, msg);
					notifyDataSetChanged();
				} else if (errCode.equals("700")) {
					String msg = jsonObject.getString("message");
					Constants.AlertBox(context, msg, false, "");
				} else {
					String msg = jsonObject.getString("message");
					CustomToast(context, msg);
				}

			} catch (Exception e) {
				e.printStackTrace();
				CustomToast(context, Constants.REQUEST_FAILED);
			}
			AdminTag.progressBar.setVisibility(View.GONE);
		}
	}

	/*
	 * Class DeleteTag
	 */
	class DeleteTag extends AsyncTask<String, String, String> {
		String Result, tag_id;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AdminTag.progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Constants.SERVICE);

				JSONObject jsonObject = new JSONObject();
				// Same request layout as DeleteExercise but with method delete_admin_tags and
				// tag_id.
				jsonObject.put("method", "delete_admin_tags");

				jsonObject.put("tag_id", params[0]);
				jsonObject.put("login_token", params[1]);
				tag_id = params[0];

				httpPost.setEntity(new StringEntity(jsonObject.toString(),
						"utf-8"));
				HttpResponse response = httpClient.execute(httpPost);

				if (response != null) {
					Result = EntityUtils.toString(response.getEntity());
					httpClient.getConnectionManager().shutdown();
					System.out.println("the addtag response  is  " + Result);
					System.out.println("send data is  " + jsonObject);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jsonObject = new JSONObject(result);
				String errCode = jsonObject.getString("err-code");
				// On success the whole group at the saved position is removed; any other code
				// shows the server message through SimpleMsg.
				if (errCode.equals("0")) {
					dataList.remove(newposition);
					notifyDataSetChanged();
				} else {
					String msg = jsonObject.getString("message");
					Constants.SimpleMsg(context, msg, true);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			AdminTag.progressBar.setVisibility(View.GONE);
		}
	}
}
