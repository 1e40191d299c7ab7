/*
 * Holds one topic entry that groups other resources: besides its own id, name, image URLs, time
 * stamp, description and type, it carries separate lists of theme, app and wallpaper resources.
 * Each of its eleven fields has a unique @Index from 1 to 11 and a plain getter and setter. The
 * list fields hold references to the element objects, so a TThemeResource placed here is the same
 * instance the caller keeps.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

import java.util.List;

/**专题*/
public class TTopicResource {

	/**专题id*/
	@Index(1)
	public String resourceId;
	/**专题名称*/
	@Index(2)
	public String name;
	/**图标URL*/
	@Index(3)
	public String icon;
	/**日历图标URL*/
	@Index(4)
	public String dailyIcon;
	/**专题截图URL*/
	@Index(5)
	public String picture;
	/**资源最新修改时间戳*/
	@Index(6)
	public long lastPublishTime;
	/**专题相关主题*/
	@Index(7)
	public List<TThemeResource> themes;
	/**专题相关应用*/
	@Index(8)
	public List<TAppResource> apps;
	/**专题相关壁纸*/
	@Index(9)
	public List<TWallpaperResource> wallpapers;
	/**描述*/
	@Index(10)
	public String desc;
	/**推荐专题的类型*/
	@Index(11)
	public int type;
	
	public String getResourceId() {
		return resourceId;
	}
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getDailyIcon() {
		return dailyIcon;
	}
	public void setDailyIcon(String dailyIcon) {
		this.dailyIcon = dailyIcon;
	}
	/**
	 * picture is a single URL string here, whereas TThemeResource has a list under the same
	 * accessor name, so one cannot be assigned to the other directly.
	 */
	public String getPicture() {
		return picture;
	}
	public void setPicture(String picture) {
		this.picture = picture;
	}
	public long getLastPublishTime() {
		return lastPublishTime;
	}
	public void setLastPublishTime(long lastPublishTime) {
		this.lastPublishTime = lastPublishTime;
	}
	/**
	 * The three list getters return the stored references; each is null when never set, so callers
	 * should check before iterating.
	 */
	public List<TThemeResource> getThemes() {
		return themes;
	}
	public void setThemes(List<TThemeResource> themes) {
		this.themes = themes;
	}
	public List<TAppResource> getApps() {
		return apps;
	}
	public void setApps(List<TAppResource> apps) {
		this.apps = apps;
	}
	public List<TWallpaperResource> getWallpapers() {
		return wallpapers;
	}
	public void setWallpapers(List<TWallpaperResource> wallpapers) {
		this.wallpapers = wallpapers;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
