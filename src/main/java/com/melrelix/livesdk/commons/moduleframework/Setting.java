package com.melrelix.livesdk.commons.moduleframework;

/**
 * A user setting that a module offers.
 */
public class Setting {
}
