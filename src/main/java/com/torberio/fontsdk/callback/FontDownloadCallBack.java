package com.torberio.fontsdk.callback;

/**
 * Callback of a font download.
 */
public interface FontDownloadCallBack {
}
