package com.torberio.font.download.listener;

import com.common.android.logcat.Logger2;
import com.torberio.font.download.DownloadInfo;
import com.torberio.font.download.DownloadManager;
import com.torberio.font.download.Downloader;
import com.torberio.fontsdk.Constant;
import com.torberio.fontsdk.FontCenter;
import com.torberio.fontsdk.bean.Font;
import com.torberio.fontsdk.util.FileUtil;
import com.torberio.fontsdk.util.MD5Util;

/**
 * 帮助类
 * 
 * Downloads the package of a picked font and unpacks its fonts into the font folder once the
 * download completes.
 */
public class DownloadFontHelper implements FontCenter.OnResult, DownloadManager.DownloadManagerListener {

    private DownloadManager downloadManager;

    
    /**
     * Takes the DownloadManager from getInstance() and listens to its downloads.
     */
    public DownloadFontHelper() {
        downloadManager = DownloadManager.getInstance();
        downloadManager.addManagerListener(this);
    }

    /** Takes up the downloads that were stored when the process stopped. */
    public void restoreDownloads() {
        downloadManager.restoreDownloads();
    }

    /** The package goes to the cache folder, named by the MD5 of its URL. */
    @Override
    public void onSuccess(Font font) {
        String url = font.getDownloadUrl();
        Downloader downloader = downloadManager.createDownloader(url, Constant.cacheDir + MD5Util.getMD5(url) + ".apk");
        downloader.getInfo().setTag(font);
        downloadManager.startDownload(downloader);
    }

    @Override
    public void onFailure(String message) {
        Logger2.debug("no font picked " + message);
    }

    /** Unpacks the fonts as <font folder><MD5 of the URL>-zh.ttf and -en.ttf. */
    @Override
    public void onDownloadCompleted(Downloader downloader) {
        DownloadInfo info = downloader.getInfo();
        String baseName = MD5Util.getMD5(info.getUrl());
        try {
            FileUtil.extractFonts(info.getSavePath(), Constant.fontDir, baseName);
        } catch (Exception e) {
            Logger2.debug("font package not unpacked: " + e);
            return;
        }
        if (info.getTag() instanceof Font) {
            Font font = (Font) info.getTag();
            font.setApkPath(info.getSavePath());
            font.setZhLocalPath(Constant.fontDir + baseName + "-zh.ttf");
            font.setEnLocalPath(Constant.fontDir + baseName + "-en.ttf");
            font.setDownloadTime(System.currentTimeMillis());
        }
    }

    @Override
    public void onDownloadFailed(Downloader downloader) {
        Logger2.debug("font download failed " + downloader.getInfo());
    }

    @Override
    public void onDownloadAdded(Downloader downloader) {
    }

}
