/*
 * Relays download events to a Handler as message codes: 7 started, 10 finished, 9 error with the
 * text in obj, and 11 progress with the percent in arg1.
 */
package com.torberio.fontsdk.download;

import android.os.Handler;
import android.os.Message;

public class DownloadTask {
	
	private Handler handler;
	
	public DownloadInfo info;
	
	public void notifyStarted() {
		handler.sendEmptyMessage(7);
	}
	
	public void notifyFinished() {
		handler.sendEmptyMessage(10);
	}
	
	public void notifyError(String error) {
		Message msg = new Message();
        msg.what = 9;
        msg.obj = error;
        handler.sendMessage(msg);
	}
	
	public void notifyProgress(int progress) {
		Message msg = new Message();
        msg.what = 11;
        msg.arg1 = progress;
        handler.sendMessage(msg);
	}
}
