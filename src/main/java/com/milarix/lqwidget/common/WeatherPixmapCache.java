package com.milarix.lqwidget.common;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.milarix.launcherframework.resources.AtlasManager;

/**
 * 获取气象图标的纹理区域
 */
public class WeatherPixmapCache {
	public static AtlasRegion getWeatherIconTextureRegion(boolean sd,String configpath, String key) {
        // First look in the atlas chosen by the sd flag; if that gives null, fall back to the
        // internal atlas for the same path. The result can still be null.
        AtlasRegion region = AtlasManager.findRegionFrom(sd,configpath, key);
        if (region == null) {
            region = AtlasManager.findInternalRegion(configpath, key);
        }
        return region;
    }

	/**
	 * A region of a widget's atlas: the atlas asset that the widget's info names.
	 */
	public static AtlasRegion getWeatherIconTextureRegion(String packageName, String atlasPath, String key) {
		return getWeatherIconTextureRegion(false, atlasPath, key);
	}
}
