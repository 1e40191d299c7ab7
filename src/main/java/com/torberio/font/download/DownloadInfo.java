/*
 * Tracks one download's total size, bytes done, status code and a caller-supplied tag. Setters for
 * size, progress and status are package-private, so only the download code changes them; the
 * fields are volatile because download threads write them while the main thread reads them.
 */
package com.torberio.font.download;

public class DownloadInfo {
	private volatile int fileSize;
	private volatile int completeSize;
	private final String url;
	private final String savePath;
	private volatile int status;
	private final String tempPath;
	private Object tag;
	/**
	 * Progress at the last progress message; updateStatus sends another only once more than 100 KB
	 * has arrived since.
	 */
	private volatile int lastCompleteSize;

	DownloadInfo(int fileSize, int complete, String urlStr, String savePath,
			int status) {
		this.fileSize = fileSize;
		this.completeSize = complete;
		this.url = urlStr;
		this.savePath = savePath;
		this.status = status;
		// Bytes land in this .tmp file, which finishDownload renames to savePath.
		tempPath = savePath + ".tmp";
	}

	public int getFileSize() {
		return fileSize;
	}

	void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	public int getCompleteSize() {
		return completeSize;
	}

	void setCompleteSize(int complete) {
		completeSize = complete;
	}

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}

	public int getStatus() {
		return status;
	}

	void setStatus(int status) {
		this.status = status;
	}

	String getTempPath() {
		return tempPath;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object downloadObj) {
		this.tag = downloadObj;
	}

	int getLastCompleteSize() {
		return lastCompleteSize;
	}

	void setLastCompleteSize(int lastComplete) {
		this.lastCompleteSize = lastComplete;
	}

	@Override
	public String toString() {
		return "LoadInfo [fileSize=" + fileSize + ", complete=" + completeSize
				+ ", urlStr=" + url + ", savePath=" + savePath + ", status="
				+ status + ", tempPath=" + tempPath + "]";
	}

}
