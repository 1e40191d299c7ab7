package com.android.launcher.sdk10;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.launcherframework.resources.utils.DrawableUtils;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * The icons of the activities that the home screen's items open, drawn at the launcher's icon size.
 */
public class IconCache {

	private final Context context;
	private final PackageManager packageManager;
	private final int iconSize;
	private final HashMap<ComponentName, Bitmap> icons = new HashMap<ComponentName, Bitmap>();

	public IconCache(Context context) {
		this.context = context;
		packageManager = context.getPackageManager();
		iconSize = context.getResources().getDimensionPixelSize(android.R.dimen.app_icon_size);
	}

	/**
	 * The icon of the activity that the intent resolves to, the current theme's icon for it when the
	 * theme has one, or the default icon when none answers it.
	 */
	public synchronized Bitmap getIcon(Intent intent) {
		ResolveInfo info = intent != null ? packageManager.resolveActivity(intent, 0) : null;
		ComponentName component = info != null && info.activityInfo != null
				? new ComponentName(info.activityInfo.packageName, info.activityInfo.name) : null;
		Bitmap icon = icons.get(component);
		if (icon == null && component != null) {
			Bitmap themed = LauncherPreferences.getInstance(context).getThemeIcon(component);
			if (themed != null) {
				icon = DrawableUtils.drawableToBitmap(new BitmapDrawable(context.getResources(), themed), iconSize, iconSize);
				icons.put(component, icon);
			}
		}
		if (icon == null) {
			icon = DrawableUtils.drawableToBitmap(component != null ? info.loadIcon(packageManager)
					: packageManager.getDefaultActivityIcon(), iconSize, iconSize);
			icons.put(component, icon);
		}
		return icon;
	}

	/**
	 * The icon as PNG bytes for the database, or null without an icon.
	 */
	static byte[] flatten(Bitmap icon) {
		if (icon == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		icon.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static Bitmap unflatten(byte[] data) {
		return data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
	}
}
