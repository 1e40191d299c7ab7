/*
 * Status callbacks a Downloader delivers on the main thread; the last four also pass the
 * downloader, and onFailed a numeric reason code.
 */
package com.torberio.font.download;

public interface DownloadListener {
	void onCreated(DownloadInfo loadInfo);

	void onWaiting(DownloadInfo loadInfo);
	
	void onDownloading(DownloadInfo loadInfo);
	
	void onPaused(Downloader loader, DownloadInfo loadInfo);

	void onCancelled(Downloader loader, DownloadInfo loadInfo);

	void onCompleted(Downloader loader, DownloadInfo loadInfo);

	void onFailed(Downloader loader, DownloadInfo loadInfo, int failReasonCode);

}
