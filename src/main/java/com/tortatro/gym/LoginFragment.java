/*
 * Hosts the sign-in layout and stores the running instance in the static fragmentAct; AccountTest
 * checks that this instance is finishing once home opens.
 */
package com.tortatro.gym;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Hosts ChooseScreen, the sign-in chooser.
 */
public class LoginFragment extends FragmentActivity {

	public static Activity fragmentAct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentAct = this;
		setContentView(R.layout.login_fragment);
	}
}
