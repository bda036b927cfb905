/*
 * Collects a picture, description, author and link for a paid tag; its name, in-app id and price
 * arrive as intent extras. A gallery or camera pick comes back through onActivityResult, which
 * shows the picture and keeps it in tagImage as Base64 JPEG. The done button refuses to go on
 * while tagImage is empty. Otherwise it runs AddPaidTag, which posts the JSON request off the main
 * thread. When err-code is "0", AddPaidTag opens ShowAdminExercise with the tag name and the id
 * returned in message, then closes this screen.
 */
package adminpackage;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tortatro.gym.EditProfile;
import com.tortatro.gym.R;

import constatnts.Constants;

/**
 * The details of a paid tag (picture, description, author, link) before it is created with
 * add_admin_tags; its exercises are then added on ShowAdminExercise.
 */
public class Admin_Description extends Activity implements OnClickListener {

	ImageView fullImage;
	EditText description, by, url;
	ProgressBar progressBar;
	/**
	 * Starts empty and is filled only by a successful pick; the done button checks its length, so
	 * it must never be null.
	 */
	String tagImage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_addd_description);
		fullImage = (ImageView) findViewById(R.id.fullImage);
		description = (EditText) findViewById(R.id.descriptionEd);
		by = (EditText) findViewById(R.id.byEt);
		url = (EditText) findViewById(R.id.urlEt);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		findViewById(R.id.galleryIcon).setOnClickListener(this);
		findViewById(R.id.cameraIcon).setOnClickListener(this);
		findViewById(R.id.doneButton).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.galleryIcon:
			// The request codes are shared with EditProfile, so EditProfile.pickedPicture can tell
			// a gallery result from a camera one.
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), EditProfile.GALLERY);
			break;
		case R.id.cameraIcon:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), EditProfile.CAMERA);
			break;
		case R.id.doneButton:
			if (tagImage.length() == 0) {
				Constants.SimpleMsg(this, "Kindly select a picture.", true);
				break;
			}
			new AddPaidTag().execute();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick leaves both tagImage and the preview as they were.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = EditProfile.pickedPicture(this, requestCode, data);
		if (bitmap != null) {
			fullImage.setImageBitmap(bitmap);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// JPEG quality is 80 of 100. NO_WRAP keeps the Base64 on one line, so it goes into the
			// JSON as a single string value.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			tagImage = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		}
	}

	class AddPaidTag extends AsyncTask<String, String, String> {

		/**
		 * Read once when the task is created on the main thread; the same name goes into the
		 * request and into the extras of the next screen.
		 */
		String tagName = getIntent().getStringExtra("tag_name");

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject json = new JSONObject();
				json.put("method", "add_admin_tags");
				json.put("tag_type", "1");
				json.put("tag_name", tagName);
				json.put("inapp_id", getIntent().getStringExtra("inapp_id"));
				json.put("price", getIntent().getStringExtra("price"));
				json.put("tag_description", description.getText().toString());
				json.put("create_by", by.getText().toString());
				json.put("tag_url", url.getText().toString());
				json.put("tag_image", tagImage);
				HttpPost httpPost = new HttpPost(Constants.SERVICE);
				httpPost.setEntity(new StringEntity(json.toString(), "utf-8"));
				HttpResponse response = new DefaultHttpClient().execute(httpPost);
				// Any failure, network or JSON, returns null instead of throwing, and
				// onPostExecute deals with it.
				return EntityUtils.toString(response.getEntity());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			progressBar.setVisibility(View.GONE);
			try {
				// A null or non-JSON answer ends in the catch below, which shows the generic
				// message; the progress bar is already hidden by then.
				JSONObject json = new JSONObject(result);
				if (json.getString("err-code").equals("0")) {
					// On success the message field carries the new tag's id rather than text, and
					// that id is what ShowAdminExercise receives.
					startActivity(new Intent(Admin_Description.this, ShowAdminExercise.class).putExtra("name", tagName)
							.putExtra("id", json.getString("message")));
					finish();
				} else {
					Constants.SimpleMsg(Admin_Description.this, json.getString("message"), true);
				}
			} catch (Exception e) {
				Constants.SimpleMsg(Admin_Description.this, "Could not save the workout.", true);
			}
		}
	}
}
