/*
 * Replaces the stored profile picture. onActivityResult gets the bitmap through pickedPicture and
 * shrinks it so its longer side is at most 300 pixels. It then saves it as Base64 PNG in the
 * 121GYM preferences and shows it cropped to a circle by HomeScreen.getCircularBitmap. HomeScreen
 * and ProfileDetail read the picture back from the same preference. pickedPicture and the request
 * codes are static, so Admin_Description uses them too.
 */
package com.tortatro.gym;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import constatnts.Constants;

/**
 * Shows the stored name and e-mail and lets the user pick a profile picture from the gallery or
 * take one with the camera; the picture is stored Base64 in the "userImageBitmap" preference.
 */
public class EditProfile extends Activity implements OnClickListener {

	/**
	 * Request codes for startActivityForResult; pickedPicture treats GALLERY specially and any
	 * other code as a camera result.
	 */
	public static final int GALLERY = 1, CAMERA = 2;
	ImageView profilePic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_profile);
		profilePic = (ImageView) findViewById(R.id.profilePic);
		findViewById(R.id.galery).setOnClickListener(this);
		findViewById(R.id.camera).setOnClickListener(this);
		findViewById(R.id.doneButton).setOnClickListener(this);
		SharedPreferences prefs = getSharedPreferences("121GYM", MODE_PRIVATE);
		try {
			// A missing UserDetail gives an empty string, which does not parse; the catch then
			// leaves both labels unset.
			JSONObject user = new JSONObject(prefs.getString("UserDetail", ""));
			((TextView) findViewById(R.id.userNameBig)).setText(user.getString("name"));
			((TextView) findViewById(R.id.email)).setText(user.getString("email"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap bitmap = HomeScreen.decodeBase64(prefs.getString("userImageBitmap", ""));
		if (bitmap != null) {
			profilePic.setImageBitmap(HomeScreen.getCircularBitmap(bitmap));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.galery:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
			break;
		case R.id.camera:
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA);
			break;
		default:
			// Any other click, including the done button, only closes the screen; the picture was
			// already saved in onActivityResult.
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		Bitmap bitmap = pickedPicture(this, requestCode, data);
		if (bitmap == null) {
			Constants.SimpleMsg(this, "Could not read the picture.", true);
			return;
		}
		// For example, a 1200 by 800 picture gets scale 0.25 and becomes 300 by 200. A picture
		// within 300 pixels on both sides is kept as it is.
		if (bitmap.getWidth() > 300 || bitmap.getHeight() > 300) {
			float scale = 300f / Math.max(bitmap.getWidth(), bitmap.getHeight());
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality argument.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		getSharedPreferences("121GYM", MODE_PRIVATE).edit()
				.putString("userImageBitmap", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)).commit();
		profilePic.setImageBitmap(HomeScreen.getCircularBitmap(bitmap));
	}

	/** The picture picked from the gallery (GALLERY) or taken with the camera (CAMERA), or null. */
	public static Bitmap pickedPicture(Activity activity, int requestCode, Intent data) {
		try {
			if (requestCode == GALLERY) {
				// The gallery returns a content URI in data.getData(). The camera path below reads
				// a small bitmap from the "data" extra instead. Any exception on either path, such
				// as a missing extra, makes the method return null.
				InputStream in = activity.getContentResolver().openInputStream(data.getData());
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			}
			return (Bitmap) data.getExtras().get("data");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
