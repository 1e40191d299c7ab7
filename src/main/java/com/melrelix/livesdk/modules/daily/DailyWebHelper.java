/*
 * Maps a Web object onto ContentValues whose keys match the web_cache columns, behind a lazily
 * created shared instance.
 */
package com.melrelix.livesdk.modules.daily;

import android.content.ContentValues;
import android.content.Context;

public class DailyWebHelper {
	private static DailyWebHelper instance;
	private Context context;

	public DailyWebHelper(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized so that concurrent first calls still create only one instance; the context
	 * passed on any later call is ignored.
	 */
	public static synchronized DailyWebHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DailyWebHelper(context);
		}
		return instance;
	}

	/**
	 * A null web yields null rather than empty values, so callers must check the result before
	 * inserting it.
	 */
	public ContentValues toContentValues(Web web) {
		ContentValues values = null;
		if (web != null) {
			values = new ContentValues();
			values.put("webId", web.getWebId());
			values.put("name", web.getName());
			values.put("jumpType", web.getJumpType());
			values.put("url", web.getUrl());
			values.put("previewUrl", web.getPreviewUrl());
			values.put("iconUrl", web.getIconUrl());
			values.put("dailyicon", web.getDailyIcon());
		}
		return values;
	}
}
