/*
 * Shows an animated splash while choosing the next screen and, for a logged-in user with a
 * connection, refreshes the local exercise table from the server. init reads the saved login token
 * and picks a duration: 8000 ms with a network refresh when logged in and online, otherwise 4800
 * ms plus a delayed runnable. A CountDownTimer adds loading images to a row every 400 ms and opens
 * the home screen when it ends. The delayed runnable, when scheduled, cancels that timer and opens
 * either login or home. The background task replaces all exercise rows inside one database
 * transaction.
 */
package com.tortatro.gym;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;

import constatnts.Constants;
import constatnts.Internet;

import database.Database;
import database.Names;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreen extends Activity
{
	Intent intent;
	LinearLayout progressLayout;
	CountDownTimer countDownTimer;
	Context context;
	Internet internet = null;
	/**
	 * Drawables shown in order by the tick animation; count indexes this array from 0 to 5.
	 */
	int[] aaray = { R.drawable.loading_bar_h, R.drawable.loading_bar_h, R.drawable.loading_bar_h, R.drawable.loading_bar_h, R.drawable.loading_bar_h, R.drawable.loading_bar_h };
	/**
	 * Starts at -1 because each tick increments before indexing, so the first image drawn is
	 * aaray[0].
	 */
	protected int count = - 1;
	ProgressBar progressBar = null;
	Database database = null;
	String login_token = "", user_type = "";
	int countDown_timer = 0;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen);
		init();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		FlurryAgent.setLogEnabled(true);
		FlurryAgent.init(this, "YOUR_FLURRY_API_KEY");
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

	}

	@Override
	protected void onStop()
	{
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Leaving the splash before its end opens no next screen.
		countDownTimer.cancel();
		handler.removeCallbacksAndMessages(null);
	}

	private void init()
	{
		context = this;
		internet = new Internet(context);
		database = new Database(this);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
		login_token = getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("login_token", "");
		user_type = getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("user_type", "");

		// A non-empty token marks a logged-in user; an empty one goes straight to the 4800 ms
		// path, which ends on the login screen.
		if (! login_token.equals(""))
		{

			if (internet.isOnline())
			{

				// No delayed runnable is posted on this path, so the timer's onFinish is the only
				// exit, and it opens home after 8000 ms whether or not the download has finished.
				new getDefaultExercises().execute(new String[] {});
				countDown_timer = 8000;

			} else
			{
				countDown_timer = 4800;
				// This is posted before countDownTimer is assigned; the runnable only reads that
				// field after 4800 ms, by which time the timer below has been created.
				HandlerMethods(countDown_timer);
			}
		} else
		{
			countDown_timer = 4800;
			HandlerMethods(countDown_timer);
		}

		// With 400 ms ticks, a 4800 ms run gives about 12 ticks and an 8000 ms run about 20.
		countDownTimer = new CountDownTimer(countDown_timer, 400)
		{

			@Override
			public void onTick(long millisUntilFinished)
			{

				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						ImageView image = new ImageView(context);
						count++;
						image.setImageResource(aaray[count]);
						progressLayout.addView(image);

						// After the sixth image (count 5) the row is cleared and count returns to
						// -1, so the row never holds more than six images and the next tick starts
						// again at index 0.
						if (count == 5)
						{
							progressLayout.removeAllViews();
							count =  - 1;
						}

					}
				});
			}

			@Override
			public void onFinish()
			{
				intent = new Intent(context, HomeScreen.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
				finish();
			}
		}.start();

	}

	private void HandlerMethods(int time)
	{
		handler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{

				// Cancelling the timer keeps its onFinish from also starting the home screen.
				countDownTimer.cancel();

				// The token is empty here only on the not-logged-in path, which leads to login;
				// the offline logged-in path goes home.
				if (login_token.equals(""))
				{
					intent = new Intent(context, LoginFragment.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					finish();

				} else
				{
					intent = new Intent(context, HomeScreen.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
					finish();
				}

			}
		}, time);
	}

	class getDefaultExercises extends AsyncTask<String, String, String>
	{

		@Override
		protected String doInBackground(String... params)
		{

			try
			{
				DefaultHttpClient httpClient = new DefaultHttpClient();
				// The request body is a UTF-8 JSON object with "method" set to "all_exercise" and
				// the saved login token.
				HttpPost httpPost = new HttpPost(Constants.SERVICE);
				JSONObject param = new JSONObject();
				param.put("method", "all_exercise");
				param.put("login_token", getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("login_token", ""));
				httpPost.setEntity(new StringEntity(param.toString(), "utf-8"));
				HttpResponse response = httpClient.execute(httpPost);

				if (response != null)
				{
					String result = EntityUtils.toString(response.getEntity());
					// The connection manager is shut down only after the body has been read into
					// result.
					httpClient.getConnectionManager().shutdown();
					System.out.println("EEEEXXXXXEEERRRR " + result);
					JSONObject object = new JSONObject(result);

					// Only err-code "0" changes the table; any other code leaves stored exercises
					// as they are, and a missing key throws and is caught below.
					if (object.getString("err-code").equals("0"))
					{
						JSONArray array = object.getJSONArray("message");
						// Clearing and refilling the table is one transaction: an exception
						// partway through the loop keeps the table as it was.
						database.getWritableDatabase().beginTransaction();

						try
						{
							// A failed delete is logged, and the loop still runs inside the same
							// transaction.
							database.DeleteExerciseTable();
						} catch (Exception e1)
						{
							e1.printStackTrace();
						}
						for (int i = 0; i < array.length(); i++)
						{

							JSONObject object2 = array.getJSONObject(i);
							String userId = "";

							// user_id is optional per entry and defaults to an empty string.
							if (object2.has("user_id"))
							{
								userId = object2.getString("user_id");
							}

							String loadName = object2.getString("LoadName");

							// Server loads in kg are stored as "Pound" when the saved units are
							// exactly "us/imperial"; the kg check ignores case, so "KG" also
							// converts.
							if (loadName.toLowerCase().equals("kg") && getSharedPreferences("121GYM", Context.MODE_PRIVATE).getString("units", "").equals("us/imperial"))
							{
								loadName = "Pound";
							}

							// ID must parse as an integer and every other field must be present,
							// or getString or parseInt throws out of the loop before
							// setTransactionSuccessful.
							database.AddAllExercises(new Names(Integer.parseInt(object2.getString("ID")), object2.getString("Name"), object2.getString("BodyGroup"), object2.getString("ExerciseType"), object2.getString("BreakType"), loadName, object2.getString("LoadIncrement"), object2.getString("BreakDuration"), userId));

						}
						database.getWritableDatabase().setTransactionSuccessful();
					}

				}

			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				// endTransaction runs only when a transaction is open; a non-zero err-code, or an
				// exception before beginTransaction, leaves none open.
				if (database.getWritableDatabase().inTransaction())
				{
					database.getWritableDatabase().endTransaction();
				}
			}

			return null;
		}

		/**
		 * Nothing happens on completion; navigation depends only on the timer.
		 */
		@Override
		protected void onPostExecute( String result)
		{
			super.onPostExecute(result);
		}
	}

}
