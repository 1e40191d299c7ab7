package com.melrelix.live.common.net;

import android.os.Bundle;

/**
 * The answer of the update check: "needUpdate" (boolean), "versionCode", "downloadUrl".
 */
public interface CheckUpdateListener {
    void onCheckUpdateSucc(Bundle result);

    void onErr();
}
