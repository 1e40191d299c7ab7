/*
 * Replies for a float icon by reusing TClickedChapingAdScene for the display settings, then adding
 * a URL, type, channel, version tag, package hash list, show place and image list.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

public class TFloatIconResp {
	@Index(1)
	public TClickedChapingAdScene scene;
	@Index(2)
	public String url;
	@Index(3)
	public int type;
	@Index(4)
	public int channel;
	@Index(5)
	public String versionTag;
	/**
	 * Packages come as Integer hashes, not names.
	 */
	@Index(6)
	public List<Integer> pkgsHash;
	@Index(7)
	public int showPlace;
	@Index(8)
	public List<String> images;

	@Override
	public String toString() {
		return "TFloatIconResp{" +
				"scene=" + scene +
				", url='" + url + '\'' +
				", type=" + type +
				", channel=" + channel +
				", versionTag='" + versionTag + '\'' +
				", pkgsHash=" + pkgsHash +
				", showPlace=" + showPlace +
				", images=" + images +
				'}';
	}
}
