package com.milarix.launcher;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.launcher.sdk10.InstallShortcutReceiver;
import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.Launcher;
import com.milarix.launcher.changefont.TextFactoryInstaller;
import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.launcherframework.views.LFSupportEditTextLauncher;
import com.milarix.launcherframework.views.LauncherView;
import com.milarix.launcherframework.views.menu.MenuAddActivity;
import com.milarix.launcherframework.views.icon.nqsdksign.LFIconSignReceiver;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;

public class LiveLauncher extends LFSupportEditTextLauncher {
	public static Activity activeInstance;
	
	private boolean installingShortcuts;
	
	private AdEventReceiver screenReceiver;
	private LFIconSignReceiver iconSignReceiver;
	private boolean firstResume = true;    // 用于过滤掉第一次onResume
	public static boolean bannerShown = false;
	
	private class AdEventReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                com.milarix.launcher.sdk.LauncherSdk.reportEvent(UIAndroidHelper.getContext(), 0, "2005", "", 0, "");
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                com.milarix.launcher.sdk.LauncherSdk.reportEvent(UIAndroidHelper.getContext(), 0, "2006", "", 0, "");
                if (!installingShortcuts) {
                    String shortcutInfos = com.milarix.launcherframework.config.LauncherConfig.getPendingShortcuts(context);
                    if (!TextUtils.isEmpty(shortcutInfos)) {
                        installingShortcuts = true;
                        String[] shortcutString = shortcutInfos.split("@");
                        try {
                            for (String item : shortcutString) {
                                Intent installShortcutIntent = new Intent();
                                installShortcutIntent.setAction(InstallShortcutReceiver.ACTION_INSTALL_SHORTCUT);
                                Intent shortcutIntent = Intent.parseUri(item, 0);
                                installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                                        shortcutIntent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
                                installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
                                installShortcutIntent.putExtra("duplicate", false);
                                int shortcutResId = shortcutIntent.getIntExtra("shortcutIcon", 0);
                                Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(context, shortcutResId);
                                installShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
                                context.sendBroadcast(installShortcutIntent);
                            }
                            installingShortcuts = false;
                            com.milarix.launcherframework.config.LauncherConfig.clearPendingShortcuts(context);
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                            installingShortcuts = false;
                            com.milarix.launcherframework.config.LauncherConfig.clearPendingShortcuts(context);
                        }
                    }
                }
            } else if (action.equals("com.lqads.splash_action")) {// 接收开屏广告
                int type = intent.getIntExtra("type", 0);
                Log.i("jdoe", "LiveLauncher receive SPLASH_ACTION type=" + type);
                switch (type) {
                    case 2:
                        GdtAdManager.getInstance(LiveLauncher.this).showSplash();
                        break;
                    case 3:
                        AdManager.getInstance(LiveLauncher.this).showSplash();
                        break;
                    case 4:
                        KyAdManager.getInstance(LiveLauncher.this).showSplash();
                        break;  

                }

            } else if (action.equals("com.lqads.banner_action")) {// 接收横幅广告
            	if(!bannerShown) {
            		bannerShown = true;
            		final int type = intent.getIntExtra("type", 0);
            		Log.i("jdoe", "LiveLauncher receive BANNER_ACTION type=" + type);
            		new Handler().postDelayed(new Runnable() {
                      
                        @Override
                        public void run() {
                            switch (type) {
                                case 2:
                                    GdtAdManager.getInstance(LiveLauncher.this).showBanner();
                                    break;
                                case 3:
                                    AdManager.getInstance(LiveLauncher.this).showBanner();
                                    break;
                                case 4:
                                    KyAdManager.getInstance(LiveLauncher.this).showBanner();
                                    break;

                            }
                        }
            		}, 5*1000);
            	}
            } else if (action.equals("com.lqads.interstitial_action")) {
                int type = intent.getIntExtra("type", 0);
                Log.i("jdoe", "LiveLauncher receive INTERSTITIAL_ACTION type=" + type);
                switch (type) {
                    case 2:
                        GdtAdManager.getInstance(LiveLauncher.this).showInterstitial();
                        break;
                    case 3:
                        AdManager.getInstance(LiveLauncher.this).showInterstitial();
                        break;
                    case 4:
                        KyAdManager.getInstance(LiveLauncher.this).showInterstitial();
                        break;
                }
                
                
            }
        }
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activeInstance = this;
		
		if(Build.VERSION.SDK_INT >= 14 && rootView != null) {
			rootView.setSystemUiVisibility(268435456);
		}
		
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        
        TextFactoryInstaller.installDefaultTextFactory();

   		com.milarix.launcher.utils.StatusBarTinter tintManager = new com.milarix.launcher.utils.StatusBarTinter(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setTintResource(android.R.color.transparent);
        screenReceiver = new AdEventReceiver();
        IntentFilter adfilter = new IntentFilter();
        adfilter.addAction(Intent.ACTION_SCREEN_OFF);
        adfilter.addAction(Intent.ACTION_SCREEN_ON);
        adfilter.addAction("com.lqads.splash_action");
        adfilter.addAction("com.lqads.banner_action");
        adfilter.addAction("com.lqads.interstitial_action");
        registerReceiver(screenReceiver, adfilter);

        iconSignReceiver = new LFIconSignReceiver();
        IntentFilter signFilter = new IntentFilter();
        signFilter.addAction("com.milarix.launcher.action.BANDGE_LAUNCHER");
        registerReceiver(iconSignReceiver, signFilter);
	}
	
    @Override
	public void onResume() {
         super.onResume();
         com.milarix.launcher.sdk.LauncherSdk.onLauncherResume(this);
         com.milarix.ops.OpsAgent.onLauncherResume(this);
         if (com.milarix.launcherframework.config.LauncherConfig
                 .isThemeApplyPending(LiveLauncher.this)) {
             new Handler().postDelayed(new Runnable() {

                 @Override
                 public void run() {
                     OpsReporter.reportApplyTheme();
                     com.milarix.launcherframework
                              .config.LauncherConfig.setThemeApplyPending(LiveLauncher.this, false);
                 }
             }, 3000);
         }
         if(firstResume) {
             firstResume = false;
         } else {
             com.milarix.launcher.sdk.LauncherSdk.reportLauncherResume(this);
         }
	}
	

	@Override
	 protected void onStop() {
	  super.onStop();
	  startService(new Intent(this,LiveForegroundEmptyService.class));
	 }
	 
	
	@Override
	protected void onStart() {
	 super.onStart();
	 Intent intent = new Intent(this,LiveForegroundEmptyService.class);
	 intent.putExtra("service_operate", (byte) 1);
	 startService(intent);
	}

	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
            unregisterReceiver(screenReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
		try {
            unregisterReceiver(iconSignReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}


	
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    // 菜单添加操作的返回结果
	    if( requestCode == REQUEST_ADD_MENU ) {
	        if( resultCode == RESULT_OK && data != null )  {
	            int addType = data.getIntExtra( MenuAddActivity.EXTRA_ADD_TYPE, -1 );

                if( addType == 2 ) {
                	showWallpaperPicker();
                }
                else if( addType == 1 ) {
                    showThemePicker();
                }
                else if( addType == 3 ) {
                    widgetHelper.pickWidget();
                }
            }
        }
	    else if(resultCode==RESULT_OK&&pendingAddInfo.container!=ItemInfo.NO_ID){
	    
    		Launcher.PendingAddArguments args = new Launcher.PendingAddArguments();
    	    args.requestCode = requestCode;
    	    args.resultCode = resultCode;
    	    args.intent = data;
    	    args.container = pendingAddInfo.container;
    	    args.screen = pendingAddInfo.screen;
    	    args.cellX = pendingAddInfo.cellX;
    	    args.cellY = pendingAddInfo.cellY;
    	    completeAdd(args);
	    }
	    else if(resultCode!=RESULT_OK){
	    	Launcher.PendingAddArguments args = new Launcher.PendingAddArguments();
			args.requestCode = requestCode;
			args.resultCode = resultCode;
			args.intent = data;
			widgetHelper.handleActivityResult(requestCode, resultCode, data,pendingAddInfo.container,pendingAddInfo.screen,pendingAddInfo.cellX,pendingAddInfo.cellY);
			resetPendingAdd();
	    }
	  
	}

	
	@Override
    public void applyThemeWallpaper() {
        LauncherPreferences res = LauncherPreferences.getInstance();
        if (res.hasPendingWallpaper()) {
            InputStream fis = null;
            try {
                fis = res.openWallpaperStream();
                if (fis != null) {
                    wallpaperHelper.setWallpaperStream(fis);
                    res.clearPendingWallpaper();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                        fis = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                Bitmap bitmap = res.loadWallpaperBitmap();
                if (bitmap != null) {
                    wallpaperHelper.setWallpaperBitmap(bitmap);
                }
                res.clearPendingWallpaper();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

	@Override
	public LauncherView createLauncherView() {
		return new LiveLauncherView(this);
	}

	@Override
	protected com.milarix.launcherframework.log.LauncherLogger createLogger() {
		return new com.milarix.launcher.log.LiveLauncherLogger();
	}
	
	
	//--------------------------------------------------------------
	//以下是沉浸式的扩展代码
	//--------------------------------------------------------------
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	//--------------------------------------------------------------
	//以上是沉浸式的扩展代码
	//--------------------------------------------------------------
}
