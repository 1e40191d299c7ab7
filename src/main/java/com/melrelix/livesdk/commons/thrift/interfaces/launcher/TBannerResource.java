/*
 * Holds one banner entry as a plain data object: an id, an int type, four nested resource
 * references (app, wallpaper, theme, topic), a long publish time and two strings for click count
 * and picture. Every field is public and tagged with @Index 1 through 9. Each getter and setter
 * reads or writes exactly its own field with no checks, so nulls and any int or long value pass
 * through unchanged.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

public class TBannerResource {
	@Index(1)
	public String resourceId;
	@Index(2)
	public int type;
	@Index(3)
	public TAppResource app;
	@Index(4)
	public TWallpaperResource wallpaper;
	@Index(5)
	public TThemeResource theme;
	@Index(6)
	public TTopicResource topic;
	@Index(7)
	public long lastPublishTime;
	/**
	 * The click count is carried as a String, not a number, so callers must parse it themselves.
	 */
	@Index(8)
	public String clickNum;
	@Index(9)
	public String picture;

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public TAppResource getApp() {
		return app;
	}

	public void setApp(TAppResource app) {
		this.app = app;
	}

	public TWallpaperResource getWallpaper() {
		return wallpaper;
	}

	public void setWallpaper(TWallpaperResource wallpaper) {
		this.wallpaper = wallpaper;
	}

	public TThemeResource getTheme() {
		return theme;
	}

	public void setTheme(TThemeResource theme) {
		this.theme = theme;
	}

	public TTopicResource getTopic() {
		return topic;
	}

	public void setTopic(TTopicResource topic) {
		this.topic = topic;
	}

	public long getLastPublishTime() {
		return lastPublishTime;
	}

	public void setLastPublishTime(long lastPublishTime) {
		this.lastPublishTime = lastPublishTime;
	}

	public String getClickNum() {
		return clickNum;
	}

	public void setClickNum(String clickNum) {
		this.clickNum = clickNum;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}
}
