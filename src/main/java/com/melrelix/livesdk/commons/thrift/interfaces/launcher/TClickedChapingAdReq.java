/*
 * Requests an ad using five public @Index fields; toString prints all of them.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

public class TClickedChapingAdReq {

	@Index(1)
	public int reqType; // 0,预加载，回包中含有图片下载地址
	@Index(2)
	public String versionTag; // reqType为0 时，versionTag为空字符串
	@Index(3)
	public List<Integer> supportAdTypes;
	/**
	 * Starts as default_1 on every new instance, so a request sent without setting it still
	 * carries that id rather than null.
	 */
	@Index(4)
	public String localResId = "default_1";
	@Index(5)
	public String pkg;

	@Override
	public String toString() {
		return "TClickedChapingAdReq [reqType=" + reqType + ", versionTag="
				+ versionTag + ", supportAdTypes=" + supportAdTypes
				+ ", localResId=" + localResId + ", pkg=" + pkg + "]";
	}
}
