package com.milarix.launcher.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Tints the areas of the status bar and the navigation bar over a window whose bars are
 * translucent.
 */
public class StatusBarTinter {

	private final View tintView;
	private final View navigationTintView;

	public StatusBarTinter(Activity activity) {
		tintView = addTintView(activity, "status_bar_height", Gravity.TOP);
		navigationTintView = addTintView(activity, "navigation_bar_height", Gravity.BOTTOM);
	}

	private static View addTintView(Activity activity, String heightName, int gravity) {
		int id = activity.getResources().getIdentifier(heightName, "dimen", "android");
		int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
		View view = new View(activity);
		view.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(view,
				new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
		return view;
	}

	public static void setTranslucentStatus(boolean on, Activity activity) {
		Window win = activity.getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		if (on) {
			winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		} else {
			winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		win.setAttributes(winParams);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setNavigationBarTintEnabled(boolean enabled) {
		navigationTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setTintResource(int resId) {
		tintView.setBackgroundResource(resId);
		navigationTintView.setBackgroundResource(resId);
	}

	public void setTintColor(int color) {
		tintView.setBackgroundColor(color);
		navigationTintView.setBackgroundColor(color);
	}
}
