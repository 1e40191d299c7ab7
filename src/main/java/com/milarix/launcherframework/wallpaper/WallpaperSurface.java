package com.milarix.launcherframework.wallpaper;

import com.milarix.uiengine.nodes.Node;

/**
 * What shows the wallpaper in the launcher's scene: the wallpaper itself, moved by the page offsets,
 * and a blurred copy that other layers put behind them.
 */
public interface WallpaperSurface {

	void attachBlurBackground(Node parent);

	void detachBlurBackground();

	Node getBlurBackground();

	/** Called on the GL thread after the system wallpaper changed. */
	void onWallpaperChanged();

	void setWallpaperVisible(boolean visible);

	void setWallpaperOffsets(float offsetX, float offsetY, float stepX, float stepY);
}
