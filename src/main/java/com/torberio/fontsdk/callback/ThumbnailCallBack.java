/*
 * Callback that receives a loaded thumbnail's file path and its Typeface.
 */
package com.torberio.fontsdk.callback;

import android.graphics.Typeface;

public interface ThumbnailCallBack {
	void onThumbnailLoaded(String filePath, Typeface tf);
}
