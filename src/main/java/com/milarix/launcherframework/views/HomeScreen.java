package com.milarix.launcherframework.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import com.android.launcher.sdk10.AppInfo;
import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.Launcher;
import com.android.launcher.sdk10.LauncherModel;
import com.android.launcher.sdk10.LauncherSettings;
import com.android.launcher.sdk10.ShortcutInfo;
import com.android.launcher.sdk10.UserFolderInfo;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.utils.ScreenUtils;
import com.milarix.launcherframework.views.hotseat.Hotseat;
import com.milarix.launcherframework.views.menu.Menu;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.events.GestureEventHandler;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;
import com.milarix.uiengine.widgets.draglayer.DragInfo;
import com.milarix.uiengine.widgets.draglayer.DragLayer;
import com.milarix.uiengine.widgets.draglayer.DragSource;
import com.milarix.uiengine.widgets.draglayer.DropTarget;
import com.milarix.uiengine.widgets.pagectrol.PageControl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The home screen: in its drag layer, the workspace's pages, the page control under them and the
 * hotseat along the bottom, with the home layer and the menu above. init() shows the stored items and,
 * the first time the home screen is made, puts each installed app that has none on a free cell. A long press on an item picks it up to be
 * dropped on another cell, another page (held at the side) or the delete target across the top; on
 * the page control it opens the screen preview, elsewhere the config mode. The menu key asks what
 * to add at the first free cell.
 */
public abstract class HomeScreen extends TouchableNode implements DragSource {

	protected final LauncherScene scene;
	protected final float screenHeight;
	protected final PageControl pageControl;
	protected final HomeLayer homeLayer;
	protected final Menu menu;
	protected final DragLayer dragLayer;
	private final Workspace workspace;
	private final Hotseat hotseat;
	private final DeleteDropTarget deleteDropTarget;

	public HomeScreen(LauncherScene scene) {
		this.scene = scene;
		screenHeight = ScreenUtils.getScreenHeight();
		setSize(scene.getWidth(), scene.getHeight());
		hotseat = createHotseat(scene);
		workspace = createWorkspace(scene);
		pageControl = createPageControl(scene);
		homeLayer = createHomeLayer(scene);
		menu = createMenu(scene);
		dragLayer = new DragLayer();
		dragLayer.setSize(getWidth(), getHeight());

		float pageControlBand = getHeight() / 24;
		pageControl.setPosition(getWidth() / 2, hotseat.getHeight() + pageControlBand / 2);
		workspace.setMargins(getHeight() / 16, hotseat.getHeight() + pageControlBand);
		workspace.setIndicator(pageControl);
		enableTouch();
		addChild(dragLayer);
		dragLayer.addChild(workspace);
		dragLayer.addChild(pageControl);
		dragLayer.addChild(hotseat);
		dragLayer.addChild(homeLayer);
		if (menu != null) {
			dragLayer.addChild(menu);
		}
		dragLayer.addDropTarget(workspace);
		dragLayer.setEdgeCallback(workspace);
		deleteDropTarget = new DeleteDropTarget(getWidth(), workspace.getMarginTop());
		deleteDropTarget.setPosition(0, getHeight() - deleteDropTarget.getHeight());
		dragLayer.addChild(deleteDropTarget);
		dragLayer.addDropTarget(deleteDropTarget);
		enableKeypad();
		setOnGestureListener(new GestureEventHandler() {
			@Override
			public boolean onLongPress(TouchEvent event, float x, float y) {
				return HomeScreen.this.onLongPress(HomeScreen.this.hit(x, y, true), x, y);
			}
		});
	}

	private boolean onLongPress(Node target, float x, float y) {
		if (isConfigMode() || dragLayer.isDragging()) {
			return false;
		}
		if (target instanceof ItemNode) {
			if (target.getParentNode() == hotseat) {
				return false;
			}
			deleteDropTarget.setVisible(true);
			dragLayer.startDrag(target, null, this, ((ItemNode) target).getInfo(), DragLayer.MODE_MOVE);
		} else if (pageControl.getBoundingBoxRelativeToParent().contains(x, y)) {
			scene.showPreview();
		} else {
			enterConfigMode();
		}
		return true;
	}

	@Override
	public void onDrop(DropTarget target, DragInfo dragInfo, boolean animate, boolean accepted) {
		dragInfo.dragNode.setVisible(true);
		deleteDropTarget.setVisible(false);
	}

	@Override
	public boolean acceptsFling() {
		return false;
	}

	@Override
	public void finishDropAnimation() {
	}

	public DeleteDropTarget getDeleteDropTarget() {
		return deleteDropTarget;
	}

	/**
	 * The menu key: the launcher asks what to add, for the first free cell of the pages.
	 */
	@Override
	public void onKeyMenuUp() {
		int[] cell = workspace.findFreeCell();
		if (cell != null && !isConfigMode()) {
			((Launcher) scene.getActivity()).showAddMenu(LauncherSettings.Favorites.CONTAINER_DESKTOP, cell[0], cell[1], cell[2]);
		}
	}

	public LauncherScene getScene() {
		return scene;
	}

	public abstract Workspace createWorkspace(LauncherScene scene);

	public abstract Hotseat createHotseat(LauncherScene scene);

	protected abstract HomeLayer createHomeLayer(LauncherScene scene);

	protected abstract PageControl createPageControl(LauncherScene scene);

	protected abstract Menu createMenu(LauncherScene scene);

	public void init() {
		Context context = UIAndroidHelper.getContext();
		ArrayList<ItemInfo> items = LauncherModel.loadItems(context);
		boolean hotseatStored = false;
		for (ItemInfo item : items) {
			hotseatStored |= item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT;
		}
		if (!hotseatStored) {
			items.addAll(hotseat.createDefaultItems(context));
		}
		workspace.addPage();
		HashSet<ComponentName> placed = new HashSet<ComponentName>();
		for (ItemInfo item : items) {
			for (ItemInfo app : item instanceof UserFolderInfo ? ((UserFolderInfo) item).contents : Arrays.asList(item)) {
				if (app.itemType == LauncherSettings.Favorites.ITEM_TYPE_APPLICATION) {
					placed.add(app.intent.getComponent());
				}
			}
			bindItem(item);
		}
		SharedPreferences prefs = context.getSharedPreferences("launcher_preferences", Context.MODE_PRIVATE);
		if (prefs.getBoolean("apps_placed", false)) {
			return;
		}
		for (AppInfo app : LauncherModel.loadAllApps(context)) {
			if (!placed.contains(app.getComponentName())) {
				bindItem(app.makeShortcut());
			}
		}
		prefs.edit().putBoolean("apps_placed", true).commit();
	}

	/**
	 * Shows an item where it is stored: in the hotseat, or on the workspace.
	 */
	public void bindItem(ItemInfo item) {
		if (item.container == LauncherSettings.Favorites.CONTAINER_HOTSEAT) {
			hotseat.addInScreen(scene.createItemNode(item, hotseat.getHeight(), hotseat.getHeight()),
					item.screen, item.cellX, item.cellY, 1, 1);
		} else {
			addItem(scene.createItemNode(item, workspace.getWidth() / Workspace.COLUMNS,
					workspace.getHeight() / Workspace.ROWS));
		}
	}

	public void addItem(ItemNode child) {
		workspace.addItem(child);
	}

	public void onSizeChanged(int width, int height) {
	}

	public boolean isConfigMode() {
		return false;
	}

	protected void enterConfigMode() {
	}

	protected void exitConfigMode() {
	}

	public Workspace getWorkspaceView() {
		return workspace;
	}

	public Hotseat getHotseat() {
		return hotseat;
	}
}
