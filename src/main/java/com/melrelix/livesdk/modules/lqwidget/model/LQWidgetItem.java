package com.melrelix.livesdk.modules.lqwidget.model;

/**
 * A launcher widget that can be downloaded.
 */
public class LQWidgetItem {
}
