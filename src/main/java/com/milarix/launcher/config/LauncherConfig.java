/*
 * Stores and reads the drawer tab type as an int in the app's default shared preferences,
 * returning 0 when none is saved, and reads the welcome flag from a boolean resource.
 */
package com.milarix.launcher.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.milarix.launcher.R;

public class LauncherConfig {
	public static void setDrawerTabType(Context context, int type) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = sp.edit();
		// commit() writes synchronously, so getDrawerTabType sees the new value at once under the
		// same key.
		editor.putInt("config_key_drawer_tab_type", type).commit();
	}
	
	public static int getDrawerTabType(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		return sp.getInt("config_key_drawer_tab_type", 0);
	}
	
	public static boolean shouldShowWelcome(Context context){
		return context.getResources().getBoolean(R.bool.need_welcome);
	}
	
}
