/*
 * A callback that signals completion with no result and inherits the onErr hook.
 */
package com.melrelix.livesdk.commons.net;

public interface CompletionCallback extends ErrorCallback {
    public void onComplete();
}
