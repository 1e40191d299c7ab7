package com.milarix.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.launcherframework.resources.theme.ThemeInfo;
import com.milarix.launcherframework.resources.theme.ThemeLoader;
import com.milarix.uiengine.utils.ObjectRecycler;

public class ChangeThemeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        //这里收到改变主题的广播事件后，根据theme_path获取到主题包路径后，进行改变主题
    	String action = intent.getAction();
    	if(action.equals("com.lqlauncher.changetheme")){
    	
    		String themePackFilePath = intent.getStringExtra("theme_path");
    		if (themePackFilePath != null && !themePackFilePath.equals("")) {
    			if (themePackFilePath.equals("default")) {
    				
    				ThemeInfo info = LauncherPreferences.getInstance().getDefaultTheme();
    				LauncherPreferences.getInstance().applyTheme(info);
    				
    			} else {
    				ThemeLoader.applyThemePack(themePackFilePath);
    			}
    		}
    	} else if (action.equals("com.lqlauncher.LocalWallpaper")) {
    		ObjectRecycler.getInstance().notifyEvent("com.lqlauncher.LocalWallpaper");
    	}
    }
}
