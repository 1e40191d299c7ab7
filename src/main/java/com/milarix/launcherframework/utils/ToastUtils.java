package com.milarix.launcherframework.utils;

import android.widget.Toast;

import com.milarix.uiengine.backends.android.UIAndroidHelper;

public class ToastUtils {

	/**
	 * Shows the text for a short while, from any thread, on the launcher's UI thread.
	 */
	public static void show(final String text) {
		UIAndroidHelper.runOnAndroidUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UIAndroidHelper.getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
