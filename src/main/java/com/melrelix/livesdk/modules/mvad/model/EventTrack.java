/*
 * Pairs an event type name with the list of URLs stored for it; toString prints both.
 */
package com.melrelix.livesdk.modules.mvad.model;

import java.util.List;

public class EventTrack {
    public String event_type;
    public List<String> notify_url;

    @Override
    public String toString() {
        return "EventTrack{" +
                "event_type='" + event_type + '\'' +
                ", notify_url=" + notify_url +
                '}';
    }
}
