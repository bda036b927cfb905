/* Stand-in for the Facebook SDK 3 LoginButton (see com.facebook.Session): a click signs in the account a test gave, if any. */
package com.facebook.widget;

import java.util.List;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;

public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens at once with no login screen, unlike the SDK.
				Session.openForRead(getContext());
			}
		});
	}

	public void setFragment(Fragment fragment) {
	}

	public void setReadPermissions(List<String> permissions) {
	}
}
