package constatnts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tortatro.gym.R;

public class Constants {

	/*
	 * The address of the app's service, "service.php"; the system property gym.service points it
	 * elsewhere.
	 */
	public static final String SERVICE = System.getProperty("gym.service", "https://api.example/gym/service.php");

	/*
	 * Shown when a request to the service fails or its answer can't be read.
	 */
	public static final String REQUEST_FAILED = "Could not reach the server. Please try again.";

	/*
	 * Shows a message to the user in the app's toast; long is its duration.
	 */
	public static void SimpleMsg(Context context, String msg, boolean longDuration) {
		// A toast has no parent view, so the layout is inflated without a root.
		View toastRoot = LayoutInflater.from(context).inflate(R.layout.inflation_custom_toast, null);
		TextView text = (TextView) toastRoot.findViewById(R.id.text);
		// The concatenation turns a null message into the text "null" instead of passing null.
		text.setText("" + msg);
		Toast toast = new Toast(context);
		toast.setView(toastRoot);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.setDuration(longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
	}

	/*
	 * An alert with the message and OK, used for the server's session errors (err-code "700").
	 */
	public static void AlertBox(Context context, String msg, boolean cancelable, String title) {
		// A null listener makes OK simply dismiss the alert.
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
				.setPositiveButton("OK", null).show();
	}

	/*
	 * Drawer "Send feedback": an e-mail to the app's makers.
	 */
	public static void SendFeedback(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type limits the chooser to e-mail apps. No recipient is set, so the
		// user fills it in.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " feedback");
		context.startActivity(Intent.createChooser(intent, "Send feedback"));
	}
}
