package com.milarix.launcherframework.utils;

import android.widget.Toast;

import com.milarix.uiengine.backends.android.UIAndroidHelper;

/**
 * Shows a short toast from any thread.
 */
public class ToastUtils {

	public static void show(final String text) {
		UIAndroidHelper.runOnAndroidUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UIAndroidHelper.getContext(), text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
