/*
 * Describes one registration ad with eight public @Index fields: an id, a type, show and submit
 * URLs, an SMS rule string, a long startTime and expirTime, and an action code.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TCpcRegisterAd {
	@Index(1)
	public String resId;
	@Index(2)
	public int type;
	@Index(3)
	public String showUrl;
	@Index(4)
	public String submitUrl;
	@Index(5)
	public String smsRule;
	@Index(6)
	public long startTime;
	@Index(7)
	public long expirTime;
	@Index(8)
	public int action;

	@Override
	public String toString() {
		return "TCpcRegisterAd [resId=" + resId + ", type=" + type
				+ ", showUrl=" + showUrl + ", submitUrl=" + submitUrl
				+ ", smsRule=" + smsRule + ", startTime=" + startTime
				+ ", expirTime=" + expirTime + ", action=" + action + "]";
	}
}
