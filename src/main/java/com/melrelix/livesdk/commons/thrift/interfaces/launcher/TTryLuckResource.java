/*
 * Pairs one int module type with one payload held in its own field: an app, a theme, a wallpaper
 * or a jump URL. Nothing here ties moduleType to which payload field is filled, so readers must
 * test the payload fields for null themselves.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**每个试试手气模块对应的资源*/
public class TTryLuckResource {

	/** 资源模块*/
	@Index(1)
	public int moduleType;
	/** 应用资源*/
	@Index(2)
	public TAppResource app;
	/** 主题资源*/
	@Index(3)
	public TThemeResource theme;
	/** 壁纸资源*/
	@Index(4)
	public TWallpaperResource wallpaper;
	/** 跳转链接*/
	@Index(5)
	public String url;
	/**
	 * Returns the raw int code; the class defines no constants or range checks for it.
	 */
	public int getModuleType() {
		return moduleType;
	}
	public void setModuleType(int moduleType) {
		this.moduleType = moduleType;
	}
	public TAppResource getApp() {
		return app;
	}
	public void setApp(TAppResource app) {
		this.app = app;
	}
	public TThemeResource getTheme() {
		return theme;
	}
	public void setTheme(TThemeResource theme) {
		this.theme = theme;
	}
	public TWallpaperResource getWallpaper() {
		return wallpaper;
	}
	public void setWallpaper(TWallpaperResource wallpaper) {
		this.wallpaper = wallpaper;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	
}
