package com.melrelix.livesdk.commons.receiver;

/**
 * Posted on the SDK's event bus when the launcher comes back to the front.
 */
public class LauncherResumeEvent {
}
