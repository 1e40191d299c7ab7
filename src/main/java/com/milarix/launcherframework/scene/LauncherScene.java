package com.milarix.launcherframework.scene;

import android.app.Activity;
import android.content.Context;

import com.android.launcher.sdk10.FolderInfo;
import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.Launcher;
import com.android.launcher.sdk10.LauncherModel;
import com.android.launcher.sdk10.ShortcutInfo;
import com.android.launcher.sdk10.UserFolderInfo;
import com.milarix.launcherframework.nodes.IconNode;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.launcherframework.views.HomeScreen;
import com.milarix.launcherframework.views.folder.FolderIcon;
import com.milarix.uiengine.nodes.TouchLayer;

import java.util.ArrayList;

/**
 * The scene that a Launcher's stage runs.
 */
public abstract class LauncherScene extends TouchLayer {

	protected final Activity activity;

	public LauncherScene(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	/**
	 * The installed apps, in a new list on each call.
	 */
	public ArrayList<ItemInfo> getAppList() {
		return new ArrayList<ItemInfo>(LauncherModel.loadAllApps(activity));
	}

	public Context getContext() {
		return activity;
	}

	/**
	 * The home screen: the workspace, the hotseat and what stands with them.
	 */
	public abstract HomeScreen getHomeScreen();

	/**
	 * The node that shows an item in a cell of width x height: a folder's icon, or the item's.
	 */
	public ItemNode createItemNode(ItemInfo info, float width, float height) {
		if (info instanceof UserFolderInfo) {
			return FolderIcon.create(this, (UserFolderInfo) info, (int) width, (int) height);
		}
		return new IconNode((ShortcutInfo) info, ((Launcher) activity).getIconCache(), (int) width, (int) height);
	}

	/**
	 * Takes a folder's icon off the home screen.
	 */
	public void removeFolder(FolderInfo folder) {
		FolderIcon icon = FolderIcon.find(this, folder);
		if (icon != null) {
			icon.removeFromParent();
		}
	}

	public void onSizeChanged(int width, int height) {
		setSize(width, height);
	}

	/**
	 * Shows a stored item that came while the scene runs.
	 */
	public abstract void bindItem(ItemInfo info);
}
