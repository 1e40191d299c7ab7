package com.torberio.font.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.torberio.font.download.listener.DownloadFontHelper;
import com.torberio.fontsdk.FontCenter;

/**
 * Keeps the process of running font downloads alive. DownloadManager starts it with "start_flag" 1
 * when a download starts and 2 when none is left; 2 stops it. It is sticky: when the system starts
 * it again after the process was stopped (no intent), the stored downloads resume.
 */
public class DownloadService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			FontCenter.getInstance().init(this);
			new DownloadFontHelper().restoreDownloads();
		} else if (intent.getIntExtra("start_flag", 0) == 2) {
			stopSelf();
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
