/*
 * Lists exercises by name for an admin, each row offering edit and delete. Edit opens
 * AdminCreateExercise with the row's fields. Delete records the row index in postion, asks for
 * confirmation, and on OK runs DeleteExercise; that task posts delete_super_exercise and removes
 * the row from dataList when the server reports err-code "0". The admin token is read once in the
 * constructor, and AdminAllExercises.progressBar shows while a delete runs.
 */
package adminpackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatro.gym.FlowLayout;
import com.tortatro.gym.R;

import constatnts.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class AdminAllExerciseAdapter extends BaseAdapter {

	Context context = null;
	/**
	 * The constructor keeps the caller's list reference, so removals made here change that list
	 * too.
	 */
	ArrayList<HashMap<String, Object>> dataList = new ArrayList<HashMap<String, Object>>();
	LayoutInflater inflater = null;
	String login_token = "";
	/**
	 * Index of the last row whose delete icon was tapped; DeleteExercise reads it when
	 * constructed.
	 */
	int postion = 0;

	public AdminAllExerciseAdapter(Context ctx, ArrayList<HashMap<String, Object>> list) {
		this.context = ctx;
		SharedPreferences prefrences = context.getSharedPreferences("121GYM",Context.MODE_PRIVATE);
		login_token = prefrences.getString("admin_login_token", "");
		this.dataList = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	/**
	 * getItem returns null and getItemId returns 0 for every position; rows are read from dataList
	 * directly.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
	
		// A new row is inflated on every call and the passed-in view is ignored; the set layout
		// and the view with id view are hidden in this layout.
		view = inflater.inflate(R.layout.inflate_setlayout, null);
		FlowLayout fLayout = (FlowLayout) view.findViewById(R.id.setLayout);
		fLayout.setVisibility(View.GONE);
		View v = view.findViewById(R.id.view);
		v.setVisibility(View.GONE);
		TextView tv = (TextView) view.findViewById(R.id.nn);
		tv.setText(dataList.get(position).get("name").toString());

		ImageView deleteBtn = (ImageView) view.findViewById(R.id.delete);
		ImageView editBtn = (ImageView) view.findViewById(R.id.edit);

		deleteBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// postion is set after the dialog opens but before OK can be tapped, so the
				// DeleteExercise created on OK picks up this row; tapping another row's delete
				// first moves postion to that row.
				ConfirmationDialog(dataList.get(position).get("id").toString());
				postion = position;
			}
		});

		editBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Every key read here must be present in the row map or toString throws; load_name
				// is lowercased, position is sent as a string and edit is set to true.
				Intent intent = new Intent(context, AdminCreateExercise.class);
				intent.putExtra("id", dataList.get(position).get("id").toString());
				intent.putExtra("name", dataList.get(position).get("name").toString());
				intent.putExtra("body_group", dataList.get(position).get("body_group").toString());
				intent.putExtra("exercise_type", dataList.get(position).get("exercise_type").toString());
				intent.putExtra("break_type", dataList.get(position).get("break_type").toString());
				intent.putExtra("load_name", dataList.get(position).get("load_name").toString().toLowerCase());
				intent.putExtra("break_duration", dataList.get(position).get("break_duration").toString());
				intent.putExtra("load_increment", dataList.get(position).get("load_increment").toString());
				intent.putExtra("position", String.valueOf(position));
				intent.putExtra("edit", true);
				context.startActivity(intent);
			}
		});

		return view;
	}

	// --- Custom Toast Method
		public void CustomToast(Context context, String msg) {

			// Get the layout inflater

			View toastRoot = ((Activity) context).getLayoutInflater().inflate(
					R.layout.inflation_custom_toast, null);

			// setting the text in Toast
			TextView textView = (TextView) toastRoot.findViewById(R.id.text);
			textView.setText("" + msg);

			Toast toast = new Toast(context);

			// Set the toast view from inflation
			toast.setView(toastRoot);

			toast.setGravity(Gravity.BOTTOM | Gravity.CENTER, 0, 0);

			toast.setDuration(Toast.LENGTH_LONG);

			toast.show();
		}

	/**
	 * Builds a titleless dialog with a transparent background stretched to full width; since it is
	 * cancelable, the back key can dismiss it.
	 */
	private void ConfirmationDialog(final  String id) {
		final Dialog dialog = new Dialog(context);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inflation_every_popup);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);

		TextView msgText = (TextView) dialog.findViewById(R.id.msgText);
		msgText.setText("Are you sure you want to remove this exercise?");
		Button okButton = (Button) dialog.findViewById(R.id.okButton);
		okButton.setText("OK");
		Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK starts the delete with the exercise id and closes the dialog while the
				// request runs.
				new DeleteExercise().execute(id);
				dialog.dismiss();
			}
		});
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		dialog.show();
	}

   class DeleteExercise extends AsyncTask<String, String, String>{
	   
		private String result;
		/**
		 * Initialised when the task is constructed, so it captures the row at postion at the
		 * moment OK is tapped; remove(row) later drops the first map equal to it even if indexes
		 * have shifted.
		 */
		private HashMap<String, Object> row = dataList.get(postion);

		@Override
	   protected void onPreExecute() {
		   super.onPreExecute();
		   AdminAllExercises.progressBar.setVisibility(View.VISIBLE);
	   }
		
		@Override
		protected String doInBackground(String... params) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(
						Constants.SERVICE);
				JSONObject json = new JSONObject();
				// One JSON body carrying method delete_super_exercise, the exercise id and the
				// admin token, sent as UTF-8.
				json.put("method", "delete_super_exercise");
				json.put("exercise_id",params[0]);
				json.put("login_token", login_token);
				httpPost.setEntity(new StringEntity(json.toString(), "utf-8"));
				HttpResponse response = httpClient.execute(httpPost);
				if (response != null) {
					result = EntityUtils.toString(response.getEntity());
					System.out.println("the delete response  is  " + result);
					// As in the add request, a re-parsed copy is logged without login_token.
					JSONObject logged = new JSONObject(json.toString());
					logged.remove("login_token");
					System.out.println("delete send data is  " + logged);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null on failure; the JSON parse then throws and the user is told.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result); 
			try {
				JSONObject json = new JSONObject(result);
				String errCode = json.getString("err-code");
				// Only err-code "0" removes the row and refreshes; any other code leaves the list
				// unchanged and shows the server's message.
				if (errCode.equals("0")) {
					CustomToast(context, json.getString("message"));
					dataList.remove(row);
					notifyDataSetChanged();
				} else {
					CustomToast(context, json.getString("message"));
				}
				
			} catch (Exception e) {
			e.printStackTrace();
				CustomToast(context, Constants.REQUEST_FAILED);
				// The bar is hidden here and again below, since the final line also runs after the
				// catch.
				AdminAllExercises.progressBar.setVisibility(View.GONE);
			}
			AdminAllExercises.progressBar.setVisibility(View.GONE);
		}
		}
}
