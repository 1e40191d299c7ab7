/*
 * The base callback with one no-argument error hook, which the result and completion callbacks
 * extend.
 */
package com.melrelix.livesdk.commons.net;

public interface ErrorCallback {
    public void onErr();
}
