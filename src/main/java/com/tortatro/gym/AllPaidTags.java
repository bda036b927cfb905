/*
 * Shows a list of paid tags handed over by the launching intent, under a header with the user's
 * stored name and circular profile picture and beside a left slide-out drawer of navigation rows.
 * Each onStart opens the analytics sessions and then runs Init followed by Drawerlayouts, which
 * rebuild the header, the list and all click bindings. onStop ends both analytics sessions. Every
 * tap on the screen or the drawer is routed through the single onClick switch.
 */
package com.tortatro.gym;

import adapters.PaidListAdapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.navdrawer.SimpleSideDrawer;

import constatnts.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class AllPaidTags extends Activity implements View.OnClickListener {

    /**
     * Holds the decoded profile image; it is reassigned on each Init and only its cropped copy is
     * displayed.
     */
    private Bitmap bitmap;
    ArrayList<HashMap<String, Object>> paidTagList;
    String login_token = "";
    ImageView menus, moreOption,profilePicTop;
    SimpleSideDrawer drawer;
    ListView paidList;
    LinearLayout ediWorkouts, sendFeedback, pebbleLayout, profile, settings;
    Intent intent = null;
    public static TextView tagSmall, tagBig;
    RelativeLayout topCentreLayout;
    TextView userName;
    Context context;
    Button doneBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here, so no view field is usable until onStart has run Init.
        setContentView(R.layout.all_paid_tags);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void Init() {
        context = this;
        menus = (ImageView) findViewById(R.id.menus);
        menus.setOnClickListener(this);
        topCentreLayout = (RelativeLayout) findViewById(R.id.top_cente_layout);
        topCentreLayout.setOnClickListener(this);

        // The drawer is created before Drawerlayouts looks up its rows, so Drawerlayouts must only
        // be called after Init.
        // Built once: the drawer already wraps the content when onStart runs this again.
        if (drawer == null) {
        drawer = new SimpleSideDrawer(this);
        drawer.setLeftBehindContentView(R.layout.inflate_drawer_layout);
        }
        profilePicTop = (ImageView) findViewById(R.id.profile_pic_top);
        userName = (TextView) findViewById(R.id.userName);

        // Any failure in this block, such as missing or malformed stored JSON or an absent key,
        // jumps to the catch. This can leave the name and picture unset, but the list setup after
        // the catch still runs.
        try {
            String userDetails = "";
            SharedPreferences pref = getSharedPreferences("121GYM", Context.MODE_PRIVATE);
            userDetails = pref.getString("UserDetail", "");
            JSONObject json = new JSONObject(userDetails);
            // The returned value is discarded, but getString throws when the key is absent, so a
            // record without profile_pic also leaves the name unset.
            json.getString("profile_pic");

            userName.setText("" + json.getString("name"));

            userDetails = "";
            SharedPreferences pref2 = getSharedPreferences("121GYM", Context.MODE_PRIVATE);
            userDetails = pref2.getString("userImageBitmap", "");

            bitmap = HomeScreen.decodeBase64(userDetails);

            // Only a non-null decode is cropped to a circle and shown; otherwise the top image
            // keeps whatever the layout gives it.
            if (bitmap != null) {
                Bitmap croppedBitmap = HomeScreen.getCircularBitmap(bitmap);
                profilePicTop.setImageBitmap(croppedBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        paidList = (ListView) findViewById(R.id.paidList);
        moreOption = (ImageView) findViewById(R.id.moreOption);
        moreOption.setOnClickListener(this);
        doneBtn = (Button) findViewById(R.id.doneButton);
        doneBtn.setOnClickListener(this);
        if (getIntent() != null) {
            // The list comes from the "paid_list" extra under an unchecked cast, and an absent
            // extra passes null to the adapter unchanged.
            paidTagList = (ArrayList<HashMap<String, Object>>) getIntent().
                    getSerializableExtra("paid_list");
            paidList.setAdapter(new PaidListAdapters(context, paidTagList, true));
        }
    }

    private void Drawerlayouts() {
        // Every lookup searches the drawer's behind view, so a row missing from
        // inflate_drawer_layout makes the following setOnClickListener throw.
        ediWorkouts = (LinearLayout) drawer.findViewById(R.id.editWorkouts);
        ediWorkouts.setOnClickListener(this);
        profile = (LinearLayout) drawer.findViewById(R.id.profile);
        profile.setOnClickListener(this);
        settings = (LinearLayout) drawer.findViewById(R.id.setting);
        settings.setOnClickListener(this);
        pebbleLayout = (LinearLayout) drawer.findViewById(R.id.getPebble);
        pebbleLayout.setOnClickListener(this);
        sendFeedback = (LinearLayout) drawer.findViewById(R.id.sendfeedback);
        sendFeedback.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences pref = getSharedPreferences("121GYM", Context.MODE_PRIVATE);
        // This is re-read on every resume, so a token stored by another screen while this one was
        // paused is picked up.
        login_token = pref.getString("login_token", "");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This ends the tracker and Flurry sessions opened in onStart, keeping the two calls
        // paired per visible period.
        EasyTracker.getInstance(this).activityStop(this);
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        try {
            EasyTracker.getInstance(this).activityStart(this);
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        } catch (Exception e) {
            System.out.println("Flurry agent catc exception   " + e.getLocalizedMessage());
            FlurryAgent.setLogEnabled(true);
            FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
            FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        }
        // Init and Drawerlayouts run on every onStart, not once in onCreate, so each return to
        // this screen rereads the stored profile and resets the list adapter from the launching
        // intent.
        Init();
        Drawerlayouts();
    }

    @Override
    public void onClick(View v) {
        // Ids from both the content layout and the drawer layout arrive here, because Init and
        // Drawerlayouts register this activity for both.
        switch (v.getId()) {
            case R.id.menus:
                drawer.openLeftSide();
                break;

            case R.id.top_cente_layout:

                // Tapping the top centre closes the screen just as the back key and the done
                // button do.
                finish();
                break;

            //DRAWER ID's
            case R.id.editWorkouts:

                // Picking this row only closes the drawer and stays on this screen.
                drawer.closeLeftSide();
                break;

            case R.id.sendfeedback:
                Constants.SendFeedback(context);
                break;
            case R.id.getPebble:
                HomeScreen.OpenPebbleLink(this);
                break;
            case R.id.profile:
                intent = new Intent(context, ProfileDetail.class);
                // With CLEAR_TOP, an existing ProfileDetail in the task is brought forward with
                // the activities above it removed. The drawer is closed after the start so it is
                // shut on return.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                drawer.closeLeftSide();
                break;
            case R.id.setting:
                Intent settings = new Intent(context, SettingScreen.class);
                settings.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(settings);
                drawer.closeLeftSide();
                break;
            case R.id.doneButton:
                finish();
                break;
        }
    }

    public void CustomToast(Context context, String msg) {
        // The cast requires the given context to be an Activity. The inflated toast layout must
        // contain a TextView with id text.
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View layout = inflater.inflate(R.layout.inflation_custom_toast, null);

        TextView text = (TextView) layout.findViewById(R.id.text);
        text.setText("" + msg);
        Toast toast = new Toast(context);
        toast.setView(layout);

        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
