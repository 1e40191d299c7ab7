/*
 * Replies with a scene, a list of TCpcRegisterAd and a user number.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

public class TCpcRegisterResp {
	@Index(1)
	public TCpcRegisterScene scenes;
	@Index(2)
	public List<TCpcRegisterAd> ads;
	@Index(3)
	public String userNumber;	// 测试号码

	/**
	 * The output is labelled CenterNumResp and includes all three fields.
	 */
	@Override
	public String toString() {
		return "CenterNumResp [scenes=" + scenes + ", ads=" + ads
				+ ", userNumber=" + userNumber + "]";
	}
}
