/*
 * A callback that hands over a Bundle result and inherits the onErr hook.
 */
package com.melrelix.livesdk.commons.net;

import android.os.Bundle;

public interface CallbackWithBundle extends ErrorCallback {
    public void onResult(Bundle bundle);
}
