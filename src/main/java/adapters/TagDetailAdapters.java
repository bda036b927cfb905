/*
 * Lists the exercises of a tag, each with its numbered sets, and allows edit and delete when the
 * editable flag is set. Edit puts the exercise's name, id and set list into public static fields
 * and opens a popup held in static views of TagDetailScreen. Delete asks for confirmation, then
 * posts a delete request in the background; on a success code the exercise is removed from the
 * list and the local database and the list is redrawn. The row index that handler removes is
 * recorded when a button is tapped, so it always refers to the most recently tapped row.
 */
package adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatro.gym.FlowLayout;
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

public class TagDetailAdapters extends BaseAdapter {
	/**
	 * False hides the edit, delete and drag controls on every row; true shows them.
	 */
	boolean class_name							= true;
	Context 									context;
	LayoutInflater								inflater;
	public static String editSetExId;
	/**
	 * Set by the edit button for the popup to read; it is the same list object stored in the row's
	 * map, so the "check" mark put on it also stays in dataList.
	 */
	public static ArrayList<HashMap<String, Object>> editedSets	=null;
	String token								="";
	public static String exName					="";
	Database									database			=null;
	/**
	 * Position of the last row whose edit or delete button was tapped; DeleteExercise removes this
	 * index when the delete succeeds.
	 */
	int newPostion=0;
	ArrayList<HashMap<String, Object>>dataList	= new ArrayList<HashMap<String,Object>>();
	public TagDetailAdapters(Context cont,ArrayList<HashMap<String, Object>>list,boolean check){
		context	= cont;
		dataList= list;
		inflater= LayoutInflater.from(context);
		// The login token is read once here and sent with every delete request; when no token is
		// stored, an empty string is used.
		SharedPreferences 	prefs 	= context.getSharedPreferences("121GYM", Context.MODE_PRIVATE);
		token						=prefs.getString("login_token","");
		database					=new Database(context);
		class_name					= check;
	}
	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int pos) {
		return pos;
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	public View getView(final int position, View child, ViewGroup parent) {
		// A new row is inflated on each call, so the set labels added below start on an empty
		// FlowLayout.
		View view						= (View)inflater.inflate(R.layout.inflate_setlayout, null);
		FlowLayout setLayout			=(FlowLayout)view.findViewById(R.id.setLayout);
		RelativeLayout mainView			=(RelativeLayout)view.findViewById(R.id.mainView);
		ImageView edit					=(ImageView)view.findViewById(R.id.edit);
		ImageView drag_drop				=(ImageView)view.findViewById(R.id.drag_drop);
		drag_drop.setImageResource(R.drawable.list_picker);
		
		ImageView delete				=(ImageView)view.findViewById(R.id.delete);
		if(!class_name){
			edit.setVisibility(View.GONE);
			delete.setVisibility(View.GONE);
			drag_drop.setVisibility(View.GONE);
		}else{
			edit.setVisibility(View.VISIBLE);
			delete.setVisibility(View.VISIBLE);
			drag_drop.setVisibility(View.VISIBLE);
		}
		ArrayList<HashMap<String, Object>> setList=(ArrayList<HashMap<String, Object>>)dataList.get(position).get("setList");
		// Each set adds the same three views as the home rows: "SET n", "reps x weight", then an
		// empty LinearLayout.
		for(int j=0;j<setList.size();j++){
			String set_value=setList.get(j).get("weight").toString();
			String set_reps=setList.get(j).get("repeats").toString();
			LinearLayout l=new LinearLayout(context);
			TextView lhead=new TextView(context);
			TextView rhead=new TextView(context);
			lhead.setTextColor(Color.parseColor("#df4b23"));
			rhead.setTextColor(Color.WHITE);
			lhead.setText("SET "+(j+1)+"  ");
			rhead.setText(set_reps+" x "+set_value+"     ");
			
			setLayout.addView(lhead);
			setLayout.addView(rhead);
			setLayout.addView(l);
		}
		// An exercise without sets has nothing to edit.
		if(setList.size()==0){
			edit.setVisibility(View.GONE);
		}
		TextView name					=(TextView)view.findViewById(R.id.nn);
		name.setText(""+dataList.get(position).get("name").toString());
		
		delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Recorded before the dialog opens so the later success handler knows which row to
				// drop.
				newPostion=position;
				String id=dataList.get(position).get("id").toString();
				String name=dataList.get(position).get("name").toString();
				ConfirmationDialog(id);
				
			}
		});
		edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				newPostion		=position;
				System.out.println("exlist  "+dataList.get(position));
				exName			=dataList.get(position).get("name").toString();
				editSetExId		=dataList.get(position).get("id").toString();
				editedSets				=(ArrayList<HashMap<String, Object>>)dataList.get(position).get("setList");
				// Edit is hidden for rows without sets, so size()-1 is at least 0 here; the last
				// set is marked with "check" = "1".
				editedSets.get(editedSets.size()-1).put("check", "1");
				System.out.println("ll   "+editedSets);
				String custom	=dataList.get(position).get("custom").toString();
				// A "custom" value of "1" shows the extra edit panel in the popup; any other value
				// hides it.
				if(custom.equals("1")){
					TagDetailScreen.editExercisePopup.setVisibility(View.VISIBLE);
				}else{
					TagDetailScreen.editExercisePopup.setVisibility(View.GONE);
				}
				System.out.println("custom  "+custom);
				TagDetailScreen.popUpLayout.setVisibility(View.VISIBLE);
				TagDetailScreen.popUpShadow.setVisibility(View.VISIBLE);
				TagDetailScreen.exName.setText(""+exName);
					// The popup list is given a new adapter built on the shared set list on each
					// edit tap.
					TagDetailScreen.popUpList.setAdapter(new exercisePopup(context,editedSets,"show"));				
			}
		});
		
		mainView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_DOWN changes the drag icon to its highlighted image; returning false
				// leaves the event to the list and the row's other handlers.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					drag_drop.setImageResource(R.drawable.list_picker_h);
					break;
				}
				return false;
			}
		});
		return view;
	}

	public Handler mHandler = new Handler() {
		// Marks row msg.what with "touchTrue" = "1" and redraws, so the sender must put a valid
		// index in msg.what.
		public void handleMessage(Message msg) {
			dataList.get(msg.what).put("touchTrue", "1");
			notifyDataSetChanged();
		}
	};
	/**
	 * Shows a confirm dialog; OK starts DeleteExercise with the exercise id and closes the dialog,
	 * while Cancel only closes it.
	 */
	private void ConfirmationDialog(final String ok_id) {
		final Dialog dialog = new Dialog(context);
		dialog.setCancelable(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		dialog.setContentView(R.layout.inflation_every_popup);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView msgText = (TextView) dialog.findViewById(R.id.msgText);
			msgText.setText("Are you sure you want to remove this exercise?");
			Button ok = (Button) dialog.findViewById(R.id.okButton);
			ok.setText("OK");
			Button cancel = (Button) dialog.findViewById(R.id.cancelButton);
			ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DeleteExercise de=new DeleteExercise();
					de.execute(ok_id);
					dialog.dismiss();
				}
			});
			cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			dialog.show();
	}
	
	class DeleteExercise extends AsyncTask<String, String, String> {
		String Result;String exercise_id;
		
		protected void onPreExecute() {
			super.onPreExecute();
			// The screen's progress bar shown here is hidden at the end of onPostExecute, on both
			// the success and failure paths.
			TagDetailScreen.progressBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected String doInBackground(String... params) {
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					Constants.SERVICE);
					JSONObject jsonObject = new JSONObject();
					// The JSON body carries the method name, the exercise id and the stored token,
					// and is posted as UTF-8; the id is also kept in a field for onPostExecute.
					jsonObject.put("method", "delete_exercise");
					jsonObject.put("exercise_id", params[0]);
					jsonObject.put("login_token",token);
					exercise_id=params[0];
					StringEntity se = new StringEntity( jsonObject.toString(), "utf-8");
					httpPost.setEntity(se);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					if(httpResponse!=null){
					Result = EntityUtils.toString(httpResponse.getEntity());
					System.out.println("the delete exercise  is  "+Result);
					System.out.println("send data is  "+exercise_id);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				return Result;
		}
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try{
			JSONObject jo=new JSONObject(result);
			String errCode=jo.getString("err-code");
			// An error code of "0" means success, "700" shows an alert box, and any other code
			// shows the server message as a toast.
			if(errCode.equals("0")){
			// The row is removed by the index from the most recent tap; the exercise and its sets
			// are then deleted from the local database by id.
			dataList.remove(newPostion);
			database.DeleteExerciseThroughExIDFromDetail(exercise_id);
			database.DeleteSetsThroughExerciseIdFromSetTable(exercise_id);
			if(database.matchSetid(exercise_id)!=0){
				System.out.println("ex id   "+exercise_id);
			}
			String msg=jo.getString("message");
			CustomToast(context, ""+msg);
			notifyDataSetChanged();
			}else if(errCode.equals("700")){
				String msg=jo.getString("message");
				Constants.AlertBox(context, ""+msg,false,"");
			}else{
				String msg=jo.getString("message");
				CustomToast(context, ""+msg);
			}
			
			// The screen's static adapter is refreshed after every response that parsed, whatever
			// its code.
			TagDetailScreen.adapter.notifyDataSetChanged();
		}catch(Exception e){
			e.printStackTrace();
			CustomToast(context, Constants.REQUEST_FAILED);
		}
			TagDetailScreen.progressBar.setVisibility(View.GONE);
		}
	}
	/**
	 * Shows a custom toast layout centred at the bottom; the cast needs the context to be an
	 * Activity.
	 */
	public void CustomToast(Context context,String msg){
	    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
	    View layout = inflater.inflate(R.layout.inflation_custom_toast,null);
	    TextView text = (TextView) layout.findViewById(R.id.text);
	    text.setText(""+msg);
	     Toast toast = new Toast(context);
	     toast.setView(layout);
	     toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM, 0,0);
	     toast.setDuration(Toast.LENGTH_LONG);
	     toast.show();
	}
}
