/*
 * Does nothing when DownloadFileThread reports a finished download, and the reported path is
 * ignored.
 */
package com.torberio.fontsdk.download.callback;

import com.torberio.fontsdk.download.DownloadFileThread;

public class downloadfileCallback implements DownloadFileThread.ICallback {
    @Override
    public void onDownloadComplete(String path) {
    }

}
