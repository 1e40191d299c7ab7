/*
 * Declares an empty callback interface, used as the element type of DownloadInfo's callback list.
 */
package com.torberio.fontsdk.download;

public interface ICallback {
	
	
}
