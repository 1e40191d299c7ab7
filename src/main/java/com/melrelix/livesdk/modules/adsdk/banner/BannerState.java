package com.melrelix.livesdk.modules.adsdk.banner;

/**
 * Whether a banner ad is showing: set once the banner is in its view, cleared when a new one is
 * asked for or fails.
 */
public class BannerState {
    public static boolean showing;
}
