package com.tortatro.gym;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts ChooseScreen, the sign-in chooser, and passes activity results on to it.
 */
public class LoginFragment extends FragmentActivity {

	public static Activity fragmentAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentAct = this;
		setContentView(R.layout.login_fragment);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment);
		if (fragment != null && (requestCode & 0xffff0000) == 0) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
