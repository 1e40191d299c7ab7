package com.milarix.launcherframework.scene;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.content.Context;

import com.android.launcher.sdk10.FolderInfo;
import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.Launcher;
import com.android.launcher.sdk10.LauncherModel;
import com.android.launcher.sdk10.ShortcutInfo;
import com.android.launcher.sdk10.UserFolderInfo;
import com.milarix.launcherframework.nodes.IconNode;
import com.milarix.launcherframework.nodes.ItemNode;
import com.milarix.launcherframework.resources.utils.DrawableUtils;
import com.milarix.launcherframework.wallpaper.LiveWallpaperManager;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.Sprite;
import com.milarix.launcherframework.views.HomeScreen;
import com.milarix.launcherframework.views.folder.FolderIcon;
import com.milarix.uiengine.nodes.TouchLayer;

import java.util.ArrayList;

/**
 * The scene that a Launcher's stage runs.
 */
public abstract class LauncherScene extends TouchLayer {

	protected final Activity activity;
	protected final LiveWallpaperManager wallpaperManager = LiveWallpaperManager.getInstance();

	/**
	 * The still system wallpaper, twice the scene wide, behind everything else; moved by the
	 * wallpaper offsets. Null for a live wallpaper, which shows behind the window itself.
	 */
	protected Node wallpaperNode;
	protected float wallpaperOffsetX;
	protected float wallpaperOffsetY;
	protected float sceneHeight;

	public LauncherScene(Activity activity) {
		this.activity = activity;
		sceneHeight = getHeight();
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
		sceneHeight = height;
		showWallpaper();
	}

	/**
	 * Shows the system wallpaper as it is now.
	 */
	protected void showWallpaper() {
		if (wallpaperNode != null) {
			wallpaperNode.removeFromParent();
			wallpaperNode.dispose();
			wallpaperNode = null;
		}
		Drawable drawable = wallpaperManager.getWallpaperInfo() == null ? wallpaperManager.getWallpaperDrawable() : null;
		if (drawable == null) {
			return;
		}
		Bitmap bitmap = DrawableUtils.drawableToBitmap(drawable, (int) (getWidth() * 2), (int) sceneHeight);
		wallpaperManager.releaseWallpaperDrawable();
		Sprite sprite = new Sprite(IconNode.toTexture(bitmap));
		sprite.ignoreAnchorPointForPosition(true);
		sprite.setSize(getWidth() * 2, sceneHeight);
		sprite.setPosition(wallpaperOffsetX, wallpaperOffsetY);
		addChild(sprite, -20);
		wallpaperNode = sprite;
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
