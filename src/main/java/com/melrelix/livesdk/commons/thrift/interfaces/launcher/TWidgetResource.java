/*
 * Wraps one widget: an id, an int type code and five reference fields, one each for an app, theme,
 * wallpaper, web and locker resource. Nothing here links type to which reference is filled, so
 * readers should test each one for null. The accessors only read or assign their field.
 */
package com.melrelix.livesdk.commons.thrift.interfaces.launcher;

import com.melrelix.livesdk.commons.thrift.commons.annotaion.Index;

/**小部件*/
public class TWidgetResource {
	/**小部件id*/
	@Index(1)
	public String resourceId;
	/**类型*/
	@Index(2)
	public int type;
	/**app资源*/
	@Index(3)
	public TAppResource appResource;
	/**主题资源*/
	@Index(5)
	public TThemeResource themeResource;
	/**壁纸资源*/
	@Index(4)
	public TWallpaperResource wallpaperResource;
	/**网址资源*/
	@Index(6)
	public TWebResource webResource;
	/**锁屏资源*/
	@Index(7)
	public TLockerResource lockerResource;
	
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
	public TAppResource getAppResource() {
		return appResource;
	}
	public void setAppResource(TAppResource appResource) {
		this.appResource = appResource;
	}
	public TWallpaperResource getWallpaperResource() {
		return wallpaperResource;
	}
	public void setWallpaperResource(TWallpaperResource wallpaperResource) {
		this.wallpaperResource = wallpaperResource;
	}
	public TThemeResource getThemeResource() {
		return themeResource;
	}
	public void setThemeResource(TThemeResource themeResource) {
		this.themeResource = themeResource;
	}
	public TWebResource getWebResource() {
		return webResource;
	}
	public void setWebResource(TWebResource webResource) {
		this.webResource = webResource;
	}
	public TLockerResource getLockerResource() {
		return lockerResource;
	}
	public void setLockerResource(TLockerResource lockerResource) {
		this.lockerResource = lockerResource;
	}
	
}
