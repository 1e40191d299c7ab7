package com.melrelix.livesdk.modules.points.network;

public class ProtocolManagerHolder {
	private static PointsProtocolManager instance;
	/**
	 * Returns the stored instance if one is set, and otherwise a new manager on every call.
	 */
	public static PointsProtocolManager getInstance() {
		if (instance != null) {
			return instance;
		}
		return new PointsProtocolManager();
	}
}
