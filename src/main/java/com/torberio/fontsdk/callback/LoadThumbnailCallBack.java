/*
 * Declares a single callback that fires when thumbnail loading finishes.
 */
package com.torberio.fontsdk.callback;

public interface LoadThumbnailCallBack {
	void onLoadComplete();
}
