package com.melrelix.livesdk.modules.points;

/**
 * The detail of one theme; also the tag of its answer.
 */
public class ThemeDetailRequest {

    public String resourceId;

    public ThemeDetailRequest(String resourceId) {
        this.resourceId = resourceId;
    }
}
