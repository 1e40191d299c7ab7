/*
 * Replies with the ad scene, the ad itself, a package-name list, a version tag and the client IP.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

public class TClickedChapingAdResp {
	@Index(1)
	public TClickedChapingAdScene scene;
	@Index(2)
	public TClickedChapingAd ad;
	@Index(3)
	public List<String> pkgs;
	@Index(4)
	public String versionTag;
	@Index(5)
	public String clientIp;

	/**
	 * clientIp is left out of this output.
	 */
	@Override
	public String toString() {
		return "TClickedChapingAdResp [scene=" + scene + ", ad=" + ad
				+ ", pkgs=" + pkgs + ", versionTag=" + versionTag + "]";
	}
}
