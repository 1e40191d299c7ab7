package com.melrelix.livesdk.commons.receiver;

import android.content.Intent;

/**
 * A broadcast that reached the SDK, posted on its event bus.
 */
public class BroadcastEvent {

    private final Intent intent;

    public BroadcastEvent(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
