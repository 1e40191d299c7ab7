/*
 * Keeps every Downloader made so far and limits how many run at once. createDownloader registers
 * one downloader per URL with an adapter that reports its status back here; startDownload queues
 * it first in, first out, and startNextDownload moves the head to the active list while a slot is
 * free. When a download pauses, is cancelled, completes or fails, the adapter frees its slot and
 * starts the next. DownloadService hears through start_flag when downloads start and when none
 * remain.
 */
package com.torberio.font.download;

import android.content.Context;
import android.content.Intent;

import com.torberio.font.data.bean.LocalAds;
import com.common.android.logcat.Logger2;
import com.torberio.fontsdk.FontCenter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Manager to Manager all Downloader
 * 
 */
public class DownloadManager {
	private static DownloadManager instance;
	
	/**
	 * startNextDownload fills a slot only while fewer than this many downloaders are active.
	 */
	private int maxConcurrent = 3;
	private List<Downloader> downloaders = new ArrayList<Downloader>();	
	private LinkedList<Downloader> waitingQueue = new LinkedList<Downloader>();
	private List<Downloader> activeDownloaders = new ArrayList<Downloader>();
	private List<DownloadManagerListener> managerListeners = new ArrayList<DownloadManagerListener>();

	private Context context;

	public static interface DownloadManagerListener {
		void onDownloadFailed(Downloader downloader);
		void onDownloadCompleted(Downloader downloader);
		void onDownloadAdded(Downloader downloader);
	}

	public static DownloadManager getInstance() {
		if (instance == null) {
			synchronized(DownloadManager.class) {
				if (instance == null) {
					instance = new DownloadManager();
				}
			}
		}
		return instance;
	}

	/**
	 * Both stores get this context before createDownloader can build a Downloader, whose
	 * constructor fetches them.
	 */
	private DownloadManager() {
		context = FontCenter.getInstance().getContext();
		DownloadDb.getInstance().init(context);
		DownloadBlockDao.getInstance().init(context);
	}

	public Downloader findDownloader(String url) {
		if (url != null) {
			for (int i = 0; i < downloaders.size(); i++) {
				if (url.equals(downloaders.get(i).getInfo().getUrl())) {
					return downloaders.get(i);
				}
			}
		}
		return null;
	}

	public void restoreDownloads() {
		List<DownloadInfo> infos = DownloadDb.getInstance().loadInfos();
		Logger2.debug("infos  : "+infos.size());
		if (infos != null) {
			for (DownloadInfo downloadInfo : infos) {
				Downloader downloader = createDownloader(downloadInfo.getUrl(),
						downloadInfo.getSavePath());
				downloader.getInfo().setTag(downloadInfo.getTag());
				
				downloader.setPriority(Thread.MIN_PRIORITY);
								
					boolean mayHaveToasted = downloadInfo.getTag() instanceof LocalAds;
					// Called directly, so restored downloads skip the waiting queue and are not
					// counted against maxConcurrent.
					downloader.start();
				
			}
		}
		// Called with null so that its last check runs: if no downloader exists, DownloadService
		// gets start_flag 2.
		removeDownloader(null);
	}

	/**
	 * Returns any downloader already made for this URL, ignoring savePath then; otherwise builds
	 * one, attaches the adapter, which is sent a callback for the current status at once, and
	 * tells manager listeners.
	 */
	public Downloader createDownloader(String url, String savePath) {
		Downloader downloader = findDownloader(url);
		if (downloader == null) {
			downloader = new Downloader(url, savePath);
			downloader.addListener(new DownloadListenerAdapter());
			downloaders.add(downloader);
			for (int i = 0; i < managerListeners.size(); i++) {
				managerListeners.get(i).onDownloadAdded(downloader);
			}
		}
		return downloader;
	}

	/**
	 * Queues the downloader unless it is queued or running already, then fills a free slot.
	 */
	public void startDownload(Downloader downloader) {
		synchronized (this) {
			// Downloader doesn't override equals, so these are identity checks; a repeated call
			// only tries to fill a slot.
			if (!waitingQueue.contains(downloader) && !activeDownloaders.contains(downloader)) {
				waitingQueue.add(downloader);
			}
		}
		startNextDownload();
	}

	public void addManagerListener(DownloadManagerListener listener) {
		if (!managerListeners.contains(listener)) {
			managerListeners.add(listener);
		}
	}

	/**
	 * Starts at most one downloader per call, the oldest waiting. Example: with 3 active and 2
	 * waiting nothing starts until an adapter callback frees a slot and calls here again.
	 */
	private synchronized void startNextDownload() {
		if (waitingQueue.size() > 0
				&& activeDownloaders.size() < maxConcurrent) {
			Downloader downloader = waitingQueue.removeFirst();
			activeDownloaders.add(downloader);
			downloader.start();
			
			Intent service = new Intent(context, DownloadService.class);
			// 1: downloads started
			service.putExtra("start_flag", 1);
			context.startService(service);
		}

	}

	private void removeDownloader(Downloader downloader) {
		if (activeDownloaders.contains(downloader)) {
			activeDownloaders.remove(downloader);
		}
		if (downloaders.contains(downloader)) {
			downloaders.remove(downloader);
		}
		if (waitingQueue.contains(downloader)) {
			waitingQueue.remove(downloader);
		}
		if (downloaders.size() < 1) {
			Intent service = new Intent(context, DownloadService.class);
			// 2: no downloads left
			service.putExtra("start_flag", 2);
			context.startService(service);
		}

	}

	/**
	 * Attached to each downloader by createDownloader. Its callbacks come from Downloader's
	 * main-looper handler or AsyncTask.onPostExecute, so they run on the main thread.
	 */
	class DownloadListenerAdapter implements DownloadListener {

		@Override
		public void onDownloading(DownloadInfo loadInfo) {
		}

		@Override
		public void onCreated(DownloadInfo loadInfo) {
			Logger2.debug(String.valueOf(loadInfo));
		}

		@Override
		public void onWaiting(DownloadInfo loadInfo) {
			Logger2.debug(String.valueOf(loadInfo));

		}

		@Override
		public void onPaused(Downloader loader, DownloadInfo loadInfo) {
			// A paused downloader leaves only the active list; it stays registered, so
			// startDownload can queue it again.
			if (activeDownloaders.contains(loader)) {
				activeDownloaders.remove(loader);
			}
			startNextDownload();
			Logger2.debug(String.valueOf(loadInfo));
		}

		@Override
		public void onCancelled(Downloader loader, DownloadInfo loadInfo) {
			removeDownloader(loader);
			startNextDownload();
			Logger2.debug(String.valueOf(loadInfo));
		}

		@Override
		public void onCompleted(Downloader loader, DownloadInfo loadInfo) {

			// Manager listeners hear of completion before removal, so findDownloader still finds
			// this downloader during their callbacks.
			for (int i = 0; i < managerListeners.size(); i++) {
				managerListeners.get(i).onDownloadCompleted(loader);
			}
			
			removeDownloader(loader);
			startNextDownload();
			
			Logger2.debug(String.valueOf(loadInfo));
		}

		@Override
		public void onFailed(Downloader loader, DownloadInfo loadInfo, int failReasonCode) {
			for (int i = 0; i < managerListeners.size(); i++) {
				managerListeners.get(i).onDownloadFailed(loader);
			}
			
			removeDownloader(loader);
			startNextDownload();
		}

	}
}
