/*
 * Stand-in for the SimpleSideDrawer library (com.navdrawer), which no registry serves: a small
 * working replacement with the members the app calls. It wraps the activity's content and shows a
 * menu from the left, above it.
 */
package com.navdrawer;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SimpleSideDrawer extends FrameLayout {

	private final FrameLayout above;
	private final FrameLayout behind;

	public SimpleSideDrawer(Activity activity) {
		super(activity);
		above = new FrameLayout(activity);
		behind = new FrameLayout(activity);
		behind.setVisibility(View.GONE);
		behind.setClickable(true);
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		// A drawer built again for the same activity takes over the first one's content, so
		// drawers never nest.
		ViewGroup from = content;
		if (content.getChildCount() == 1 && content.getChildAt(0) instanceof SimpleSideDrawer) {
			from = ((SimpleSideDrawer) content.getChildAt(0)).above;
		}
		while (from.getChildCount() > 0) {
			View child = from.getChildAt(0);
			from.removeViewAt(0);
			above.addView(child);
		}
		content.removeAllViews();
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		int width = (int) (260 * activity.getResources().getDisplayMetrics().density);
		addView(behind, new LayoutParams(width, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu shown behind (here: over) the content and returns it. */
	public View setLeftBehindContentView(int layout) {
		behind.removeAllViews();
		return LayoutInflater.from(getContext()).inflate(layout, behind, true);
	}

	public void openLeftSide() {
		behind.setVisibility(View.VISIBLE);
	}

	public void closeLeftSide() {
		behind.setVisibility(View.GONE);
	}

	public void close() {
		closeLeftSide();
	}
}
