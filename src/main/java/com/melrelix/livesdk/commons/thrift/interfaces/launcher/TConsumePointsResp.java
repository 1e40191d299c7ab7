/*
 * Pairs an int response code with a TPointsInfo; there are no accessors, so callers read the
 * public fields directly.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TPointsInfo;

/**
 * 消耗积分的响应信息
 */
public class TConsumePointsResp {
	/**
	 * 响应码
	 */
	@Index(1)
	public int respCode;
	@Index(2)
	public TPointsInfo pointsInfo;
}
