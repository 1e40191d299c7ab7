/*
 * Exposes the generated resource classes through static fields. The resolve methods return the
 * given resource id unchanged and ignore both the context and the name arguments.
 */
package com.common.android.commonui.constant;

import android.content.Context;

import com.milarix.launcher.R;

public class ResourceIds {
	
	public static R.drawable drawables = new R.drawable();
	public static R.string strings = new R.string();
	public static R.layout layouts = new R.layout();
	public static R.id ids = new R.id();
	
	public static int resolveString(Context context, int resId, String name) {
		return resId;
	}
	
	public static int resolveId(Context context, int resId, String name) {
		return resId;
	}
	
	public static int resolveLayout(Context context, int resId, String name) {
		return resId;
	}

}
