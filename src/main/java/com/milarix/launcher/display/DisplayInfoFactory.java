/*
 * Builds DisplayInfo items for wallpaper choices, either from a named atlas region or from the
 * saved wallpaper bitmap. The saved-wallpaper path masks the bitmap to the icon size and corner
 * size, converts it to a libGDX pixmap, and wraps that in a texture region. Each factory method
 * makes a WallpaperImageView, links it and the info to each other, and returns null when its
 * source is missing.
 */
package com.milarix.launcher.display;

import android.graphics.Bitmap;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.PixmapTextureData;
import com.milarix.launcherframework.resources.AtlasManager;
import com.milarix.launcherframework.resources.LauncherPreferences;
import com.milarix.launcherframework.resources.utils.DrawableUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.graphics.UIFrameBuffer;
import com.milarix.uiengine.graphics.UIGraphics2D;
import com.milarix.uiengine.graphics.UITexture;
import com.milarix.uiengine.utils.UIConfiguration;

import java.io.IOException;

public class DisplayInfoFactory {

	/** 从指定的 Region 创建一个 DisplayInfo **/
	public static DisplayInfo createInfoFromRegion(String regionPkg, String regionName) {
		TextureRegion region = AtlasManager.findRegion(regionPkg, regionName);
		// When the atlas has no such region, callers get null instead of an info.
		if (region == null) return null;
		
		WallpaperImageView wallpaperImageView = new WallpaperImageView(region);
		DisplayInfo info = new DisplayInfo();
		info.regionName = regionName;
		info.isDefault = false;
		info.view = wallpaperImageView;
		wallpaperImageView.setItemInfo(info);
		return info;
	}
	
	/** 创建一个默认的 DisplayInfo */
	public static DisplayInfo createDefaultInfo(int iconSize, int iconCornerSize) {
		
		Bitmap wallpaper;
		try {
			wallpaper = LauncherPreferences.getInstance().loadWallpaperBitmap();
		} catch (IOException e) {
			// A failed wallpaper read is handled like a missing wallpaper, so no info is built.
			return null;
		}
		if (wallpaper == null) return null;
		
		TextureRegion region = createMaskedRegion(wallpaper, iconSize, iconCornerSize);
		if (region == null) return null;
		
		WallpaperImageView wallpaperImageView = new WallpaperImageView(region);
		DisplayInfo info = new DisplayInfo();
		info.regionName = "wallpaper_default";
		info.isDefault = false;
		info.view = wallpaperImageView;
		wallpaperImageView.setItemInfo(info);
		return info;
		
	}
	
	public static TextureRegion createMaskedRegion(Bitmap bmp ,int iconSize,int cornerSize) {
		Bitmap maskBackKgroundBmp = DrawableUtils.createMaskedBitmap(UIAndroidHelper.getContext(), "theme_menu_icon_mask", bmp, iconSize,cornerSize);
		Pixmap pixmap = UIGraphics2D.toPixmapRecycling(maskBackKgroundBmp, true);
		// The source bitmap is recycled here, so callers must not use it after this call.
		if (!bmp.isRecycled()) {
			bmp.recycle();
		}
        boolean requireGLThread = UIConfiguration.getInstance().isTextureRestoreEnabled();
        UITexture maskBackTexture = null;
        TextureRegion resultRegion = null;
        if (pixmap != null) {
            PixmapTextureData data = null;
            if (requireGLThread) {
                data = new UIFrameBuffer(pixmap);
            } else {
                data = new PixmapTextureData(pixmap, null, false, true);
            }
        		maskBackTexture = new UITexture(data) {
				@Override
				public void dispose() {
					// Only a texture that still has a GL handle is released; for managed data the
					// pixmap is taken back and disposed before the GL texture, so both are freed
					// together.
					if (glHandle != 0) {
						if (getTextureData().isManaged()) {
							getTextureData().consumePixmap().dispose();
						}
						super.dispose();
					}
				}
			};
            maskBackTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            // 创建 TextureRegion
            resultRegion = new TextureRegion(maskBackTexture);
        }
		// Stays null when the pixmap conversion gave null, and createDefaultInfo then returns null
		// too.
		return resultRegion;
	}

}
