/*
 * Binds each set of an exercise (load name, weight, repeats) to a list row and lets the admin edit
 * or delete it. Every handler writes straight into the maps in dataList, so the caller that passed
 * the list sees the edited values. The "check" key marks which row shows the stepper buttons
 * instead of edit and delete. Deleting asks for confirmation first. It then either drops an
 * unsaved row locally or sends a delete request through the inner AsyncTask, which removes the row
 * and its local database sets only after the server answers with err-code "0".
 */
package adminpackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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

import com.tortatro.gym.R;

import constatnts.Constants;

import database.Database;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class Admin_exercisePopup extends BaseAdapter {

	LayoutInflater inflater;
	Context context;
	/**
	 * Overwritten by every getView call with that row's "value", so it holds the increment of the
	 * most recently bound row, not of a chosen one.
	 */
	public static String loadIncrement="";
	/**
	 * Rows are maps with the keys load_name, value (the weight step), weight, repeats, and
	 * optionally id and check. The constructor stores the caller's list itself, so edits here
	 * change the caller's data.
	 */
	ArrayList<HashMap<String, Object>> dataList;
	/**
	 * Display mode; "all_tags" is the only value getView treats specially.
	 */
	String types;
	public static String loadType="";
	/**
	 * Position of the last row whose delete icon was tapped; a deleteSet task reads it when it is
	 * created to pick the row it will remove.
	 */
	int newposition;
	
	int count=1;

	
	public Admin_exercisePopup(Context conte,ArrayList<HashMap<String, Object>> list,String type) {
		
		context=conte;
		inflater=LayoutInflater.from(context);
		types=type;
		dataList=list;
		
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
		
		View view=inflater.inflate(R.layout.inflate_exercisepopup, null);
		final TextView type=(TextView) view.findViewById(R.id.type);
		// Also pushed into AdminCreateExercise.load_value, so that static ends up holding the step
		// of the last row drawn.
		loadIncrement=dataList.get(position).get("value").toString();
		AdminCreateExercise.load_value=loadIncrement;
		
		final TextView value=(TextView) view.findViewById(R.id.value);
		value.setText(""+dataList.get(position).get("weight"));
		
		final TextView rpsValue=(TextView) view.findViewById(R.id.rpsValue);
		rpsValue.setText(""+dataList.get(position).get("repeats"));
		
		ImageView edit=(ImageView) view.findViewById(R.id.edit);
		ImageView delete=(ImageView) view.findViewById(R.id.delete);
		
		TextView setText=(TextView) view.findViewById(R.id.setText);
		setText.setText("SET "+(position+1));
		
		ImageView oneUp=(ImageView) view.findViewById(R.id.oneUp);
		ImageView oneBottom=(ImageView) view.findViewById(R.id.oneBottom);
		
		ImageView twoUp=(ImageView) view.findViewById(R.id.twoUp);
		ImageView twoBottom=(ImageView) view.findViewById(R.id.twoBottom);
		
		oneUp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// The TextView text is read as the current count, so the screen and the map stay
				// in step; e.g. 10 becomes 11 in both.
				int addValue=(Integer.parseInt(rpsValue.getText().toString().trim()))+1;
				rpsValue.setText(""+addValue);
				dataList.get(position).put("repeats", addValue);
			}
		});
		
		oneBottom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Decrements only from a non-zero count, so repeats never go below 0.
				if(Integer.parseInt(rpsValue.getText().toString().trim())!=0)
				{
					int removevalue=(Integer.parseInt(rpsValue.getText().toString().trim()))-1;
					rpsValue.setText(removevalue+"");
					dataList.get(position).put("repeats", removevalue);
				}
				
			}
		});
		
		twoUp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row's "value" is the weight step, and 0 is treated as 1 so the button still
				// moves the weight; e.g. weight 20 with step 5 becomes 25.
				int increment=Integer.parseInt(dataList.get(position).get("value").toString());
				if(increment==0)
				{
					increment=1;
				}
				int addValue=(Integer.parseInt(value.getText().toString().trim()))+increment;
				value.setText(addValue+"");
				dataList.get(position).put("weight", addValue);
			}
		});
		
		twoBottom.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int increment=Integer.parseInt(dataList.get(position).get("value").toString());
				if(increment==0)
				{
					increment=1;
				}
				// Clamped at 0: weight 20 with step 5 gives 15, while weight 3 with step 5 gives
				// max(-2, 0) = 0.
				if(Integer.parseInt(value.getText().toString().trim())!=0)
				{
					int removevalue=Math.max((Integer.parseInt(value.getText().toString().trim()))-increment, 0);
					value.setText(removevalue+"");
					dataList.get(position).put("weight", removevalue);
				}
				
				
			}
		});
		
		edit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears check on every row and sets it on this one, so after the redraw only the
				// tapped row shows the steppers.
				for(int i=0;i<dataList.size();i++)
				{
					dataList.get(i).put("check", "0");
				}
				dataList.get(position).put("check", "1");
				Admin_exercisePopup.this.notifyDataSetChanged();
				System.out.println("datatatta    "+dataList);
				
			}
		});
		
		
		
		delete.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				newposition=position;
				
				// The literal string "null" marks a set with no server id (key missing or empty),
				// and ConfirmationDelete then only removes it from the list.
				String set_id="null";
				if(dataList.get(position).containsKey("id"))
				{
					set_id=dataList.get(position).get("id").toString();
					if(set_id.equals(""))
					{
						 set_id="null";
					}
				}
				  
				ConfirmationDelete(position,set_id);
			
			}
		});
		
		
		if(types.equals("all_tags"))
		{
			if(position==dataList.size()-1)
			{
				oneUp.setVisibility(View.VISIBLE);
				twoUp.setVisibility(View.VISIBLE);
				oneBottom.setVisibility(View.VISIBLE);
				twoBottom.setVisibility(View.VISIBLE);
				delete.setVisibility(View.GONE);
				edit.setVisibility(View.GONE);
			}
			
			else
			{
				oneUp.setVisibility(View.GONE);
				twoUp.setVisibility(View.GONE);
				oneBottom.setVisibility(View.GONE);
				twoBottom.setVisibility(View.GONE);
				delete.setVisibility(View.VISIBLE);
				edit.setVisibility(View.VISIBLE);
				
			
			}
			
			// A row with check "1" is in edit mode, with the steppers shown and edit/delete
			// hidden; a row with any other value, or no key, shows edit and delete.
			if(dataList.get(position).containsKey("check"))
			{
				if(dataList.get(position).get("check").equals("1"))
				{
					oneUp.setVisibility(View.VISIBLE);
					twoUp.setVisibility(View.VISIBLE);
					oneBottom.setVisibility(View.VISIBLE);
					twoBottom.setVisibility(View.VISIBLE);
					delete.setVisibility(View.GONE);
					edit.setVisibility(View.GONE);
				}
				
				else
				{
					oneUp.setVisibility(View.GONE);
					twoUp.setVisibility(View.GONE);
					oneBottom.setVisibility(View.GONE);
					twoBottom.setVisibility(View.GONE);
					edit.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
				}
			}
			
			else
			{
				oneUp.setVisibility(View.GONE);
				twoUp.setVisibility(View.GONE);
				oneBottom.setVisibility(View.GONE);
				twoBottom.setVisibility(View.GONE);
				edit.setVisibility(View.VISIBLE);
				delete.setVisibility(View.VISIBLE);
			}
		}
		
		
		
		
		else 
		{
			
			
				// Same rule as the "all_tags" branch: check "1" shows the steppers, while anything
				// else or a missing key shows edit and delete.
				if(dataList.get(position).containsKey("check"))
				{
					if(dataList.get(position).get("check").equals("1"))
					{
						oneUp.setVisibility(View.VISIBLE);
						twoUp.setVisibility(View.VISIBLE);
						oneBottom.setVisibility(View.VISIBLE);
						twoBottom.setVisibility(View.VISIBLE);
						delete.setVisibility(View.GONE);
						edit.setVisibility(View.GONE);
					}
					
					else
					{
						oneUp.setVisibility(View.GONE);
						twoUp.setVisibility(View.GONE);
						oneBottom.setVisibility(View.GONE);
						twoBottom.setVisibility(View.GONE);
						edit.setVisibility(View.VISIBLE);
						delete.setVisibility(View.VISIBLE);
					}
				}
				
				else
				{
					oneUp.setVisibility(View.GONE);
					twoUp.setVisibility(View.GONE);
					oneBottom.setVisibility(View.GONE);
					twoBottom.setVisibility(View.GONE);
					edit.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
				}
		
			}
		
		
		type.setText(""+dataList.get(position).get("load_name"));
		
		// Like loadIncrement, this static keeps the load name of the last row bound.
		loadType=dataList.get(position).get("load_name").toString();
		
		return view;
	}
	
/**
 * Shows a cancelable confirmation dialog in which only OK acts. OK dismisses the dialog right
 * after starting the removal, not after the server replies.
 */
private void ConfirmationDelete(final int position,final String set_id) {
		
		final Dialog dialog=new Dialog(context);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.inflation_every_popup);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		TextView msgText=(TextView) dialog.findViewById(R.id.msgText);
		msgText.setText("Are you sure you want to delete this set?");
		
		Button ok=(Button) dialog.findViewById(R.id.okButton);
		ok.setText("OK");
		Button cancel=(Button) dialog.findViewById(R.id.cancelButton);
		
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unsaved set: removed by index and redrawn, with no request sent.
				if(set_id.equals("null"))
				{
					dataList.remove(position);
					notifyDataSetChanged();
				}
				else
				{
					// The admin token comes from the "121GYM" preferences; an empty string is sent
					// if none was stored.
					String login_token=context.getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("admin_login_token", "");
					// The new task captures its row now, using newposition, which the delete click
					// has just set.
					new deleteSet().execute(login_token,set_id);
				}
	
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
	
	/**
	 * show custom toast
	 */
	public void CustomToast(Context context,String msg)
	{
		
		// The context must be an Activity, otherwise this cast throws ClassCastException.
		LayoutInflater inflater = ((Activity)context).getLayoutInflater();
		
		View layout = inflater.inflate(R.layout.inflation_custom_toast,null);
		
		TextView text = (TextView) layout.findViewById(R.id.text);
		
		text.setText(""+msg);
		
		Toast toast=new Toast(context);
		toast.setView(layout);
		toast.setGravity(Gravity.BOTTOM|Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
	}
	
	/**
	 * Runs the server-side delete of one saved set, with params[0] as the login token and
	 * params[1] as the set id. The progress bar shown before the request and hidden after it is
	 * the static one on AdminTag.
	 */
	class deleteSet extends AsyncTask<String, String, String>
	{
		
		String Result="'";
		String set_id="";
		/**
		 * The row is looked up when the task is constructed and later removed as that exact map,
		 * so it stays the right row even if positions shift while the request runs.
		 */
		HashMap<String, Object> row = dataList.get(newposition);
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AdminTag.progressBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... params) {
		
	 
			try
			{
				/** making http connection  and sending parameters to server **/
				  DefaultHttpClient httpClient = new DefaultHttpClient();
					// The request body is a JSON object holding method delete_admin_set,
					// login_token and set_id, sent as UTF-8.
					HttpPost httpPost = new HttpPost(Constants.SERVICE);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("method", "delete_admin_set");
					jsonObject.put("login_token", params[0]);
					jsonObject.put("set_id", params[1]);
					set_id=params[1];
					StringEntity se = new StringEntity(jsonObject.toString(), "utf-8");
					httpPost.setEntity(se);
					HttpResponse httpResponse = httpClient.execute(httpPost);

					// The response body is kept in Result. If the request throws, Result keeps its
					// initial value, which fails JSON parsing in onPostExecute and leads to the
					// request-failed toast.
					if(httpResponse!=null)
			        {
			        	 Result = EntityUtils.toString(httpResponse.getEntity());
			        	 httpClient.getConnectionManager().shutdown();
			        	 System.out.println("the delete set response  is  "+Result);
			        	 System.out.println("send data is  "+jsonObject);
			        	
			        }
				}
			catch(Exception e)
			{
				e.printStackTrace();
				
			}
			
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		
			/**Getting response from server **/
			
			try
			{
				// err-code "0" deletes the set from the local Database and from the list. "700"
				// shows an alert box. Any other code only shows the server's message.
				JSONObject jsonObject = new JSONObject(Result);
				String errCode=jsonObject.getString("err-code");
				if(errCode.equals("0"))
				{
					String msg=jsonObject.getString("message");
			
					new Database(context).DeleteSetsThroughSetId(set_id);
					dataList.remove(row);
					notifyDataSetChanged();
					
					
					CustomToast(context,msg);
					
				}
				else if(errCode.equals("700"))
				{
					
					String msg=jsonObject.getString("message");
					Constants.AlertBox(context, msg,false,"");
				}
				else
				{
					String msg=jsonObject.getString("message");
					CustomToast(context,msg);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				CustomToast(context, Constants.REQUEST_FAILED);
			}
			
			// Hidden on every outcome, including parse failures, because this runs after the
			// try/catch.
			AdminTag.progressBar.setVisibility(View.GONE);
		}
		
	}

}
