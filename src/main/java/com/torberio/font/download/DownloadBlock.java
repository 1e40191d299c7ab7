/*
 * Describes one inclusive byte range of a download and the thread that fetches it: completeSize
 * counts bytes already written from startPosition, and status uses the same codes as the whole
 * download. Downloader saves and reloads blocks through DownloadBlockDao and updates completeSize
 * and status from download threads, so only those two fields are mutable and volatile.
 */
package com.torberio.font.download;

import java.io.Serializable;

class DownloadBlock implements Serializable {
	private final int threadId;
	private final int startPosition;
	private final int endPosition;
	
	private volatile int completeSize;
	private final String url;
	private volatile int status;
	private final String localPath;
	
	public DownloadBlock(int threadId, int startPosition, int endPosition, int compleleteSize, String url, int downloadStatus, String localPath) {
		super();
		this.threadId = threadId;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.completeSize = compleleteSize;
		this.url = url;
		this.status = downloadStatus;
		this.localPath = localPath;
	}
	
	public int getThreadId() {
		return threadId;
	}
	
	public int getStartPosition() {
		return startPosition;
	}

	public int getEndPosition() {
		return endPosition;
	}

	public int getCompleteSize() {
		return completeSize;
	}
	public void setCompleteSize(int compleleteSize) {
		this.completeSize = compleleteSize;
	}
	public String getUrl() {
		return url;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int downloadStatus) {
		this.status = downloadStatus;
	}
	public String getLocalPath() {
		return localPath;
	}
	
	/**
	 * Equal when thread id, URL and local path match; offsets, progress and status are ignored,
	 * and a block whose URL or path is null equals nothing, itself included.
	 */
	@Override
	public boolean equals(Object o) {
		if (o != null && o instanceof DownloadBlock) {
			DownloadBlock target = (DownloadBlock) o;
			if (url != null && localPath != null 
					&& threadId == target.threadId
					&& url.equals(target.url)
					&& localPath.equals(target.localPath)) {
				return true;
			}
		}
		return false;
	}
	
}
