package com.milarix.launcher;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melrelix.live.BaseActvity;

public class LauncherFirst extends BaseActvity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = new Intent();
		if(getIntent() != null) {
			intent.putExtras(getIntent());
		}
		startLauncher(getApplicationContext(), intent);
		
		this.finish();
	}
	
	private  void startLauncher(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(320864256);
        try {
            intent.setPackage(context.getPackageName());
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent.setComponent(new ComponentName(context, LiveLauncher.class));
            context.startActivity(intent);
        }
        
    }

}
