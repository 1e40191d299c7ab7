package com.milarix.launcherframework.scene;

import android.app.Activity;

import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.Launcher;
import com.android.launcher.sdk10.LauncherModel;
import com.android.launcher.sdk10.ShortcutInfo;
import com.milarix.launcherframework.nodes.IconNode;
import com.milarix.launcherframework.nodes.ItemNode;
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

	/**
	 * The node that shows an item in a cell of width x height.
	 */
	public ItemNode createItemNode(ShortcutInfo info, float width, float height) {
		return new IconNode(info, ((Launcher) activity).getIconCache(), (int) width, (int) height);
	}

	public void onSizeChanged(int width, int height) {
		setSize(width, height);
	}

	/**
	 * Shows the screen preview, where the scene has one.
	 */
	public void showPreview() {
	}

	/**
	 * Shows a stored item that came while the scene runs.
	 */
	public abstract void bindItem(ItemInfo info);
}
