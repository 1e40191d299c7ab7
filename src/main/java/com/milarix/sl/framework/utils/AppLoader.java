package com.milarix.sl.framework.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * The installed apps that the launcher can start, with their icons, for binding a gesture to one.
 */
public class AppLoader {

	public static class AppInfo {
		private final Bitmap icon;
		private final String appName;
		private final String packageName;
		private final String className;

		AppInfo(Bitmap icon, String appName, String packageName, String className) {
			this.icon = icon;
			this.appName = appName;
			this.packageName = packageName;
			this.className = className;
		}

		public Bitmap getIcon() {
			return icon;
		}

		public String getAppName() {
			return appName;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getClassName() {
			return className;
		}

		/** A second key the search matches besides the name; the names here need none. */
		public String getSearchKey() {
			return null;
		}
	}

	public static ArrayList<AppInfo> loadApps(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
		for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
			apps.add(new AppInfo(toBitmap(info.loadIcon(pm)), String.valueOf(info.loadLabel(pm)),
					info.activityInfo.packageName, info.activityInfo.name));
		}
		return apps;
	}

	public static Bitmap loadAppIcon(Context context, String packageName, String className) {
		try {
			return toBitmap(context.getPackageManager().getActivityIcon(new ComponentName(packageName, className)));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static Drawable loadIcon(Context context, String packageName) {
		try {
			Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
			return new BitmapDrawable(context.getResources(), toBitmap(icon));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private static Bitmap toBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		int width = Math.max(drawable.getIntrinsicWidth(), 1);
		int height = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, width, height);
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}
}
