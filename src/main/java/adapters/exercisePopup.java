/*
 * Renders each set of an exercise as a list row showing weight and repeats, with arrow buttons, an
 * edit button and a delete button. Each row is bound to a HashMap in the shared dataList, and
 * arrow clicks write new values back into that same map, so the caller's list holds the edits.
 * Edit marks one row with "check"="1" and rebinds the list, so only that row shows its arrows.
 * Delete asks for confirmation, then either removes an unsaved row locally or runs deleteSet,
 * which posts delete_set to the service and removes the row from the local database and the list
 * on success. The static loadIncrement and loadType are overwritten on every bind and read later
 * by the click handlers.
 */
package adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.tortatro.gym.R;
import com.tortatro.gym.TagDetailScreen;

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

public class exercisePopup extends BaseAdapter {
	Context context;
	LayoutInflater inflater;
	 /**
	  * Taken from the "value" key of the row bound most recently by getView; being static, it is
	  * shared by every instance of this adapter.
	  */
	 public static String loadIncrement="";
	public static String  loadType="";
	/**
	 * Mode string passed by the caller; "all_tags" selects the first visibility branch in getView.
	 */
	String types;
	int count=1;
	 /**
	  * Rows owned by the caller and changed in place; each map needs "value", "type", "weight" and
	  * "repeats", and may also hold "check" and "set_id".
	  */
	 ArrayList<HashMap<String, Object>> dataList;
     public exercisePopup(Context context,ArrayList<HashMap<String, Object>> list,String type) {
				this.context = context;
				inflater = LayoutInflater.from(context);
				this.types=type;
				dataList=list;
			}

			@Override
			public int getCount() {
				
				return dataList.size();
			}
			@Override
			public Object getItem(int position) {
			
				// Returns the position itself, not the row map.
				return position;
			}
			@Override
			public long getItemId(int position) {
			
				return 0;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {

				 // A new view is inflated on every call and convertView is ignored, so the final
				 // views and position captured by the listeners always belong to this row.
				 View view = inflater.inflate(R.layout.inflate_exercisepopup, null);
				 
				 // Both statics are rewritten on each bind, so a click handler reading them sees
				 // the values of the last row bound, which may be a different row.
				 loadIncrement=dataList.get(position).get("value").toString();
				 loadType=dataList.get(position).get("type").toString();
				 TextView type=(TextView) view.findViewById(R.id.type);
				 final TextView value=(TextView) view.findViewById(R.id.value);
				 value.setText(dataList.get(position).get("weight").toString());
				 final TextView rpsValue=(TextView) view.findViewById(R.id.rpsValue);
				 rpsValue.setText(dataList.get(position).get("repeats").toString());
				 ImageView edit=(ImageView) view.findViewById(R.id.edit);
				 ImageView delete=(ImageView) view.findViewById(R.id.delete);
				 TextView setText=(TextView) view.findViewById(R.id.setText);
				 setText.setText("SET "+(position+1));
		
				final ImageView oneUp=(ImageView) view.findViewById(R.id.oneUp);
				final ImageView oneBottom=(ImageView) view.findViewById(R.id.oneBottom);
				final ImageView  twoUp=(ImageView)view.findViewById(R.id.twoUp);
				final ImageView  twoBottom=(ImageView) view.findViewById(R.id.twoBottom);
		   //repeats arrow
				 oneUp.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {

						// For "min" or "sec" types (case-insensitive), repeats are pinned to 1
						// instead of being incremented.
						if(loadType.toLowerCase().equals("min")  ||  loadType.toLowerCase().equals("sec")){
							int addValue=1; 	
							   rpsValue.setText(""+addValue);
							   dataList.get(position).put("repeats", addValue);
						}else{
						// Parses the displayed text, so the TextView must hold a plain integer or
						// parseInt throws.
						int addValue=Integer.parseInt(rpsValue.getText().toString().trim())+1; 	
						   rpsValue.setText(""+addValue);
						   dataList.get(position).put("repeats", addValue);
						}
					}
				});
				 oneBottom.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(loadType.toLowerCase().equals("min")  ||  loadType.toLowerCase().equals("sec")){
								int removevalue=1; 
								  rpsValue.setText(""+removevalue);
								  dataList.get(position).put("repeats", removevalue);
							}else{
							// Repeats never drop below 1: for example 3 becomes 2, then 1, and
							// further clicks do nothing.
							if(Integer.parseInt(rpsValue.getText().toString().trim())!=1){
							int removevalue=Integer.parseInt(rpsValue.getText().toString().trim())-1; 
							  rpsValue.setText(""+removevalue);
							  dataList.get(position).put("repeats", removevalue);
							}
							}
							
						}
					});
				 
				 //weight arrow
				 twoUp.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The step is the row's "value", and 0 is treated as 1 so the arrow always
						// moves; with value 5 and weight 20, a click gives 25.
						int increment=Integer.parseInt(dataList.get(position).get("value").toString());
						if(increment==0){
							
							increment=1;
						}
						int addValue=Integer.parseInt(value.getText().toString().trim())+increment;
						value.setText(""+addValue);
						
						dataList.get(position).put("weight",addValue);
					}
				});
				 twoBottom.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int increment=Integer.parseInt(dataList.get(position).get("value").toString());
							if(increment==0){
								increment=1;
							}
							// Decrementing stops once the displayed weight equals loadIncrement,
							// and Math.max keeps the result at 0 or more; with step 5 and
							// loadIncrement "5", weight 15 goes to 10, then 5, then stays.
							if(Integer.parseInt(value.getText().toString().trim())!=Integer.valueOf(loadIncrement)){
							int removevalue=Math.max(Integer.parseInt(value.getText().toString().trim())-increment, 0);
							value.setText(""+removevalue);
							dataList.get(position).put("weight",removevalue);
							}
						}
					});
				 edit.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							// Clears "check" on every row before setting this one, so at most one
							// row is in edit mode; notifyDataSetChanged rebinds the list so the
							// visibility rules below run again.
							for(int i=0; i<dataList.size();i++){
								dataList.get(i).put("check", "0");
							}
							dataList.get(position).put("check","1");
						   notifyDataSetChanged();
						   
						   System.out.println("datatatta    "+dataList);
							}
					});
				 delete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Records the row for deleteSet, whose field initializer reads
							// newposition when the task object is created.
							newposition=position;
							String set_id="";
							// A missing or empty set_id becomes the string "null", which
							// ConfirmationDelete treats as a set to remove only locally.
							if(dataList.get(position).containsKey("set_id")){
							 set_id= dataList.get(position).get("set_id").toString();
							 if(set_id.equals("")){
								 set_id="null";
							 }
							}else{
								set_id="null";
							}
							 ConfirmationDelete(position,set_id);	
							}
					});
				 if(types.equals("all_tags")){
					 if(position==dataList.size()-1){
 						oneUp.setVisibility(View.VISIBLE);
 						twoUp.setVisibility(View.VISIBLE);
 						oneBottom.setVisibility(View.VISIBLE);
 						twoBottom.setVisibility(View.VISIBLE);
 						delete.setVisibility(View.GONE);
 						edit.setVisibility(View.GONE);
 					}else{
 						
 						oneUp.setVisibility(View.GONE);
 						twoUp.setVisibility(View.GONE);
 						oneBottom.setVisibility(View.GONE);
 						twoBottom.setVisibility(View.GONE);
 						delete.setVisibility(View.VISIBLE);
 						edit.setVisibility(View.VISIBLE);
 					}
					 // Runs after the last-row block, so it sets the final state: "check"="1"
					 // shows all four arrows and hides edit and delete, while any other value, or
					 // no key, does the reverse.
					 if(dataList.get(position).containsKey("check")){
							
							if( dataList.get(position).get("check").equals("1")){
								oneUp.setVisibility(View.VISIBLE);
								twoUp.setVisibility(View.VISIBLE);
								oneBottom.setVisibility(View.VISIBLE);
								twoBottom.setVisibility(View.VISIBLE);
								delete.setVisibility(View.GONE);
								edit.setVisibility(View.GONE);
							}else{
								oneUp.setVisibility(View.GONE);
								twoUp.setVisibility(View.GONE);
								oneBottom.setVisibility(View.GONE);
								twoBottom.setVisibility(View.GONE);
								edit.setVisibility(View.VISIBLE);
								delete.setVisibility(View.VISIBLE);
							}
						}else{
							oneUp.setVisibility(View.GONE);
							twoUp.setVisibility(View.GONE);
							oneBottom.setVisibility(View.GONE);
							twoBottom.setVisibility(View.GONE);
							edit.setVisibility(View.VISIBLE);
							delete.setVisibility(View.VISIBLE);
						}
				 }else{
					 
				
				// Same "check" rule as the all_tags branch, without the last-row default.
				if(dataList.get(position).containsKey("check")){
					
					if( dataList.get(position).get("check").equals("1")){
						oneUp.setVisibility(View.VISIBLE);
						twoUp.setVisibility(View.VISIBLE);
						oneBottom.setVisibility(View.VISIBLE);
						twoBottom.setVisibility(View.VISIBLE);
						delete.setVisibility(View.GONE);
						edit.setVisibility(View.GONE);
					}else{
						oneUp.setVisibility(View.GONE);
						twoUp.setVisibility(View.GONE);
						oneBottom.setVisibility(View.GONE);
						twoBottom.setVisibility(View.GONE);
						edit.setVisibility(View.VISIBLE);
						delete.setVisibility(View.VISIBLE);
					}
				}else{
					oneUp.setVisibility(View.GONE);
					twoUp.setVisibility(View.GONE);
					oneBottom.setVisibility(View.GONE);
					twoBottom.setVisibility(View.GONE);
					edit.setVisibility(View.VISIBLE);
					delete.setVisibility(View.VISIBLE);
				} }
				type.setText(""+dataList.get(position).get("type"));
				
				if(loadType.toLowerCase().equals("min") || loadType.toLowerCase().equals("sec")){
					 // Set once: notifying on every bind would rebind the list without end.
					 if(!String.valueOf(dataList.get(position).get("repeats")).equals("1")){
					 dataList.get(position).put("repeats", 1);
					 notifyDataSetChanged();
					 }
					 // For time types the repeat arrows stay hidden even on the row being edited,
					 // so only the weight can be changed there.
					 oneBottom.setVisibility(View.GONE);
					 oneUp.setVisibility(View.GONE);
					}
				 return view;
				
			}

			/***** ConfirmationDelete ****/
			  int newposition;
				/**
				 * Shows a no-title, transparent dialog that matches the parent's width. OK removes
				 * the row at pos directly when set_id is "null"; otherwise it reads login_token
				 * from the "121GYM" preferences (an empty string if absent) and starts deleteSet.
				 * The dialog is dismissed in both cases.
				 */
				private void ConfirmationDelete(final int pos,final String set_id){

					
					final Dialog dialog = new Dialog(context);
					dialog.setCancelable(true);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.inflation_every_popup);
					dialog.getWindow().setBackgroundDrawable(
							new ColorDrawable(android.graphics.Color.TRANSPARENT));
					dialog.getWindow().setLayout(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);

					TextView msg_text = (TextView) dialog
							.findViewById(R.id.msgText);
					msg_text.setText("Are you sure you want to delete this set?");
					Button ok_button = (Button) dialog.findViewById(R.id.okButton);
					ok_button.setText("OK");
					Button cancel_button = (Button) dialog
							.findViewById(R.id.cancelButton);

					ok_button.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
									// sets not yet saved on the server are only removed locally
									if(set_id.equals("null")){
										dataList.remove(pos);
										notifyDataSetChanged();
									}else{
									SharedPreferences prefrance = context.getSharedPreferences(
											"121GYM", 0);
									String login_token = prefrance.getString("login_token", "");
									
									// Parameter order matters: doInBackground reads params[0] as
									// the login token and params[1] as the set id.
									new deleteSet().execute(login_token,set_id);
									}
								dialog.dismiss();
						  }
					});

					cancel_button.setOnClickListener(new OnClickListener() {

						

						@Override
						public void onClick(View v) {
							
							dialog.dismiss();

						}
					});
					dialog.show();
				}
				/**
				 * Casts context to Activity to get its inflater, so it must be called with an
				 * Activity context; shows a long toast at the bottom centre.
				 */
				public void CustomToast(Context context, String msg) {
					LayoutInflater inflater = ((Activity) context).getLayoutInflater();
					View layout = inflater.inflate(R.layout.inflation_custom_toast, null);
					TextView text = (TextView) layout.findViewById(R.id.text);
					text.setText("" + msg);
					Toast toast = new Toast(context);
					toast.setView(layout);
					toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.setDuration(Toast.LENGTH_LONG);
					toast.show();
				}	
				
				/**
				 * Sends the delete request off the main thread and applies the result in
				 * onPostExecute on the main thread. The row is captured as a map object when the
				 * task is built, so removing it later still targets the right row even if list
				 * indexes have shifted.
				 */
				class deleteSet extends AsyncTask<String, String, String> {

					/**
					 * If the request throws or returns no response, this initial value is returned
					 * unchanged; it is not valid JSON, so onPostExecute falls into its catch and
					 * shows Constants.REQUEST_FAILED.
					 */
					String Result ="'";
					String set_id="";
					HashMap<String, Object> row = dataList.get(newposition);
					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// Uses the static progress bar of TagDetailScreen; it is hidden again at
						// the end of onPostExecute.
						TagDetailScreen.progressBar.setVisibility(View.VISIBLE);
						
					}
					
					@Override
					protected String doInBackground(String... params) {
						try {

							
							DefaultHttpClient httpclient = new DefaultHttpClient();
					
							 HttpPost httppost = new HttpPost(
					Constants.SERVICE);
                     

								JSONObject jsonObject = new JSONObject();
								 
								jsonObject.put("method","delete_set");
								jsonObject.put("login_token",params[0]);//login_token
								jsonObject.put("set_id",params[1]);
								
								 set_id=params[1];
								
								// The body is the JSON object with method, login_token and set_id,
								// encoded as UTF-8.
								httppost.setEntity(new StringEntity(jsonObject.toString(),
										"utf-8"));
								HttpResponse response = httpclient.execute(httppost);
						

								

								if (response != null) {

									Result = EntityUtils.toString(response.getEntity());

									System.out.println("the delete set response  is  "
											+ Result);

								}
						
							
							
						} catch (Exception e) {
							// Errors are only printed, and Result keeps its previous value.
							e.printStackTrace();
						}

						return Result;
					}

					@Override
					protected void onPostExecute(String result) {

						super.onPostExecute(result);

						try {

							// Parses the Result field, which holds the same string that
							// doInBackground returned as result.
							JSONObject jsonObject = new JSONObject(Result);
							String errCode = jsonObject.getString("err-code");

							// On err-code "0", deletes the local rows with this set_id, removes
							// the row, refreshes the list and shows the server message. On "700",
							// shows the message in Constants.AlertBox. Any other code shows the
							// message as a toast.
							if (errCode.equals("0")) {

								String msg = jsonObject.getString("message");
								Database db=new Database(context);
								db.DeleteSetsThroughSetId(set_id);
								dataList.remove(row);
								notifyDataSetChanged();
								CustomToast(context, msg);
							} else if (errCode.equals("700")) {

								String	msg = jsonObject.getString("message");
								Constants.AlertBox(context, msg, false, "");

							} else {

								String msg = jsonObject.getString("message");
								CustomToast(context, msg);
							}

						} catch (Exception e) {
							e.printStackTrace();
							CustomToast(context, Constants.REQUEST_FAILED);
						}
						// Placed after the try/catch so the progress bar is hidden on both success
						// and failure.
						TagDetailScreen.progressBar.setVisibility(View.GONE);
					}
					
				}
}
