package com.torberio.font.download.listener;

import com.torberio.font.download.DownloadManager;

/**
 * 帮助类
 * 
 */
public class DownloadFontHelper {

    private DownloadManager downloadManager;

    
    /**
     * Takes the DownloadManager from getInstance(); the helper keeps no other state.
     */
    public DownloadFontHelper() {
        downloadManager = DownloadManager.getInstance();
    }

}
