/*
 * Lists the user's tags, each with a view button and a delete cross, and keeps the chosen or
 * deleted tag in step with the server. Tapping a row or its view icon stores the position in
 * saveTagPosition, marks that row's "status" as "1" and every other row's as "0", and starts a
 * SaveTag post; the view icon also opens TagDetailScreen. A successful save rewrites the local tag
 * table so only that tag's stored flag is "1". The cross stores newPosition and asks for
 * confirmation before DeleteTag posts the delete and, on success, removes the row and its local
 * data and updates the static views on AllTags.
 */
package adapters;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatro.gym.AllTags;
import com.tortatro.gym.R;
import com.tortatro.gym.TagDetailScreen;

import constatnts.Constants;

import database.Database;
import database.Names;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AllTagAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	LayoutInflater inflater;
	/**
	 * Login token read from the "121GYM" preferences and sent with every request; it is an empty
	 * string when no token is stored.
	 */
	String token;
	Database database;
	String type;
	/**
	 * newPosition is the row whose cross was last tapped and is read when a DeleteTag is
	 * constructed; saveTagPosition is the row last tapped for saving and is read when a SaveTag
	 * response arrives, not when the task starts.
	 */
	int newPosition, saveTagPosition;
	public static int tick_check;

	public AllTagAdapter(Context cont,
			ArrayList<HashMap<String, Object>> list) {
		context = cont;
		dataList = list;
		inflater = LayoutInflater.from(context);
		database = new Database(context);
		SharedPreferences preferences = context.getSharedPreferences("121GYM",
				Activity.MODE_PRIVATE);
		token = preferences.getString("login_token", "");
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int pos, View arg1, ViewGroup arg2) {
		View view = inflater.inflate(R.layout.inflation_addtag, null);

		final TextView name = (TextView) view.findViewById(R.id.tagName);
		final ImageView save = (ImageView) view.findViewById(R.id.saveBtn);
		final ImageView cross = (ImageView) view.findViewById(R.id.crossBtn);
		final ImageView view_btn = (ImageView) view.findViewById(R.id.viewIcon);

		// Rows are maps with tag_id, tag_name and an optional "status" key holding "1" or "0".
		name.setText("" + dataList.get(pos).get("tag_name"));
		view_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saveTagPosition = pos;
				String  id = dataList.get(pos).get("tag_id").toString();
				String name = dataList.get(pos).get("tag_name").toString();
				// The detail screen opens straight away with the tag's id and name as extras,
				// whatever the save request later returns.
				context.startActivity(new Intent(context,TagDetailScreen.class).putExtra("id", id)
						.putExtra("tag_name", name));
				
				new SaveTag().execute(id);
				// The highlight is moved locally at once so it follows the tap without waiting for
				// the server; SaveTag repeats the same marking on success.
				for (int i = 0; i < dataList.size(); i++) {
					if (i == pos) {
						dataList.get(i).put("status", "1");
					}
					
					else {
						dataList.get(i).put("status", "0");
					}
					notifyDataSetChanged();
				}
			}
		});
		// A row with no status key shows the pressed icon, just like status "1"; only an explicit
		// "0" gives the plain icon, so a fresh list with no status keys shows every icon pressed.
		if (dataList.get(pos).containsKey("status")) {
			if (dataList.get(pos).get("status").equals("1")) {
				view_btn.setImageResource(R.drawable.view_icon_pressed);
			} else {
				view_btn.setImageResource(R.drawable.view_icon);
			}
		}

		else {
			view_btn.setImageResource(R.drawable.view_icon_pressed);
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				saveTagPosition = pos;
				String id = dataList.get(pos).get("tag_id").toString();
				// A row tap saves and highlights exactly as the view icon does, but stays on this
				// screen.
				new SaveTag().execute(id);
				for (int i = 0; i < dataList.size(); i++) {
					if (i == pos) {
						dataList.get(i).put("status", "1");
					}

					else {
						dataList.get(i).put("status", "0");
					}
					notifyDataSetChanged();
				}
			}
		});

		// Returning false leaves the long press unconsumed.
		view.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				return false;
			}
		});

		cross.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// DeleteTag copies the row at newPosition when it is constructed in the dialog's
				// OK handler, so the position must be stored before the dialog opens.
				newPosition = pos;
				String id = dataList.get(pos).get("tag_id").toString();
				ConfirmationDialog(id);
			}
		});

		// Unlike the icon, a missing status gives white text; only status "1" gets the highlight
		// colour.
		if (dataList.get(pos).containsKey("status")) {
			if (dataList.get(pos).get("status").equals("1")) {
				name.setTextColor(Color.parseColor("#df4b23"));

			} else {
				name.setTextColor(Color.parseColor("#FFFFFF"));

			}
		}

		else {
			name.setTextColor(Color.parseColor("#FFFFFF"));
		}
		return view;
	}

	/**
	 * Builds a titleless, full-width dialog with a transparent background; OK starts DeleteTag
	 * with the id and dismisses, Cancel only dismisses, and the back key can also dismiss it
	 * because the dialog is cancelable.
	 */
	private void ConfirmationDialog(final String id) {
		final Dialog dialog = new Dialog(context);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inflation_every_popup);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT,
				android.view.WindowManager.LayoutParams.WRAP_CONTENT);

		TextView text = (TextView) dialog.findViewById(R.id.msgText);
		text.setText("Are you sure you want to remove this tag?");
		Button ok = (Button) dialog.findViewById(R.id.okButton);
		ok.setText("OK");
		Button cancel = (Button) dialog.findViewById(R.id.cancelButton);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new DeleteTag().execute(id);
				dialog.dismiss();

			}
		});

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}

	/**
	 * The context is cast to Activity, so this adapter must be created with an Activity context or
	 * the cast throws.
	 */
	public void CustomToast(Context context, String msg) {
		View toast = ((Activity) context).getLayoutInflater().inflate(
				R.layout.inflation_custom_toast, null);
		TextView text = (TextView) toast.findViewById(R.id.text);
		text.setText("" + msg);

		Toast toast1 = new Toast(context);
		toast1.setView(toast);
		toast1.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast1.setDuration(Toast.LENGTH_LONG);
		toast1.show();

	}

	/**
	 * Posts a delete_tag request with the tag id and login token to Constants.SERVICE and shows
	 * AllTags.progressBar while it runs.
	 */
	class DeleteTag extends AsyncTask<String, String, String> {
		String Result;
		String tag_id;
		// The row confirmed for deletion; a later tap on another row moves newPosition.
		HashMap<String, Object> row = dataList.get(newPosition);

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// AllTags.progressBar is static, so AllTags must have set it before any delete starts.
			AllTags.progressBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... params) {

			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Constants.SERVICE);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("method", "delete_tag");
				jsonObject.put("tag_id", params[0]);
				jsonObject.put("login_token", token);
				tag_id = params[0];
				StringEntity entity = new StringEntity(jsonObject.toString(), "utf-8");
				httpPost.setEntity(entity);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				// Result stays null if the request throws; parsing null in onPostExecute then
				// fails, and the catch there shows Constants.REQUEST_FAILED.
				if (httpResponse != null) {
					Result = EntityUtils.toString(httpResponse.getEntity());
					System.out.println("the addtag response  is  " + Result);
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
				JSONObject object = new JSONObject(result);
				String errorCode = object.getString("err-code");

				// err-code "0" is the success path; only on that path is local data touched.
				if (errorCode.equals("0")) {
					// The id comes from the row captured at construction rather than from the
					// request parameter.
					String tagId = row.get("tag_id")
							.toString();
					database.DeleteTag(tagId);
					// Only when matchTagID gives a nonzero value is that value used, as a string,
					// to delete the matching set rows and exercise detail rows.
					if (database.matchTagID(tagId) != 0) {
						System.out.println("tag id   "
								+ database.matchTagID(tagId));
						database.DeleteSetsThroughExerciseIdFromSetTable(String
								.valueOf(database.matchTagID(tagId)));
						database.DeleteExerciseThroughExIDFromDetail(String.valueOf(database.matchTagID(tagId)));
					}
					
					// DeleteTagFromDetail is called with the same tag_id once per entry of
					// getExerciseName(); with no exercise names it is not called at all.
					for (int i = 0; i < database.getExerciseName().size(); i++) {
						database.DeleteTagFromDetail(tag_id);
						
					}
					
					// remove(Object) matches by map equality, so the captured row is found even if
					// positions shifted after the dialog opened.
					dataList.remove(row);
					String message = object.getString("message");
					int listsize = dataList.size();
					System.out.println("size is   " + listsize);
					AllTags.tagCount.setText("" + listsize);

					// An empty list hides the counter and shows the empty-state text; otherwise
					// the counter shows the remaining count.
					if (listsize == 0) {
						AllTags.tagCount.setVisibility(View.GONE);
						AllTags.tagBig.setText("YOU HAVE NO TAGS");
						AllTags.tagSmall.setText("Add tag to get started");
					} else {
						AllTags.tagCount.setVisibility(View.VISIBLE);
						AllTags.tagCount.setText("" + listsize);
						AllTags.tagBig.setText("TAGS ADDED");
						AllTags.tagSmall
								.setText("Press add button to add more tags");

					}
					notifyDataSetChanged();
					CustomToast(context, message);

				}

				else if (errorCode.equals("700")) {
					String error = object.getString("message");
					Constants.AlertBox(context, error, false, "");
				}

				else {
					String message = object.getString("message");
					CustomToast(context, message);
				}

			} catch (Exception e) {
				e.printStackTrace();
				CustomToast(context, Constants.REQUEST_FAILED);
			}
			// Placed after the try/catch, so the progress bar is hidden on every path, failures
			// included.
			AllTags.progressBar.setVisibility(View.GONE);
		}

	}

	/**
	 * Posts a save_tag request for one tag id; unlike DeleteTag it shows no progress bar.
	 */
	class SaveTag extends AsyncTask<String, String, String> {
		String Result;
		String tag_id;

		@Override
		protected String doInBackground(String... params) {

			tag_id = params[0];
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(Constants.SERVICE);
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("method", "save_tag");
				jsonObject.put("tag_id", params[0]);
				jsonObject.put("login_token", token);
				StringEntity entity = new StringEntity(jsonObject.toString(), "utf-8");
				httpPost.setEntity(entity);
				HttpResponse httpResponse = httpClient.execute(httpPost);
				if (httpResponse != null) {
					Result = EntityUtils.toString(httpResponse.getEntity());
					System.out.println("the save response  is  " + Result);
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
				JSONObject object = new JSONObject(result);
				String errorCode = object.getString("err-code");

				if (errorCode.equals("0")) {
					// The stored tags are read once before the rewrite, so the loop below works
					// from that snapshot while it deletes and re-adds rows.
					ArrayList<HashMap<String, Object>> tagList = database
							.getTags();
					for (int i = 0; i < dataList.size(); i++) {
						if (i == saveTagPosition) {
							dataList.get(i).put("status", "1");
						}

						else {
							dataList.get(i).put("status", "0");
						}
						notifyDataSetChanged();

					}

					// Rewrite the stored tags so only the saved one is marked active
					for (int i = 0; i < tagList.size(); i++) {
						String id = tagList.get(i).get("tag_id").toString();
						// Every stored tag is deleted and re-added with flag "1" when its id
						// equals the saved tag_id, and "0" otherwise; for stored ids 3, 5, 8 and a
						// saved id 5, the rows become 3:"0", 5:"1", 8:"0". A non-numeric id makes
						// parseInt throw, which ends the rewrite in the catch with the
						// REQUEST_FAILED toast.
						database.DeleteTag(id);
						if (id.equals(tag_id)) {
							String name = tagList.get(i).get("tag_name") + "";
							database.addTags(new Names(Integer.parseInt(id),
									name, "1"));

						}

						else {

							database.addTags(new Names(Integer
									.parseInt(id),
									tagList.get(i).get("tag_name").toString(),
									"0"));
						}

					}



				}

				else if (errorCode.equals("700")) {
					String error = object.getString("message");
					Constants.AlertBox(context, error, false, "");
				}

				else {
					String message = object.getString("message");
					CustomToast(context, message);
				}

			} catch (Exception e) {
				e.printStackTrace();
				CustomToast(context, Constants.REQUEST_FAILED);
			}
		}

	}

}
