/*
 * Android admin screen that lists exercise tags with their exercises and sets, adds free or paid
 * tags, renames tags, saves edited sets for one exercise, and exports all users as a CSV file.
 * Every server call is an AsyncTask that posts a JSON body with a "method" key to
 * Constants.SERVICE and branches on the reply's "err-code", using "message" as either data or text
 * to show. onStart runs getAllTags, which rebuilds `list` as tag → exercises → sets maps and hands
 * it to a new AdminExpandableList. The tag-edit and set-edit steps share state across calls:
 * `newposition` and `getTag` are set by dialogs and read later by EditTag, and the set popup reads
 * and extends the static AdminExpandableList.editedSets. The paid-tag path needs the billing
 * service bound in onCreate before onPurchaseClick can query SKU details and open
 * Admin_Description.
 */
package adminpackage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.tortatro.gym.HomeScreen;
import com.tortatro.gym.R;
import com.google.analytics.tracking.android.EasyTracker;

import constatnts.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles clicks for the cross icon, the popup add and done buttons, and the two navigation views
 * registered in Init; the add-tag button uses its own listener.
 */
public class AdminTag extends Activity implements View.OnClickListener {

    ExpandableListView listView;
    /**
     * Last tag name taken from input: set by the add button and the rename dialog, prefixed with
     * "#" inside AddTag, and passed as the "tag_name" extra in onPurchaseClick.
     */
    String getTag= "";
    ImageView addBtn,addPopupBtn,crossBtn;
    EditText editText;
    /**
     * One map per tag with "id", "tag_name" and "exList" (exercise maps, each with a "setList");
     * getAllTags replaces it, and the long-click and EditTag index into it by group position.
     */
    ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String, Object>>();
    AdminExpandableList expandableList;
    /**
     * Static view fields are reassigned by Init each time an instance is created, so they always
     * point at the most recent screen's views.
     */
    public static ProgressBar progressBar;
    TextView allExercise;
    public static RelativeLayout popupLayout,addCutsomEx;
    public static ListView popUpList;
    Button donePopup;
    public static TextView exNameText;
    /**
     * Built on each press of the done button: sets that already carry a server id, sets added in
     * the popup, and every set.
     */
    JSONArray old_array,new_array,all_array;
    public static View shadowView;
    String inapp_id="";
    /**
     * Null until onServiceConnected runs, and set back to null on disconnect; onPurchaseClick
     * calls it directly inside its catch-all.
     */
    IInAppBillingService billingService;
    ServiceConnection serviceConnection;
    /**
     * Records the choice in the type dialog: 1 for PAID, 0 for FREE.
     */
    int tag_type = 0;
    /**
     * The tag-type dialog, kept as a field so its button listeners can dismiss it.
     */
    private Dialog dialog ;
    /**
     * CSV export target; AllUsersDetail writes it in the background and shares it in
     * onPostExecute.
     */
    private File myFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before Init, because every findViewById there resolves against
		// it.
		setContentView(R.layout.admin_addtag);
        Init();
        // Binding starts here, but the connection arrives later through the callback, so
        // billingService may still be null just after this returns.
        InAppMethods();
	}
	private void Init() {

        allExercise = (TextView)findViewById(R.id.allExercise);
        allExercise.setOnClickListener(this);
        addCutsomEx = (RelativeLayout)findViewById(R.id.addCustomEx);
        addCutsomEx.setOnClickListener(this);
		editText = (EditText)findViewById(R.id.addTagEdit);
        // The cross icon follows the most recent edit, not the total text: count is the number of
        // characters just inserted. Typing "ab" shows it, but a backspace (count 0) hides it even
        // though "a" remains.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count!=0){
                    crossBtn.setVisibility(View.VISIBLE);
                }else{
                    crossBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
		addBtn = (ImageView)findViewById(R.id.addBtn);
		listView = (ExpandableListView)findViewById(R.id.listView);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        popupLayout = (RelativeLayout)findViewById(R.id.hideLayout);
        popUpList = (ListView)findViewById(R.id.popUpList);
        exNameText = (TextView)findViewById(R.id.exname);
        shadowView = findViewById(R.id.shadowView);
        donePopup=(Button)findViewById(R.id.donePopup);
        donePopup.setOnClickListener(this);
        crossBtn = (ImageView)findViewById(R.id.crossIcon);
        crossBtn.setOnClickListener(this);
        addPopupBtn = (ImageView)findViewById(R.id.addPopup);
        addPopupBtn.setOnClickListener(this);


		// Trims the input; empty text only shows a toast, otherwise the free/paid dialog opens.
		// The field is cleared in both cases, and getTag keeps the name for the paid path.
		addBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getTag =editText.getText().toString().trim();

				if(getTag.length()!=0)
                {
                    ChooseTagType(getTag);

                }
                else
                {
                    CustomToast(AdminTag.this,"Kindly enter tag name.");

                }
                editText.setText("");
			}
		});

        // keep only one group expanded at a time
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // -1 means no group has been expanded yet; the listener object keeps this value
            // between expansions.
            int previousGroup=-1;
            @Override
            public void onGroupExpand(int groupPosition) {
                // Re-expanding the group that is already open skips the collapse, so it stays
                // open.
                if(groupPosition!=previousGroup){
                    listView.collapseGroup(previousGroup);
                }
                previousGroup=groupPosition;


            }
        });

        // Reads the group index from the long-pressed row's id (arg3) with getPackedPositionGroup,
        // stores it in newposition for EditTag.onPostExecute, and opens the rename dialog with
        // that tag's id and name. Returning false leaves the long click unconsumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                int c = ExpandableListView.getPackedPositionGroup(arg3);

                newposition = c;

                System.out.println("typede   " + newposition);

                String tag_id = list.get(newposition).get("id").toString();
                String tagName = list.get(newposition).get("tag_name").toString();

                EditTagPopUp(tag_id, tagName);
                return false;
            }
        });

	}

    private void InAppMethods() {

        // The connection only keeps billingService up to date; nothing else happens on connect.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                billingService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                billingService = IInAppBillingService.Stub.asInterface(service);
            }
        };

        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the bind intent explicit, which Android 5.0 and later require
        // for bindService.
        intent.setPackage("com.android.vending");

        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Asks the billing service (API version 3, type "inapp") for details of the single SKU id. A
     * RESPONSE_CODE of 0 means success; each returned JSON entry opens Admin_Description with the
     * tag name, the productId as "inapp_id" and the formatted price. Any failure, including a
     * parse error or an unbound service, is only printed.
     */
    public void onPurchaseClick(String id) {
        ArrayList<String> skuList = new ArrayList<String>() ;
        skuList.add(id);

        Bundle querySkus = new Bundle();
        querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

        try {
            Bundle skuDetails = billingService.getSkuDetails(3, getPackageName(), "inapp", querySkus);

            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == 0) {

                ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
                System.out.println("The getting response list is  " + responseList);

                // One activity is started per DETAILS_LIST entry; an unknown id returns an empty
                // list, so nothing opens.
                for (String thisResponse : responseList) {
                    JSONObject object = new JSONObject(thisResponse);
                    String sku = object.getString("productId");
                    String price = object.getString("price");

                    startActivity(new Intent(AdminTag.this, Admin_Description.class).putExtra("tag_name",getTag).putExtra("inapp_id", sku).
                                putExtra("price", price));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onUserClick(View view){
        // Starts the CSV export; progress and the share chooser follow on the UI thread.
        new AllUsersDetail().execute();
    }

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(AdminTag.this).activityStart(AdminTag.this);
		// Tags are refetched each time the screen becomes visible, so returning from
		// ShowAdminExercise or the exercise screens reloads the list, including tags added since.
		new getAllTags().execute();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with activityStart in onStart so the analytics session covers exactly the visible
		// period.
		EasyTracker.getInstance(AdminTag.this).activityStop(AdminTag.this);
	}
	
	// get all admin tags
	class getAllTags extends AsyncTask<String, String, String>{

		String Result;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A fresh list is created before the request; the old adapter keeps its own reference
			// until onPostExecute installs a new one.
			list = new ArrayList<HashMap<String,Object>>();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			
			try {
				DefaultHttpClient httpClient = new DefaultHttpClient();
	            HttpPost HttpPost = new HttpPost(Constants.SERVICE);
	            JSONObject jObject = new JSONObject();
	            jObject.put("method", "admin_tags");
	            HttpPost.setEntity(new StringEntity(jObject.toString(),"utf-8"));
	            HttpResponse response = httpClient.execute(HttpPost);
	            if(response!= null){
	            	Result = EntityUtils.toString(response.getEntity());
	            	System.out.println("the addtag response  is  "+Result);
	            }
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Stays null if the request threw or returned nothing; the JSON parse in onPostExecute
			// then fails and its catch only logs.
			return Result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				JSONObject jObject = new JSONObject(result);
				String errCode = jObject.getString("err-code");
				// "0" carries the tag array in "message"; "100" shows the message through
				// Constants.SimpleMsg; any other code shows it as a toast.
				if(errCode.equals("0")){
									
					JSONArray msg = jObject.getJSONArray("message");
					for(int c=0;c<msg.length();c++){
						
						JSONObject msgObj = msg.getJSONObject(c);
						
						JSONObject tagObej = msgObj.getJSONObject("tag");
						HashMap<String,Object> map = new HashMap<String, Object>();
						map.put("id", tagObej.getString("id"));
						map.put("tag_name", tagObej.getString("tag_name"));
						
						ArrayList<HashMap<String,Object>> exList = new ArrayList<HashMap<String,Object>>();
					
						// The key is spelled "excercise" in the server reply and must match it
						// exactly.
						JSONArray excercise = msgObj.getJSONArray("excercise");
						for(int ex = 0;ex<excercise.length();ex++){
							
							JSONObject excObj = excercise.getJSONObject(ex);
							
							HashMap<String,Object> setMap = new HashMap<String, Object>();
							setMap.put("name", excObj.get("exercise_name"));
							setMap.put("exID", excObj.get("id"));
							setMap.put("ex_type",excObj.get("exercise_type"));
							setMap.put("load_increment",excObj.get("load_increment"));
							setMap.put("brk_duration",excObj.get("break_duration"));
							setMap.put("load_name",excObj.get("load_name"));
							setMap.put("body_group",excObj.get("body_group"));
							
							
							
							ArrayList<HashMap<String,Object>> setList = new ArrayList<HashMap<String,Object>>();
							
							JSONArray setArray = excObj.getJSONArray("sets");
							for(int s=0;s<setArray.length();s++){
								
								JSONObject setObj = setArray.getJSONObject(s);
								HashMap<String,Object> map2 = new HashMap<String, Object>();
								map2.put("repeats", setObj.get("set_rep"));
								map2.put("weight", setObj.get("set_value"));
								// Each set map also copies the exercise's load_increment (as
								// "value") and load_name, so set rows can be drawn without looking
								// up their exercise.
								map2.put("value", excObj.get("load_increment"));
								map2.put("load_name", excObj.get("load_name"));
								map2.put("id", setObj.get("id"));
								setList.add(map2);
							}
							setMap.put("setList", setList);
							exList.add(setMap);
						}
						map.put("exList", exList);
						list.add(map);
					}
					
					System.out.println("the list is "+list);
					
					// A new adapter is built on every load rather than refreshing the old one,
					// because `list` is a new object each time.
					expandableList = new AdminExpandableList(AdminTag.this,list);
					listView.setAdapter(expandableList);
					listView.setDividerHeight(0);
					
				}else if(errCode.equals("100")){
					Constants.SimpleMsg(AdminTag.this, jObject.getString("message"), true);
				}else{
					CustomToast(AdminTag.this, jObject.getString("message"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Outside the try, so the spinner hides on success, error codes and parse failures
			// alike.
			progressBar.setVisibility(View.GONE);
		}
		
	}

    /**
     * The local dialog and editText shadow the fields of the same name, so the main input and the
     * tag-type dialog are not touched. The tag id is captured in the OK listener and sent with the
     * new name to EditTag.
     */
    private void EditTagPopUp(final String id, String tname) {

        final Dialog dialog = new Dialog(AdminTag.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_edit_tag);

        final EditText editText = (EditText) dialog.findViewById(R.id.editTag);
        editText.setText("" + tname);

        Button ok = (Button) dialog.findViewById(R.id.ok);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTag = editText.getText().toString().trim();
                // The dialog closes before validation, so an empty name shows a message and the
                // user must long-press again.
                dialog.dismiss();
                if(getTag.length()==0){
                    Constants.SimpleMsg(AdminTag.this, "Kindly enter tag name.", true);
                }else{
                    new EditTag().execute(id, getTag);
                }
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
	/**
	 * co is cast to Activity to get its inflater, so only an Activity may be passed. Shows the
	 * custom layout at the bottom centre for Toast.LENGTH_LONG.
	 */
	public void CustomToast(Context co,String msg){
		
		LayoutInflater inflater=((Activity) co).getLayoutInflater();
        View customToastroot = inflater.inflate(R.layout.inflation_custom_toast, null);
        TextView text=(TextView) customToastroot.findViewById(R.id.text);
        text.setText(""+msg);
        Toast customtoast=new Toast(co);
        customtoast.setView(customToastroot);
        customtoast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        customtoast.setDuration(Toast.LENGTH_LONG);
        customtoast.show();
		
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.crossIcon:
                crossBtn.setVisibility(View.GONE);
                editText.setText("");
                break;

            // Unchecks every set in editedSets, then appends a checked copy: type and value come
            // from the first set, repeats and weight from the last, and load_name from
            // AdminExpandableList.ldName. With sets {10 reps, 20} and {8 reps, 25} the new set is
            // 8 reps, 25. editedSets must be non-empty, or get(0) throws.
            case R.id.addPopup:

                for(int l=0;l<AdminExpandableList.editedSets.size();l++){
                    AdminExpandableList.editedSets.get(l).put("check","0");
                }

                HashMap<String, Object> newSet = new HashMap<String, Object>();
                newSet.put("type", AdminExpandableList.editedSets.get(0).get("type"));
                newSet.put("repeats", AdminExpandableList.editedSets.get(AdminExpandableList.editedSets.size() - 1).get("repeats"));
                newSet.put("weight", AdminExpandableList.editedSets.get(AdminExpandableList.editedSets.size() - 1).get("weight"));
                newSet.put("load_name", AdminExpandableList.ldName);
                newSet.put("check", "1");
                newSet.put("value", AdminExpandableList.editedSets.get(0).get("value"));
                AdminExpandableList.editedSets.add(newSet);

                // The popup adapter is rebuilt over the grown list and the ListView is resized to
                // fit its rows.
                Admin_exercisePopup adapter = new Admin_exercisePopup(AdminTag.this, AdminExpandableList.editedSets, "show");
                popUpList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                HomeScreen.getListViewSize(popUpList,AdminTag.this);
                break;

            // Sets that carry an "id" came from the server and go to old_array with set_id; the
            // rest were added with the add button. With three sets where only the first two have
            // ids, old_array gets 2 entries and new_array gets 1. Any exception stops the loop,
            // and the partly filled arrays are still sent.
            case R.id.donePopup:

                old_array = new JSONArray();
                new_array = new JSONArray();
                all_array = new JSONArray();
                try {
                    for (int i = 0; i < AdminExpandableList.editedSets.size(); i++) {

                        if (AdminExpandableList.editedSets.get(i).containsKey("id")) {

                            JSONObject oldSet = new JSONObject();
                            oldSet.put("set_id", AdminExpandableList.editedSets.get(i).get("id"));
                            oldSet.put("set_rep", AdminExpandableList.editedSets.get(i).get("repeats"));
                            oldSet.put("set_value", AdminExpandableList.editedSets.get(i).get("weight"));
                            old_array.put(oldSet);

                        } else {

                            JSONObject addedSet = new JSONObject();
                            addedSet.put("set_rep", AdminExpandableList.editedSets.get(i).get("repeats"));
                            addedSet.put("set_value", AdminExpandableList.editedSets.get(i).get("weight"));
                            new_array.put(addedSet);
                        }
                        JSONObject allObject = new JSONObject();
                        allObject.put("set_rep", AdminExpandableList.editedSets.get(i).get("repeats"));
                        allObject.put("set_value", AdminExpandableList.editedSets.get(i).get("weight"));
                        all_array.put(allObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                System.out.println("the old Array is    " + old_array.toString() + "   NEW  " + new_array.toString()+"  ALL  "+all_array.toString());

                // EditSets receives old sets first and new sets second; the popup is hidden at
                // once rather than waiting for the reply.
                new EditSets().execute(old_array.toString(), new_array.toString());

                popupLayout.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);

                break;

            case R.id.allExercise:
                startActivity(new Intent(AdminTag.this, AdminAllExercises.class));
                break;

            case R.id.addCustomEx:
                startActivity(new Intent(AdminTag.this,AdminCreateExercise.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the set popup and its shadow; only a second press finishes the
        // activity.
        if(popupLayout.getVisibility()==View.VISIBLE){
            popupLayout.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
        }else{
            finish();
        }
    }

    private void ChooseTagType(final String tags) {

         // The shared popup layout is reused with its buttons relabelled: "okButton" becomes PAID
         // and "cancelButton" becomes FREE.
         dialog = new Dialog(AdminTag.this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflation_every_popup);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView tagText = (TextView) dialog.findViewById(R.id.msgText);
        tagText.setText("Choose tag type");

        Button ok = (Button)dialog.findViewById(R.id.okButton);
        ok.setText("PAID");

        Button cancel = (Button)dialog.findViewById(R.id.cancelButton);
        cancel.setText("FREE");

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // PAID asks for an in-app product id before anything is sent; FREE posts the tag
                // straight away through AddTag.
                AddIDPopup();
                tag_type = 1;
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tag_type = 0;
                new AddTag().execute(tags);
            }
        });
        dialog.show();
    }

    /**
     * Reuses the same popup layout with its edit area made visible. An empty id keeps the dialog
     * open with a toast; otherwise the id is stored in inapp_id, the SKU lookup runs, and the
     * dialog closes.
     */
    private void AddIDPopup() {

        final Dialog idDialog = new Dialog(AdminTag.this);
        idDialog.setCancelable(true);
        idDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        idDialog.setContentView(R.layout.inflation_every_popup);
        idDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView idText = (TextView) idDialog.findViewById(R.id.msgText);
        idText.setText("Please enter tag ID");

        Button ok = (Button)idDialog.findViewById(R.id.okButton);
        ok.setText("OK");

        Button cancel = (Button)idDialog.findViewById(R.id.cancelButton);
        cancel.setText("CANCEL");

        RelativeLayout idRel = (RelativeLayout)idDialog.findViewById(R.id.editLayout);
        idRel.setVisibility(View.VISIBLE);

        final EditText idEdit = (EditText)idDialog.findViewById(R.id.editText);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(idEdit.getText().toString().trim().equals("")){
                    CustomToast(AdminTag.this, "Please enter tag id.");
                }else{
                    inapp_id = idEdit.getText().toString().trim();
                    onPurchaseClick(inapp_id);
                    idDialog.dismiss();

                }

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idDialog.dismiss();
            }
        });
        idDialog.show();

    }

    /**
     * Posts add_admin_tags for a new tag. On success "message" is the new tag id; the tag goes to
     * the front of `list` and ShowAdminExercise opens with its name and id.
     */
    class AddTag extends AsyncTask<String, String, String>{

        String Result;
        String tags;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost HttpPost = new HttpPost(Constants.SERVICE);
                JSONObject jObject = new JSONObject();
                getTag = "#"+params[0];
                // Fields set here in doInBackground are visible in onPostExecute, because
                // AsyncTask orders the two calls.
                tags = params[0];

                jObject.put("method", "add_admin_tags");
                jObject.put("tag_name", tags);
                jObject.put("tag_type", "0");

                HttpPost.setEntity(new StringEntity(jObject.toString(),"utf-8"));
                HttpResponse response = httpClient.execute(HttpPost);
                if(response!= null){
                    Result = EntityUtils.toString(response.getEntity());
                    System.out.println("the addtag response  is  "+Result);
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

                JSONObject jObject = new JSONObject(result);
                String errCode = jObject.getString("err-code");
                // Read before the code is checked: on success it is the new tag id, otherwise it
                // is the text shown in the error branches.
                String id = jObject.getString("message");
                if(errCode.equals("0")){

                    HashMap<String,Object> map = new HashMap<String, Object>();
                    map.put("tag_name", tags);
                    map.put("id", id);
                    System.out.println("the value is   " + tags);
                    // The new entry has no "exList" and the adapter is not notified; the list is
                    // rebuilt by getAllTags when onStart runs on return.
                    list.add(0, map);
                    CustomToast(AdminTag.this, "Successfully saved.");
                    progressBar.setVisibility(View.GONE);
                    startActivity(new Intent(AdminTag.this, ShowAdminExercise.class).putExtra("name", tags).putExtra("id", id));

                }else if(errCode.equals("100")){
                    Constants.SimpleMsg(AdminTag.this, jObject.getString("message"), true);
                }else if(errCode.equals("700")){
                    // Code 700 goes to Constants.AlertBox instead of a toast.
                    Constants.AlertBox(AdminTag.this,jObject.getString("message"),false,"");
                }else{
                    CustomToast(AdminTag.this, jObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Posts edit_admin_tags with the tag id (params[0]) and the new name (params[1]). On success
     * it renames the entry at newposition in place and refreshes the adapter, so it relies on the
     * group stored by the most recent long-press.
     */
    class EditTag extends AsyncTask<String, String, String>{

        String Result,name;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost HttpPost = new HttpPost(Constants.SERVICE);
                JSONObject jObject = new JSONObject();
                jObject.put("method", "edit_admin_tags");
                jObject.put("tag_id", params[0]);
                jObject.put("tag_name", params[1]);
                name = params[1];
                HttpPost.setEntity(new StringEntity(jObject.toString(),"utf-8"));
                HttpResponse response = httpClient.execute(HttpPost);
                if(response!= null){
                    Result = EntityUtils.toString(response.getEntity());
                    System.out.println("the addtag response  is  "+Result);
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
                JSONObject jObject = new JSONObject(result);
                String errCode = jObject.getString("err-code");
                if(errCode.equals("0")){
                    list.get(newposition).put("tag_name", name);
                    expandableList.notifyDataSetChanged();
                }else{
                    Constants.SimpleMsg(AdminTag.this, jObject.getString("message"), true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Group index of the tag last long-pressed; written by the long-click listener and read by
     * EditTag.onPostExecute.
     */
    private int newposition;


    /**
     * Saves the edited sets of the exercise identified by AdminExpandableList.editSetExId.
     * params[0] holds the existing sets (sent as "old") and params[1] the newly added ones (sent
     * as "total_set"). The admin token comes from the "121GYM" preferences, with "" when it is
     * absent.
     */
    class EditSets extends AsyncTask<String,String,String>{
        String Result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost HttpPost = new HttpPost(Constants.SERVICE);
                JSONObject jObject = new JSONObject();
                jObject.put("method", "edit_admin_set");
                jObject.put("exercise_id", AdminExpandableList.editSetExId);
                jObject.put("login_token", getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("admin_login_token", ""));
                jObject.put("total_set", new JSONArray(params[1]));
                jObject.put("old" , new JSONArray(params[0]));

                HttpPost.setEntity(new StringEntity(jObject.toString(), "utf-8"));
                HttpResponse response = httpClient.execute(HttpPost);
                if(response!= null){
                    Result = EntityUtils.toString(response.getEntity());
                    System.out.println("the edit set  is  " + Result);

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
                JSONObject jobject =new JSONObject(result);
                String code = jobject.getString("err-code");
                String msg = jobject.getString("message");
                // Success toasts the server message and hides the popup again; 700 uses an alert
                // box; other codes toast the message.
                if(code.equals("0")){
                 CustomToast(AdminTag.this,msg);
                    popupLayout.setVisibility(View.GONE);
                    shadowView.setVisibility(View.GONE);

                }else if(code.equals("700")){
                    Constants.AlertBox(AdminTag.this,msg,false,"");
                }else{
                    CustomToast(AdminTag.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Posts all_users with the admin token. When err-code is "0" it writes a header row and then
     * one comma-separated row per user to a fixed-name CSV in the app's external files directory.
     * `exported` is set only after the file is fully written and closed.
     */
    class AllUsersDetail extends AsyncTask<String,String,String>{

        String Result;
        File exported;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost HttpPost = new HttpPost(Constants.SERVICE);

                JSONObject jsonObject = new JSONObject();
                jsonObject.put("method", "all_users");
                jsonObject.put("login_token",getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("admin_login_token",""));
                HttpPost.setEntity(new StringEntity(jsonObject.toString()));
                HttpResponse response = httpClient.execute(HttpPost);
                if(response!=null){
                    Result = EntityUtils.toString(response.getEntity(),"utf-8");
                    System.out.println("LENGTH "+response.getEntity().getContentLength());
                    System.out.println("All user details is   "+Result);

                    JSONObject jObjet = new JSONObject(Result);
                    String err_code = jObjet.getString("err-code");
                    if(err_code.equals("0")){

                        JSONArray msgArray = jObjet.getJSONArray("message");

                        // export the user list as CSV in the app's own storage
                        myFile = new File(getExternalFilesDir(null) + "/121UsersDetails_Detail" + ".csv");
                        myFile.createNewFile();
                        // A FileOutputStream without append truncates the file, so each export
                        // replaces the previous one.
                        FileOutputStream fOut = new FileOutputStream(myFile);
                        OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

                        myOutWriter.append("User Id , User Name , Name , Email , Gender , units , Profile Pic ");
                        myOutWriter.append("\n");
                        try {

                        // The row order follows the header: id, username, name, email, gender,
                        // units, profile_pic. A user missing any of these keys makes getString
                        // throw and stops the export.
                        for(int i=0;i<msgArray.length();i++){

                            JSONObject jObj = msgArray.getJSONObject(i);
                            String id = jObj.getString("id");
                            String username = jObj.getString("username");
                            String name = jObj.getString("name");
                            String email = jObj.getString("email");
                            String gender = jObj.getString("gender");
                            String unit = jObj.getString("units");
                            String profile_pic = jObj.getString("profile_pic");
                            myOutWriter.append(String.valueOf(id) + "," + username + "," + name + "," + email+","+gender+","+unit+" , "+profile_pic);
                            myOutWriter.append("\n");
                        }
                        } finally {
                        // Writer and stream are closed even if a row throws; the exception then
                        // reaches the outer catch and `exported` stays null.
                        myOutWriter.close();
                        fOut.close();
                        }
                        exported = myFile;
                    }
                }
            } catch (Exception e) {
                e.getLocalizedMessage();
                e.printStackTrace();
            }
            return Result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressBar.setVisibility(View.GONE);
            // Null covers every failure path: no response, a non-zero err-code, a parse error or a
            // write error. All of them show Constants.REQUEST_FAILED.
            if (exported == null) {
                Constants.SimpleMsg(AdminTag.this, Constants.REQUEST_FAILED, true);
                return;
            }
            try {

                // myFile is the same file that `exported` points to; its Uri is attached as
                // EXTRA_STREAM so the receiving app can read the CSV.
                Uri u1  =  Uri.fromFile(myFile);

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Export Users List");
                sendIntent.putExtra(Intent.EXTRA_STREAM, u1);
                sendIntent.setType("text/html");
                startActivity(sendIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


}
