/*
 * Groups five int and long display settings for an ad scene.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TClickedChapingAdScene {
	@Index(1)
	public int net;
	@Index(2)
	public int showTimesPerAd;
	@Index(3)
	public long timeInterval;
	@Index(4)
	public int upline;
	@Index(5)
	public int isFilterSysApp;

	/**
	 * Prints only net, showTimesPerAd and timeInterval; upline and isFilterSysApp are omitted.
	 */
	@Override
	public String toString() {
		return "TClickedChapingAdScene [net=" + net + ", showTimesPerAd="
				+ showTimesPerAd + ", timeInterval=" + timeInterval + "]";
	}
}
