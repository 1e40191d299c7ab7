package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

/**
 * The night's forecast: the same fields as the day's.
 */
public class TNight extends TDay {
}
