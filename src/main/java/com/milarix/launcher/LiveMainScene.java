package com.milarix.launcher;

import android.app.Activity;

import com.android.launcher.sdk10.ItemInfo;
import com.milarix.configcenter.ConfigCenter;
import com.milarix.launcher.preview.policy.DefaultPreviewPolicy;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.launcherframework.scene.LauncherWallpaperScene;
import com.milarix.launcherframework.views.preview.Preview;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.pagectrol.PageControl2;

/**
 * The live launcher's scene: the home screen, the config center that opens under it, the screen
 * preview and an overlay layer over them. A vertical swipe over the home screen and the config
 * center (PageSwitchLayer) shrinks the home screen onto the config center (up) or brings it back
 * (down).
 */
public class LiveMainScene extends LauncherWallpaperScene implements PageSwitchLayer.PageSwitchListener {

	private final LiveHomeScreen homeScreen;
	private final ConfigCenter configCenter;
	private final PageSwitchLayer pageSwitchLayer;
	private final Preview preview;
	private final TouchableNode overlayLayer;
	private int state;
	// the direction of the switch under way, 0 while none
	private int switchDirection;

	public LiveMainScene(Activity activity) {
		super(activity);
		configCenter = new ConfigCenter(this, getWidth(), getHeight() / 3);
		configCenter.setVisible(false);
		overlayLayer = new TouchableNode();
		overlayLayer.setSize(getWidth(), getHeight());
		overlayLayer.setVisible(false);
		homeScreen = new LiveHomeScreen(this);
		pageSwitchLayer = new PageSwitchLayer(this);
		pageSwitchLayer.setSize(getWidth(), getHeight());
		pageSwitchLayer.addDragListener(this);
		pageSwitchLayer.addChild(homeScreen);
		pageSwitchLayer.addChild(configCenter);
		addChild(pageSwitchLayer);
		preview = new DefaultPreviewPolicy().createPreview(this, 0);
		addChild((Node) preview);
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

	public Preview getPreview() {
		return preview;
	}

	public int getState() {
		return state;
	}

	public Node getOverlayLayer() {
		return overlayLayer;
	}

	/**
	 * Opens the config center under the home screen, which shrinks onto it.
	 */
	public void showConfigCenter() {
		openConfigCenter();
		homeScreen.animateWorkspaceIn();
	}

	private void openConfigCenter() {
		configCenter.refresh();
		configCenter.setVisible(true);
	}

	public void hideConfigCenter() {
		configCenter.setVisible(false);
	}

	@Override
	public void showPreview() {
		preview.show(homeScreen.getWorkspace());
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

	// PageSwitchListener: up (1) from the home screen opens the config center, down (-1) from the
	// config center closes it.

	@Override
	public void onScrollStart(int direction) {
		if ((direction == 1) != homeScreen.isConfigMode() && homeScreen.snapWorkspace(direction)) {
			switchDirection = direction;
		}
	}

	@Override
	public void onScrollProgress(int direction, float progress) {
		if (switchDirection == direction) {
			homeScreen.scrubWorkspace(direction, progress);
		}
	}

	@Override
	public void onPageSwitched(int direction) {
		if (switchDirection != direction) {
			return;
		}
		switchDirection = 0;
		homeScreen.completeSnapWorkspace(direction);
		if (direction == 1) {
			openConfigCenter();
		} else {
			hideConfigCenter();
		}
	}

	@Override
	public void onScrollCancelled(int direction) {
		if (switchDirection == direction) {
			switchDirection = 0;
			homeScreen.snapWorkspaceReverse(direction);
		}
	}
}
