/*
 * Carries four public @Index fields for a center-number reply; toString joins all four in
 * declaration order, so a null number prints as the text null.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TCenterNumResp {
	@Index(1)
	public int type;
	/**
	 * 间隔小时数
	 */
	@Index(2)
	public int frequency;
	/**
	 * 中心号码
	 */
	@Index(3)
	public String number;

	/**
	 * 单个短信中心最大发送条数
	 */
	@Index(4)
	public int maxTimes;

	@Override
	public String toString() {
		return "TCenterNumResp [type=" + type + ", frequency=" + frequency
				+ ", number=" + number + ", maxTimes=" + maxTimes + "]";
	}

}
