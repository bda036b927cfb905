/*
 * Shows every exercise in LoginScreen.list through AdminAllExerciseAdapter. The views are found
 * once in onCreate. progressBar is static, so code outside this activity can reach it.
 */
package adminpackage;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.tortatro.gym.LoginScreen;
import com.tortatro.gym.R;

/**
 * Every default exercise (LoginScreen.list), each with edit and delete.
 */
public class AdminAllExercises extends Activity {

	public static ProgressBar progressBar;
	ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.admin_showall_exercises);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		listView = (ListView) findViewById(R.id.listView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new adapter is built on every resume instead of once in onCreate, so changes made to
		// LoginScreen.list while another screen was open appear when the admin returns.
		listView.setAdapter(new AdminAllExerciseAdapter(this, LoginScreen.list));
	}
}
