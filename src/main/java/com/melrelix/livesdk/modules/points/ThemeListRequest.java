package com.melrelix.livesdk.modules.points;

/**
 * A page of the points themes, from startIndex on; also the tag of its answer.
 */
public class ThemeListRequest {

    public int startIndex;

    public ThemeListRequest(int startIndex) {
        this.startIndex = startIndex;
    }
}
