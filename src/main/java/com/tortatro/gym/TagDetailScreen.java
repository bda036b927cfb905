/*
 * Shows the exercises filed under one tag, read from the local database into a drag-sortable list,
 * and lets the user reorder them or edit one exercise's sets in a popup, sending each change to a
 * JSON web service. onCreate builds the views and side drawer, and onStart rebuilds the list
 * through StartMethod every time the screen becomes visible. Drag and drop reorder exerciseList in
 * memory and raise checkDrag_drop, which makes onSaveSequenceClick rewrite the local rows and post
 * the order through SaveExerciseOrder. The set popup shares static state with TagDetailAdapters
 * (editedSets, editSetExId, exName), and EditSets replaces the stored sets with the ids the server
 * returns.
 */
package com.tortatro.gym;

import adapters.TagDetailAdapters;
import adapters.exercisePopup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.navdrawer.SimpleSideDrawer;

import constatnts.Constants;

import database.Database;
import database.Names;

import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class TagDetailScreen extends Activity implements View.OnClickListener {

    DragSortListView tagDetailList;
    public static Button editExercisePopup;
    Button doneBtn;
    Button doneButton;
    Database database;
    String tag_id;
    public static ProgressBar progressBar;
    public static TextView tagCount, exName;
    public static View popUpShadow;
    public static RelativeLayout popUpLayout;
    ArrayList<HashMap<String, Object>> exerciseList;
    public static TagDetailAdapters adapter;
    /**
     * Set true when a drag moves a row and false on drop; being static, one value is shared by
     * every instance of this screen.
     */
    public static boolean dragStart = false;
    /**
     * Raised by the drop listener and cleared after changeSequence; onSaveSequenceClick uses it to
     * choose between saving the order and closing the screen.
     */
    boolean checkDrag_drop = false;
    public static ListView popUpList;
    ImageView addPopup;
    Button popUpDon;
    /**
     * Read once in Init from the "121GYM" preferences, with "" when absent; EditSets sends this
     * copy, while SaveExerciseOrder reads the preference again.
     */
    String token;
    //Implement drawer layout
    SimpleSideDrawer drawer;
    LinearLayout ediWorkouts;
    LinearLayout profile;
    LinearLayout settings;
    LinearLayout getPebbleApp;

    //    top layout items
    ImageView addtagBtn;
    TextView tagBig;
    TextView tagCounts;
    //Menu bar
    ImageView menu;
    //    items of drawer layout
    LinearLayout sendFeedback;

    //    Profile_layout_menuBar
    TextView userName;
    ImageView profilePic;

    TextView tagName;
    Intent intent;
    //    Drag and drop listeners of the exercise list

    private DragSortListView.DragListener onDrag = new DragSortListView.DragListener() {

        @Override
        public void drag(int from, int to) {

            // Only records that a drag is under way; the list itself changes on drop.
            TagDetailScreen.dragStart = true;


        }
    };
    private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {

        @Override
        public void drop(int from, int to) {
            TagDetailScreen.dragStart = false;
            // Moves the map from index from to index to, e.g. [A, B, C] with drop(0, 2): removing
            // A gives [B, C], then adding at 2 gives [B, C, A].
            HashMap<String, Object> item = exerciseList.get(from);
            adapter.notifyDataSetChanged();
            exerciseList.remove(item);
            exerciseList.add(to, item);

            // Marks the order as changed so the Done button saves it instead of closing the
            // screen.
            checkDrag_drop = true;
        }

    };


    private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {

            // Drops the row's map from the in-memory list only; the database is not touched here.
            HashMap<String, Object> item = exerciseList.get(which);
            exerciseList.remove(item);
        }
    };


    private DragSortListView.DragScrollProfile ssProfile = new DragSortListView.DragScrollProfile() {
        @Override
        public float getSpeed(float w, long t) {
            // Scroll speed grows as 10·w up to 0.8, so w = 0.5 gives 5; above 0.8 it becomes list
            // size / 0.001, e.g. 12 exercises give 12000.
            if (w > 0.8f) {
                // Traverse all views in a millisecond
                return ((float) exerciseList.size()) / 0.001f;
            } else {
                return 10.0f * w;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Init, because every findViewById call there depends on it.
        setContentView(R.layout.tag_detail);

        Init();

    }

    //Method to initialise the items
    private void Init() {

        //Add tag button
        addtagBtn = (ImageView) findViewById(R.id.addtagBtn);
        addtagBtn.setOnClickListener(this);

        //exercise count labels
        tagBig = (TextView) findViewById(R.id.tagBig);
        tagCounts = (TextView) findViewById(R.id.tagCount);

        database = new Database(this);

        tag_id = getIntent().getStringExtra("id");
        // getStringExtra returns null if the starting Intent has no "id", and that null would
        // reach the database query and the extras passed on.
        token = getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("login_token", "");


        menu = (ImageView) findViewById(R.id.menus);
        menu.setOnClickListener(this);

        //profile
        userName = (TextView) findViewById(R.id.userName);
        profilePic = (ImageView) findViewById(R.id.profile_pic_top);

        // Name and picture share one try: an empty or malformed UserDetail string makes the
        // JSONObject constructor throw, so both keep their layout defaults.
        try {
            //profile_menu_bar
            String jsonData = getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("UserDetail", "");
            JSONObject jobj = new JSONObject(jsonData);

            userName.setText("" + jobj.getString("name"));
            String encodeImage = getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("userImageBitmap", "");
            Bitmap bitmap = HomeScreen.decodeBase64(encodeImage);
            // Draws the picture only when the stored Base64 string decodes to a bitmap.
            if (bitmap != null) {
                profilePic.setImageBitmap(HomeScreen.getCircularBitmap(bitmap));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


        //Initialise items
        tagName = (TextView) findViewById(R.id.tagName);
        tagName.setText(getIntent().getStringExtra("tag_name"));

        tagDetailList = (DragSortListView) findViewById(R.id.detailList);
        doneButton = (Button) findViewById(R.id.doneButton);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        exName = (TextView) findViewById(R.id.exname);
        popUpLayout = (RelativeLayout) findViewById(R.id.hideLayout);
        popUpList = (ListView) findViewById(R.id.popUpList);

        popUpShadow = (View) findViewById(R.id.shadowView);
        popUpShadow.setOnClickListener(this);

        editExercisePopup = (Button) findViewById(R.id.editExercisePopUp);
        editExercisePopup.setOnClickListener(this);
        popUpDon = (Button) findViewById(R.id.donePopup);
        popUpDon.setOnClickListener(this);
        addPopup = (ImageView) findViewById(R.id.addPopup);
        addPopup.setOnClickListener(this);


        //Implement drawerlayout
        drawer = new SimpleSideDrawer(this);
        // The drawer's content must be set before Drawerlayouts looks up its rows.
        drawer.setLeftBehindContentView(R.layout.inflate_drawer_layout);
        // A failure while closing the drawer is printed and ignored so the rest of setup still
        // runs.
        try {
            drawer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Drawerlayouts();
    }

    //Initialise the drawer items and write methods
    private void Drawerlayouts() {
        // Rows are found through the drawer, not the activity, because they live in the inflated
        // drawer layout.
        ediWorkouts = (LinearLayout) drawer.findViewById(R.id.editWorkouts);
        ediWorkouts.setOnClickListener(this);

        profile = (LinearLayout) drawer.findViewById(R.id.profile);
        profile.setOnClickListener(this);

        settings = (LinearLayout) drawer.findViewById(R.id.setting);
        settings.setOnClickListener(this);

        getPebbleApp = (LinearLayout) drawer.findViewById(R.id.getPebble);
        getPebbleApp.setOnClickListener(this);

        sendFeedback = (LinearLayout) drawer.findViewById(R.id.sendfeedback);
        sendFeedback.setOnClickListener(this);

    }

    @Override
    protected void onStart() {

        // Reloading here, not only in onCreate, means returning from the exercise creation or edit
        // screens shows the current database contents.
        StartMethod();

        tagDetailList = (DragSortListView) findViewById(R.id.detailList);
        // Listeners are attached after StartMethod has set the adapter, and are attached again on
        // each onStart.
        tagDetailList.setDropListener(onDrop);
        tagDetailList.setDragListener(onDrag);
        tagDetailList.setRemoveListener(onRemove);
        tagDetailList.setDragScrollProfile(ssProfile);

        super.onStart();
    }

    //Method to initialise the items and retrieve data from local database
    private void StartMethod() {
        // Any open popup is hidden whenever the list is rebuilt.
        popUpLayout.setVisibility(View.GONE);
        popUpShadow.setVisibility(View.GONE);

        // A fresh list replaces the old one, so an unsaved drag order is discarded when this runs.
        exerciseList = new Database(this).getExerciseFromTagId(tag_id);
        System.out.println("The Exercise list is  " + exerciseList);
        adapter = new TagDetailAdapters(this, exerciseList, true);
        tagDetailList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

//        Check for the exercise number
        int exercse = exerciseList.size();
        // Example: 0 sets tagBig to "No Exercises Added" and leaves tagCounts unchanged; 1 shows
        // "1 " with "Exercise added"; 4 shows "4 " with "Exercises added".
        if (exercse == 0) {
            tagBig.setText("No Exercises Added");
        } else if (exercse == 1) {
            tagCounts.setText(exercse + " ");
            tagBig.setText("Exercise added");
        } else {
            tagCounts.setText(exercse + " ");
            tagBig.setText("Exercises added");
        }

    }


    //Save the changed exercise order, or close the screen when unchanged
    public void onSaveSequenceClick(View v) {

        // After a reorder the screen stays open while the order is saved; the next press with no
        // further drag closes it. The public (View) signature is the form Android uses for XML
        // onClick handlers.
        if (checkDrag_drop == true) {
            changeSequence();
            checkDrag_drop = false;
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        // With the popup open, Back closes it and reloads the list from the database instead of
        // leaving the screen.
        if (popUpLayout.getVisibility() == View.VISIBLE) {
            popUpLayout.setVisibility(View.GONE);
            popUpShadow.setVisibility(View.GONE);


            StartMethod();
        } else {

            finish();
        }
    }

    //Method to create new exercise
    public void onNewExerciseClick() {
        // The new exercise screen gets the tag id, the tag name and the "saveExerciseLocal" type
        // as extras.
        Intent intent = new Intent(this, TestClass.class);
        intent.putExtra("tag_id", tag_id);
        intent.putExtra("tag_name", getIntent().getStringExtra("tag_name"));
        intent.putExtra("type", "saveExerciseLocal");

        startActivity(intent);
    }

//    JSONArray
    private JSONArray old_array;
    private JSONArray new_array;
    private JSONArray all_array;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //When click on the shadow view
            case R.id.shadowView:
                popUpShadow.setVisibility(View.GONE);
                popUpLayout.setVisibility(View.GONE);
                break;

            //When click on the add popup
            case R.id.addPopup:
                // Unchecks every existing set so that only the set added below is marked checked.
                for (int i = 0; i < TagDetailAdapters.editedSets.size(); i++) {
                    TagDetailAdapters.editedSets.get(i).put("check", "0");
                }


                HashMap<String, Object> newSet = new HashMap<>();
                // The new set copies type and value from the first set and repeats and weight from
                // the last, e.g. a last set of 10 repeats at 40 gives a new set of 10 at 40.
                // editedSets must hold at least one set, or get(0) throws.
                newSet.put("type", TagDetailAdapters.editedSets.get(0).get("type"));
                newSet.put("repeats", TagDetailAdapters.editedSets.get(TagDetailAdapters.editedSets.size() - 1).get("repeats"));
                newSet.put("weight", TagDetailAdapters.editedSets.get(TagDetailAdapters.editedSets.size() - 1).get("weight"));
                newSet.put("check", "1");
                newSet.put("value", TagDetailAdapters.editedSets.get(0).get("value"));


                // The new set has no "set_id", so the Done button counts it as new.
                TagDetailAdapters.editedSets.add(newSet);
                //Initialise the list adapter
                exercisePopup adapter = new exercisePopup(TagDetailScreen.this, TagDetailAdapters.editedSets, "show");
                popUpList.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                HomeScreen.getListViewSize(popUpList, this);
                break;

            //done button edit the exercise set
            case R.id.donePopup:

                // Arrays are recreated on every press so earlier presses leave nothing behind.
                old_array = new JSONArray();
                new_array = new JSONArray();
                all_array = new JSONArray();
                System.out.println("the complete list is  " + TagDetailAdapters.editedSets);


                try {
                    //Make a new JASON Array to edit the Exercise on server
                    for (int i = 0; i < TagDetailAdapters.editedSets.size(); i++) {
                        // Sets with a "set_id" are existing ones; all others are new. Example: two
                        // stored sets and one added give old_array of 2 objects with set_id,
                        // new_array of 1, and all_array of 3 in list order.
                        if (TagDetailAdapters.editedSets.get(i).containsKey("set_id")) {
                            JSONObject oldSet = new JSONObject();
                            oldSet.put("set_id", TagDetailAdapters.editedSets.get(i).get("set_id"));
                            oldSet.put("set_rep", TagDetailAdapters.editedSets.get(i).get("repeats"));
                            oldSet.put("set_value", TagDetailAdapters.editedSets.get(i).get("weight"));
                            old_array.put(oldSet);
                        } else {
                            JSONObject addedSet = new JSONObject();
                            addedSet.put("set_rep", TagDetailAdapters.editedSets.get(i).get("repeats"));
                            addedSet.put("set_value", TagDetailAdapters.editedSets.get(i).get("weight"));
                            new_array.put(addedSet);
                        }

                        JSONObject obj = new JSONObject();
                        obj.put("set_rep", TagDetailAdapters.editedSets.get(i).get("repeats"));
                        obj.put("set_value", TagDetailAdapters.editedSets.get(i).get("weight"));
                        all_array.put(obj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // params[0] is the existing-set array and params[1] the new-set array; EditSets
                // sends them as "old" and "total_set". If building the JSON threw partway, the
                // arrays hold only the sets handled before the error.
                new EditSets().execute(old_array.toString(), new_array.toString());

                break;

            //edit Exercise
            case R.id.editExercisePopUp:

                //Make an Intent to the Edit page
                intent = new Intent(this, CreateNewExercise.class);

                 // The exercise id is looked up by the name held in TagDetailAdapters.exName.
                 String id = database.FetchExerciseIdWithExerciseName(TagDetailAdapters.exName);

                intent.putExtra("id", id);
                intent.putExtra("tag_id", getIntent().getStringExtra("id"));
                intent.putExtra("class", "n1");
                intent.putExtra("clear", "no");
                startActivity(intent);
                break;


            //drawerLayout
            case R.id.menus:
                // Opens the side drawer; each drawer row below handles its own click.
                drawer.openLeftSide();
                break;

            //Add tag Button
            case R.id.addtagBtn:
                onNewExerciseClick();
                break;

            //One list in the drawer list
            case R.id.editWorkouts:
                intent = new Intent(this, AllTags.class);
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target to the front
                // and closes the activities above it in the task.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("open", "no");
                startActivity(intent);
                // The drawer is closed after the new screen starts so it is shut if the user comes
                // back.
                drawer.closeLeftSide();
                break;

            case R.id.profile:
                intent = new Intent(this, ProfileDetail.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                drawer.closeLeftSide();
                break;

            case R.id.getPebble:
                HomeScreen.OpenPebbleLink(this);
                break;


            case R.id.setting:
                Intent intent = new Intent(this, SettingScreen.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                drawer.closeLeftSide();
                break;

            case R.id.sendfeedback:
                Constants.SendFeedback(this);
                break;

        }
    }


    //Store the new exercise order locally and send it to the server
    private void changeSequence() {
        // Collects exercise ids in the new list order for the server request.
        JSONArray array = new JSONArray();

        for (int i = 0; i < exerciseList.size(); i++) {
            // Every listed key must be present and non-null, or toString throws and the loop stops
            // with only earlier rows rewritten.
            String id = exerciseList.get(i).get("id").toString();
            String name = exerciseList.get(i).get("name").toString();
            String custom = exerciseList.get(i).get("custom").toString();
            String body_group = exerciseList.get(i).get("body_group").toString();


            String value = exerciseList.get(i).get("value").toString();
            String brk_dur = exerciseList.get(i).get("break_duration").toString();
            String load_name = exerciseList.get(i).get("load_name").toString();
            String brk_type = exerciseList.get(i).get("break_type").toString();
            String ex_type = exerciseList.get(i).get("exercise_type").toString();


            // Each exercise's detail row is deleted and added again, so the rows are written in
            // the new list order.
            database.DeleteExerciseThroughExIDFromDetail(id);
            array.put(id);
            database.AddDataInDetail(new Names(tag_id, getIntent()
                    .getStringExtra("tag_name"), id, name,
                    custom, brk_type, ex_type, value, brk_dur, load_name,body_group));
        }

        // The server update runs after all local rows are rewritten.
        new SaveExerciseOrder().execute(array.toString());

    }

    //Toast method to call from anywhere
    public void CustomToast(Context context, String msg) {

        // The context must be an Activity, because it is cast to get the inflater.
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

    //httpRequest to change order
    class SaveExerciseOrder extends AsyncTask<String, String, String> {
        String Result;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress bar is shown before the request and hidden in onPostExecute on every
            // path.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // Sends {"method":"edit_order","exercise":[ids],"login_token":…} to
                // Constants.SERVICE; any failure leaves Result null.
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(Constants.SERVICE);
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("method", "edit_order");
                jsonBody.put("exercise", new JSONArray(params[0]));
                jsonBody.put("login_token", getSharedPreferences("121GYM", Context.MODE_PRIVATE)
                        .getString("login_token", ""));

                httpPost.setEntity(new StringEntity(jsonBody.toString(), "utf-8"));

                HttpResponse response = httpClient.execute(httpPost);
                if (response != null) {
                    Result = EntityUtils.toString(response.getEntity());
                    System.out.println("the change order  " + Result);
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
                // A null or non-JSON result throws here and is reported as
                // Constants.REQUEST_FAILED. err-code "0" shows nothing, "700" opens an alert with
                // the message, and any other code shows it as a toast.
                JSONObject js = new JSONObject(result);
                String errCode = js.getString("err-code");
                String msg = js.getString("message");
                if (errCode.equals("0")) {

                } else if (errCode.equals("700")) {
                    Constants.AlertBox(TagDetailScreen.this, msg, false, "");
                } else {
                    CustomToast(TagDetailScreen.this, msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                CustomToast(TagDetailScreen.this, Constants.REQUEST_FAILED);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    //Method to edit the exercise sets
    class EditSets extends AsyncTask<String, String, String> {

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
                HttpPost httpPost = new HttpPost(Constants.SERVICE);
                JSONObject jsonBody = new JSONObject();
                jsonBody.put("method", "edit_set");
                // The exercise id comes from the static TagDetailAdapters.editSetExId, so it names
                // the exercise whose sets the popup showed.
                jsonBody.put("exercise_id", TagDetailAdapters.editSetExId);
                jsonBody.put("login_token", token);
                jsonBody.put("total_set", new JSONArray(params[1]));
                jsonBody.put("old", new JSONArray(params[0]));

                httpPost.setEntity(new StringEntity(jsonBody.toString(), "utf-8"));

                HttpResponse response = httpClient.execute(httpPost);
                if (response != null) {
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
                // Result is null when the request failed, so the constructor throws and the catch
                // shows Constants.REQUEST_FAILED.
                JSONObject js = new JSONObject(result);
                String errCode = js.getString("err-code");
                String msg = js.getString("message");

                // On success the popup closes and the exercise's stored sets are deleted before
                // being rewritten from all_array.
                if (errCode.equals("0")) {
                    CustomToast(TagDetailScreen.this, msg);
                    popUpLayout.setVisibility(View.GONE);
                    popUpShadow.setVisibility(View.GONE);
                    for (int i = 0; i < TagDetailAdapters.editedSets.size(); i++) {
                        database.DeleteSetsThroughExerciseIdFromSetTable(TagDetailAdapters.editSetExId);
                    }


                    // Pairs all_array[k] with sets[k] from the response, so the server must return
                    // one id per set in the same order. If sets is shorter, getString throws after
                    // the old rows were already deleted, and the catch shows the failure toast.
                    for (int k = 0; k < all_array.length(); k++) {
                        JSONArray jarray = js.getJSONArray("sets");
                        JSONObject obj = all_array.getJSONObject(k);
                        System.out.println("the set array id is  " + jarray.getString(k));
                        // Each stored set takes the returned id, the sent repeats and weight, and
                        // the load type and increment held in exercisePopup's static fields.
                        database.addSets(new Names(jarray.getString(k), obj.getString("set_rep"), TagDetailAdapters.editSetExId, obj.getString("set_value"), exercisePopup.loadType, exercisePopup.loadIncrement));
                    }
                    StartMethod();

                } else if (errCode.equals("700")) {
                    Constants.AlertBox(TagDetailScreen.this, msg, false, "");
                } else {
                    CustomToast(TagDetailScreen.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                CustomToast(TagDetailScreen.this, Constants.REQUEST_FAILED);
            }
            progressBar.setVisibility(View.GONE);
            // Runs after success, error codes and failures alike, so the list always shows what
            // the database holds afterwards.
            StartMethod();
            adapter.notifyDataSetChanged();
        }
    }

}
