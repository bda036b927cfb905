/*
 * Stand-in for a Pebble watch with the app's watch app (a device, not rebuilt): it takes each
 * message PebbleKit sends to the watch, keeps it, and answers with PebbleKit's ACK for that
 * transaction. Registered by the tests and the start.
 */
package watch;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class PebbleWatch extends BroadcastReceiver {

	/** The messages received, in order, each as PebbleKit's JSON of its dictionary. */
	public final List<JSONArray> messages = new ArrayList<JSONArray>();

	public static PebbleWatch register(Context context) {
		PebbleWatch watch = new PebbleWatch();
		context.getApplicationContext().registerReceiver(watch, new IntentFilter("com.getpebble.action.app.SEND"));
		return watch;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			messages.add(new JSONArray(intent.getStringExtra("msg_data")));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		// Every message gets an ACK here, while a real watch can answer PebbleKit with a NACK
		// instead.
		context.sendBroadcast(new Intent("com.getpebble.action.app.RECEIVE_ACK").putExtra("transaction_id",
				intent.getIntExtra("transaction_id", -1)));
	}
}
