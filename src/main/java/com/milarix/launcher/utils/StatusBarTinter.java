package com.milarix.launcher.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the area of the status bar over a window whose status bar is translucent.
 */
public class StatusBarTinter {

	private final View tintView;

	public StatusBarTinter(Activity activity) {
		int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
		tintView = new View(activity);
		tintView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(tintView,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setTintResource(int resId) {
		tintView.setBackgroundResource(resId);
	}
}
