/*
 * Holds a network setting, show start and end times as Strings, and an int frequency.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TCpcRegisterScene {
	@Index(1)
	public int net;
	@Index(2)
	public String showStartTime;
	@Index(3)
	public String showEndTime;
	@Index(4)
	public int frequency;

	/**
	 * The output is labelled CpcRegisterScene and includes all four fields.
	 */
	@Override
	public String toString() {
		return "CpcRegisterScene [net=" + net + ", showStartTime=" + showStartTime + ", showEndTime="
				+ showEndTime + ", frequency=" + frequency + "]";
	}
}
