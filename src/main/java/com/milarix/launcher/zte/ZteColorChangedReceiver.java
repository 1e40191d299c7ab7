/*
 * Handles the colour-set broadcast: it stores the colour in launcher config, requests a wallpaper
 * refresh through LQThemeWallpaperReceiver and passes the colour to NqSdkBridge.applyColor as a
 * hex string.
 */
package com.milarix.launcher.zte;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.milarix.launcherframework.config.LauncherConfig;
import com.milarix.launcher.nqsdk.NqSdkBridge;
import com.milarix.launcher.resource.theme.LQThemeWallpaperReceiver;

public class ZteColorChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.zte.mifavorlauncher.support.COLOR_SETTED".equals(action)) {
			int color = intent.getIntExtra("myColor", 0xff104474);
			Log.d("abcdef", "ZteColorChangedReceiver.onReceive()====" + color);
			LauncherConfig.setWallpaperColor(context, color);
			LQThemeWallpaperReceiver.sendThemeWallpaperChanged(context);
			// Drops the incoming alpha and forces it to ff, keeping six zero-padded digits, e.g.
			// 0x00104474 becomes "#ff104474".
			String colorValue = "#ff" + String.format("%06x", color & 0xffffff);
			NqSdkBridge.applyColor(context, colorValue);
			Log.d("abcdef", "ZteColorChangedReceiver.onReceive:String====" + colorValue);
		}
	}

}
