package com.milarix.launcher;

import android.app.Activity;

import com.android.launcher.sdk10.ItemInfo;
import com.milarix.configcenter.ConfigCenter;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.launcherframework.scene.LauncherWallpaperScene;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.pagectrol.PageControl2;

/**
 * The live launcher's scene: the home screen, the config center that opens under it, and an
 * overlay layer over both.
 */
public class LiveMainScene extends LauncherWallpaperScene {

	private final LiveHomeScreen homeScreen;
	private final ConfigCenter configCenter;
	private final TouchableNode overlayLayer;
	private int state;

	public LiveMainScene(Activity activity) {
		super(activity);
		configCenter = new ConfigCenter();
		configCenter.setSize(getWidth(), getHeight() / 3);
		configCenter.setVisible(false);
		overlayLayer = new TouchableNode();
		overlayLayer.setSize(getWidth(), getHeight());
		overlayLayer.setVisible(false);
		homeScreen = new LiveHomeScreen(this);
		addChild(homeScreen);
		addChild(configCenter);
		addChild(overlayLayer);
		homeScreen.init();
		homeScreen.getWorkspace().addPageListener(new PageControl2.PageListenerAdapter() {
			@Override
			public void onScroll(PageControl2 pager, float pos) {
				followPages(pager, pos);
			}
		});
	}

	/**
	 * Moves the wallpaper across its width as the pages scroll from the first page to the last.
	 */
	private void followPages(PageControl2 pager, float pos) {
		int steps = pager.getPageCount() - 1;
		float range = steps * (pager.getWidth() + pager.getPageGap());
		float fraction = range > 0 ? Math.min(1, Math.max(0, -pos / range)) : 0;
		setWallpaperOffsets(-fraction * getWidth(), wallpaperOffsetY, steps > 0 ? 1f / steps : 0, 0);
	}

	public LiveHomeScreen getHomeScreen() {
		return homeScreen;
	}

	public ConfigCenter getConfigCenter() {
		return configCenter;
	}

	public int getState() {
		return state;
	}

	public Node getOverlayLayer() {
		return overlayLayer;
	}

	public void showConfigCenter() {
		configCenter.setVisible(true);
	}

	/**
	 * Takes an item that found no free cell from screen on: it goes on a new page at the end.
	 */
	public void addItem(ItemNode child, ItemInfo info, int screen, int option) {
		LiveWorkspace workspace = homeScreen.getWorkspace();
		workspace.addPage();
		workspace.addItem(child);
	}

	@Override
	public void bindItem(ItemInfo info) {
		homeScreen.bindItem(info);
	}

	/**
	 * The new wallpaper shows behind the home screen, as its blurred copy does.
	 */
	@Override
	public void onWallpaperChanged() {
		super.onWallpaperChanged();
		showWallpaper();
	}

	@Override
	public void onSizeChanged(int width, int height) {
		super.onSizeChanged(width, height);
		homeScreen.onSizeChanged(width, height);
	}
}
