package com.milarix.launcherframework.views;

import android.os.Bundle;

import com.android.launcher.sdk10.Launcher;

/**
 * A Launcher whose GL text fields type through the engine's hidden edit text.
 */
public abstract class LFSupportEditTextLauncher extends Launcher {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addEditText(null);
	}
}
