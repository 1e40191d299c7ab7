/*
 * Creates one PointsProtocolManager on the first getInstance call and returns that same one
 * afterwards.
 */
package com.melrelix.livesdk.modules.points.network;

public class ProtocolManagerHolder {
	private static PointsProtocolManager instance;
	public static PointsProtocolManager getInstance() {
		if (instance != null) {
			return instance;
		}
		return instance = new PointsProtocolManager();
	}
}
