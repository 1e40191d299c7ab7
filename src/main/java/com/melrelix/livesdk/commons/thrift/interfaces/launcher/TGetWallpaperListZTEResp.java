/*
 * Pairs a TWallpaperResource list with a long responseTime. Both are public, tagged @Index 1 and
 * 2, and default to null and 0 when unset.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

/**
 * 获取Wallpaper返回结果
 */
public class TGetWallpaperListZTEResp {

	// Wallpaper列表
	@Index(1)
	public List<TWallpaperResource> wallpaperList;
	// 后端返回响应时间戳
	@Index(2)
	public long responseTime;

	public List<TWallpaperResource> getWallpaperList() {
		return wallpaperList;
	}

	public void setWallpaperList(List<TWallpaperResource> wallpaperList) {
		this.wallpaperList = wallpaperList;
	}

	public long getResponseTime() {
		return responseTime;
	}

	public void setResponseTime(long responseTime) {
		this.responseTime = responseTime;
	}
}
