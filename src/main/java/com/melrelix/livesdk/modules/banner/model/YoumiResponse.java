/*
 * Response holder with a code, a message and a list of AdModel items.
 */
package com.melrelix.livesdk.modules.banner.model;

import java.util.List;

public class YoumiResponse {
	public int c;
	public String message;
	public List<AdModel> data;
	
	@Override
	public String toString() {
		return "YoumiResponse{" +
				"c=" + c +
				", message='" + message + '\'' +
				", data=" + data +
				'}';
	}

	/**
	 * Returns its argument unchanged.
	 */
	public <T> T request(T t) {
		return t;
	}
	
}
