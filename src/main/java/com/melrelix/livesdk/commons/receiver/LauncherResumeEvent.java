package com.melrelix.livesdk.commons.receiver;

import android.content.Intent;

/**
 * The launcher came to the front.
 */
public class LauncherResumeEvent extends BroadcastEvent {

    public LauncherResumeEvent(Intent intent) {
        super(intent);
    }
}
