package com.torberio.fontsdk.download.callback;

import com.torberio.fontsdk.callback.FontDownloadCallBack;

/**
 * 字体下载回调函数
 * 
 * 
 */
public class DownloadFontCallback implements FontDownloadCallBack {
}
