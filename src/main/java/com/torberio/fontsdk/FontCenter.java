package com.torberio.fontsdk;

import android.content.Context;

import com.torberio.fontsdk.bean.Font;

import java.util.ArrayList;
import java.util.List;

/**
 * The font SDK's centre: holds the application context the downloads work with and the list of
 * known fonts.
 */
public class FontCenter {

	public static List<Font> allFontList = new ArrayList<Font>();

	private static FontCenter instance;

	private Context context;

	/** Told of the font a picker hands back, or of why there is none. */
	public interface OnResult {
		void onSuccess(Font font);

		void onFailure(String message);
	}

	public static synchronized FontCenter getInstance() {
		if (instance == null) {
			instance = new FontCenter();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}
}
