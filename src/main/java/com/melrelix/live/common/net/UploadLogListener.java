package com.melrelix.live.common.net;

/**
 * Told how many stored reports of a channel an upload sent.
 */
public interface UploadLogListener {
    void onUploaded(int count);

    void onErr();
}
