/*
 * Declares only an empty callback interface for a download manager.
 */
package com.torberio.fontsdk.download;

public class DownloadManager {
	
	public interface IManagerCallback {

	}
}
