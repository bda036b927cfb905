/*
 * Shows one paid workout, built from the extras of the starting intent, and sells it through
 * Google Play in-app billing by way of IabHelper. onCreate runs Init to fill the views, then
 * Methods to start billing setup. A purchase click launches the Play flow, whose result comes back
 * through onActivityResult to the helper and then to the purchase listener. For the matching SKU,
 * that listener queries the inventory, the inventory listener consumes the owned purchase, and the
 * consume listener starts getTagDetail. That task posts to the server and writes the tag, its
 * exercises and their sets into the local Database.
 */
package com.tortatro.gym;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.squareup.picasso.Picasso;
import com.tag.trivialdrivesample.util.IabHelper;
import com.tag.trivialdrivesample.util.IabResult;
import com.tag.trivialdrivesample.util.Inventory;
import com.tag.trivialdrivesample.util.Purchase;

import constatnts.Constants;

import database.Database;
import database.Names;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaidExerciseDetail extends Activity {
    ImageView fullImage, profilePic;
    /**
     * These hold the intent extras read in Init; tag_id is later sent to the server once a consume
     * succeeds.
     */
    String tag_description, tag_name, tag_price, tag_id, image_link;
    TextView description, tagName, priceText, userName;
    LinearLayout linearLay;
    RelativeLayout doneLayout;
    private JSONArray array;
    /**
     * inapp_id is the SKU that the purchase, inventory lookup and both SKU checks compare against;
     * Init overwrites the empty default with the "inapp_id" extra, which is null if that extra is
     * absent.
     */
    String login_token, inapp_id = "";
    private String TAG = "TAG : ";
    IInAppBillingService billingService;
    ProgressBar progressBar;
    ServiceConnection serviceConnection;
    Database database = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paid_exercise_detail);
        Init();
        // The key must be read before Methods runs, because the IabHelper constructor takes it.
        base64EncodedPublicKey = getResources().getString(R.string.base_key);
        Methods();
    }

    String base64EncodedPublicKey;
    IabHelper mHelper;

    /**
     * Setup is asynchronous, so a click that arrives before it finishes reaches the helper while
     * it is not ready; any exception the helper throws then is caught in onPurchaseClick and shown
     * as a toast.
     */
    private void Methods() {
        mHelper = new IabHelper(this, base64EncodedPublicKey);

        mHelper.startSetup(new
                                   IabHelper.OnIabSetupFinishedListener() {
                                       public void onIabSetupFinished(IabResult result) {
                                           System.out.println("The getting result is  " + result);
                                           Log.d(TAG, "Setup finished.");

                                           // A failed setup is shown to the user in a dialog; a
                                           // successful one is only logged.
                                           if (!result.isSuccess()) {
                                               complain("Problem setting up in-app billing: " + result);
                                           } else {
                                               Log.d(TAG, "Setup successful. Querying inventory.");
                                           }
                                       }
                                   });
    }

    private String payload;

    /**
     * Copies the purchase's developer payload into the payload field and returns true for every
     * purchase, so the payload checks in both listeners go on whenever they are reached.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        payload = p.getDeveloperPayload();
        Toast.makeText(PaidExerciseDetail.this, "The getting payload is   " + payload, Toast.LENGTH_LONG).show();
        return true;
    }

    /**
     * Logs the message as an error and shows it in a dialog prefixed with "Error: ".
     */
    void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    /**
     * The OK button has a null listener, so tapping it only dismisses the dialog.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * payload stays null until verifyDeveloperPayload has run once, so the first purchase in this
     * activity is launched with a null payload.
     */
    public void onPurchaseClick(View v) {
        try {
            // Request code 10001 is how handleActivityResult in onActivityResult recognises the
            // reply from the purchase screen.
            mHelper.launchPurchaseFlow(this, inapp_id, 10001,
                    mPurchaseFinishedListener, payload);
        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(this, "Error in purchase click." + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
        }
    }

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result,
                                          Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: "
                    + purchase);


            // For a failure with any response other than 7, only the log line above records it.
            if (result.isFailure()) {
                // 7: the item is already owned
                if (result.getResponse() == 7) {
                    Constants.SimpleMsg(PaidExerciseDetail.this, "You already own this workout.", true);
                }
                return;
            } else {
                // For the expected SKU, the inventory query is started and the activity is
                // finished at once, without waiting; the inventory and consume callbacks then run
                // after finish has been called.
                if (purchase.getSku().equals(inapp_id)) {

                    mHelper.queryInventoryAsync(mGotInventoryListener);
                    System.out.println("11111 The payment is succesfull when getSku is equlka to the app id    ");

                    Toast.makeText(PaidExerciseDetail.this, "mGotInventoryListener", Toast.LENGTH_LONG).show();

                    PaidExerciseDetail.this.finish();
                    return;

                }
            }


            // This point is reached only when the purchase succeeded and its SKU differs from
            // inapp_id.
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                return;
            }

            Log.d(TAG, "Purchase successful.");

            if (purchase.getSku().equals(inapp_id)) {
                mHelper.consumeAsync(purchase,
                        mConsumeFinishedListener);
                System.out.println("11111 2222222    The payment is succesfull when getSku is equlk to the app id  on the bottom methods  ");


                Toast.makeText(PaidExerciseDetail.this, "mConsumeFinishedListener", Toast.LENGTH_LONG).show();

            }

        }
    };


    /**
     * On success it looks up the purchase for inapp_id; if the item is not owned, getPurchase
     * returns null and nothing further happens.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener
            = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inventory) {

            Log.d(TAG, "Query inventory finished.");
            System.out.println("INVEN  " + inventory + result);

            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            } else {
                Log.d(TAG, "Query inventory was successful.");

                // Consume the owned purchase of this workout, if any
                Purchase gasPurchase = inventory.getPurchase(inapp_id);
                if (gasPurchase != null
                        && verifyDeveloperPayload(gasPurchase)) {
                    Log.d(TAG, "We have gas. Consuming it.");

                    // Consuming the owned purchase makes the item purchasable again on Play; the
                    // result arrives in mConsumeFinishedListener.
                    mHelper.consumeAsync(
                            inventory.getPurchase(inapp_id),
                            mConsumeFinishedListener);
                    return;
                }

            }

        }
    };


    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                public void onConsumeFinished(Purchase purchase,
                                              IabResult result) {
                    Log.d(TAG, "Consumption finished. Purchase: " + purchase
                            + ", result: " + result);

                    // Returns early when the helper field is null, before the result is read.
                    if (mHelper == null)
                        return;

                    if (result.isSuccess()) {
                        Log.d(TAG, "Consumption successful. Provisioning.");

                        Toast.makeText(PaidExerciseDetail.this, "result is sucess  in result.successs  ", Toast.LENGTH_LONG).show();

                        // Only a successful consume downloads and stores the workout, with tag_id
                        // taken from the intent.
                        new getTagDetail().execute(new String[]{tag_id});


                    } else {
                        // The user sees both an error dialog and a toast, and nothing is
                        // downloaded.
                        complain("Error while consuming: " + result);
                        Toast.makeText(PaidExerciseDetail.this, "result.isSuccess in error condition  ", Toast.LENGTH_LONG).show();
                    }
                    Log.d(TAG, "End consumption flow.");
                }
            };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper gets first refusal; only results it does not handle, or every result when
        // mHelper is null, go to the default handling.
        if (mHelper == null || !mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // unbindService is called only when a connection object has been set.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void Init() {
        database = new Database(PaidExerciseDetail.this);
        // The same preferences file supplies the login token, the user details JSON and the base64
        // profile image; a missing token becomes an empty string and is sent to the server as
        // that.
        SharedPreferences sp = getSharedPreferences("121GYM", Context.MODE_PRIVATE);
        login_token = sp.getString("login_token", "");
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        fullImage = (ImageView) findViewById(R.id.fullImage);
        description = (TextView) findViewById(R.id.tagDesc);
        userName = (TextView) findViewById(R.id.userName);
        priceText = (TextView) findViewById(R.id.priceText);
        tagName = (TextView) findViewById(R.id.tagName);
        profilePic = (ImageView) findViewById(R.id.profile_pic_top);
        linearLay = (LinearLayout) findViewById(R.id.linearLay);
        doneLayout = (RelativeLayout) findViewById(R.id.doneLayout);
        // If "UserDetail" is missing, its default "" is not valid JSON and the JSONObject
        // constructor throws, so neither the user name nor the profile picture is set and the
        // stack trace is printed.
        try {
            String toptext = "";
            String UserData = getSharedPreferences("121GYM", MODE_PRIVATE).getString("UserDetail", "");
            JSONObject jsonObject;
            jsonObject = new JSONObject(UserData);
            userName.setText(toptext + jsonObject.getString("name"));
            String s = sp.getString("userImageBitmap", "");
            // decodeBase64 can return null, for example when no image has been stored, and then
            // the picture view keeps whatever it already shows.
            Bitmap bm = HomeScreen.decodeBase64(s);
            if (bm != null) {
                profilePic.setImageBitmap(HomeScreen.getCircularBitmap(bm));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getIntent() != null) {
            image_link = getIntent().getStringExtra("image_link");
            tag_description = getIntent().getStringExtra("tag_description");
            tag_name = getIntent().getStringExtra("tag_name");
            tag_price = getIntent().getStringExtra("tag_price");
            tag_id = getIntent().getStringExtra("id");
            inapp_id = getIntent().getStringExtra("inapp_id");
        }
        // These setText calls sit outside the null check above, so they use whatever values the
        // extras gave.
        description.setText(tag_description);
        tagName.setText(tag_name);
        priceText.setText("" + tag_price);

        // The "ex_array" extra is a JSON array; each element becomes one row of text below.
        String exArray = getIntent().getStringExtra("ex_array");

        try {
            array = new JSONArray(exArray);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Old rows are removed first so the list is rebuilt from scratch instead of added to.
        linearLay.removeAllViews();
        for (int i = 0; i < array.length(); i++) {
            TextView tv = new TextView(PaidExerciseDetail.this);
            tv.setTextColor(Color.BLACK);
            tv.setPadding(10, 10, 0, 0);
            // The size is given in pixels, taken from the dimension resource after it has been
            // converted for the screen.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                    .getDimension(R.dimen.peeble_text_size));
            // This second colour call replaces the black set above, so the rows show white text.
            tv.setTextColor(Color.WHITE);
            try {
                // An element that cannot be read as a string skips only its own row; the loop goes
                // on with the next index.
                tv.setText("" + array.getString(i));
                linearLay.addView(tv);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Picasso loads the image in the background and shows the app icon until the download
        // completes.
        Picasso.with(PaidExerciseDetail.this)
                .load(image_link)
                .placeholder(R.drawable.icon)
                .into(fullImage);
        System.out.println("The image link is : " + image_link);
    }


    /**
     * The layout is inflated with this activity's inflater, while the Toast itself is built from
     * the context that is passed in.
     */
    public void CustomToast(Context context, String msg) {
        View alertLayout = getLayoutInflater().inflate(
                R.layout.inflation_custom_toast, null);
        TextView msgTxt = (TextView) alertLayout.findViewById(R.id.text);
        msgTxt.setText("" + msg);
        Toast toast = new Toast(context);
        toast.setView(alertLayout);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0,
                0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Runs with a single argument, the tag id; the network call happens in doInBackground and all
     * database writes happen in onPostExecute on the UI thread.
     */
    class getTagDetail extends AsyncTask<String, String, String> {

        /**
         * Result stays "" when the request throws or the response is null; onPostExecute then
         * fails to parse "", and its catch hides the progress bar and shows the error in a toast.
         */
        String Result = "";

        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(
                        Constants.SERVICE);

                // The request body is one JSON object naming the method, the login token and the
                // tag id.
                JSONObject param = new JSONObject();
                param.put("method", "get_admin_tag");
                param.put("login_token", login_token);
                param.put("tag_id", args[0]);

                // The body is encoded as UTF-8 so that non-ASCII characters in the token survive
                // the request.
                StringEntity se = new StringEntity(param.toString(), "utf-8");
                httppost.setEntity(se);


                HttpResponse response = httpclient.execute(httppost);
                if (response != null) {
                    Result = EntityUtils.toString(response.getEntity());

                    System.out.println("The response is  " + Result);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return Result;
        }

        protected void onPostExecute(String res) {
            super.onPostExecute(res);
            try {
                // The expected reply has an "err-code" field and a "message" object that holds a
                // "tag" object (id, tag_name) and an "exercise" array, each element of which has
                // an "exercise" object and a "set" array.
                JSONObject objJson = new JSONObject(res);

                String errCode = objJson.getString("err-code");

                if (errCode.equals("0")) {

                    JSONObject jsonObject = objJson.getJSONObject("message");
                    JSONObject jsonObject2 = jsonObject.getJSONObject("tag");

                    String tags_id = jsonObject2.getString("id");
                    String tag_name = jsonObject2.getString("tag_name");

                    JSONArray jsonArray = jsonObject.getJSONArray("exercise");

                    // ChangeTagStatus is called before the new tag is added, and it is not undone
                    // if a later step throws.
                    database.ChangeTagStatus();


                    // An id of "12" becomes 12 here; a non-numeric id throws
                    // NumberFormatException, which the outer catch reports, and no exercises are
                    // stored.
                    database.addTags(new Names(Integer.parseInt(tags_id), tag_name, "1"));

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject jsonObject3 = jsonArray.getJSONObject(i);
                        JSONObject object = jsonObject3.getJSONObject("exercise");

                        String exId = object.getString("id");
                        String exName = object.getString("exercise_name");
                        String load_name = object.getString("load_name");
                        String load_increment = object.getString("load_increment");
                        String exercise_type = object.getString("exercise_type");
                        String break_duration = object.getString("break_duration");
                        String body_group = object.getString("body_group");


                        // Each exercise row carries its tag's id and name as strings, so the
                        // exercise rows can be matched to the tag stored above.
                        database.AddDataInDetail(new Names(tags_id, tag_name, exId, exName, "0", "1", exercise_type, load_increment, break_duration, load_name, body_group));

                        // A missing "set" array throws; exercises already written before that
                        // point stay in the database.
                        JSONArray jsonArray2 = jsonObject3.getJSONArray("set");

                        for (int j = 0; j < jsonArray2.length(); j++) {

                            JSONObject jsonObject4 = jsonArray2.getJSONObject(j);

                            String setId = jsonObject4.getString("id");
                            String set_rep = jsonObject4.getString("set_rep");
                            String set_value = jsonObject4.getString("set_value");
                            String exercise_id = jsonObject4.getString("exercise_id");

                            // Each set is stored with its parent exercise's load_name and
                            // load_increment, read in the outer loop.
                            database.addSets(new Names(setId, set_rep, exercise_id, set_value, load_name, load_increment));

                        }

                    }

                    // The activity closes only after every tag, exercise and set has been written
                    // without an exception.
                    PaidExerciseDetail.this.finish();

                } else if (errCode.equals("700")) {
                    String msg = objJson.getString("message");
                    Constants.AlertBox(PaidExerciseDetail.this, msg,
                            false, "");

                }
            } catch (Exception e) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(PaidExerciseDetail.this, "EROORR  " + e.getLocalizedMessage(), Toast.LENGTH_LONG).show();

                e.printStackTrace();
            }
            // This line runs on every path, including after the catch block, so the progress bar
            // is always hidden when the task ends.
            progressBar.setVisibility(View.GONE);
        }
    }
}
