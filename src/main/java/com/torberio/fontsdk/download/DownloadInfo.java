/*
 * Plain record for one download: its id, sizes, type (Font by default), target font, save path and
 * a list of callbacks.
 */
package com.torberio.fontsdk.download;

import com.torberio.fontsdk.bean.Font;

import java.util.ArrayList;
import java.util.List;

public class DownloadInfo {
	
	public static enum DownloadType {
		Thumbnail, Font, APK, File
	}
	
	private long downloadId;
	
	public long totalSize;
	public long downloadedSize;
	
	private DownloadType type = DownloadType.Font;
	private Font font;
	
	public String savePath;
	
	/**
	 * Uses the package-level ICallback, not the interface nested in DownloadFileThread.
	 */
	private List<ICallback> callbacks = new ArrayList<ICallback>();
	
	public long getDownloadId() {
		return downloadId;
	}
	
	public Font getFont() {
		return font;
	}
}
