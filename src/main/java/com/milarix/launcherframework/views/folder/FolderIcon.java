package com.milarix.launcherframework.views.folder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.launcher.sdk10.FolderInfo;
import com.android.launcher.sdk10.UserFolderInfo;
import com.milarix.launcherframework.R;
import com.milarix.launcherframework.nodes.IconNode;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.folder.online.OnlineFolderIcon;
import com.milarix.launcherframework.views.folder.online.OnlineFolderInfo;
import com.milarix.launcherframework.views.folder.online.OnlineFolderView;
import com.milarix.uiengine.events.TouchEvent;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchableNode;

/**
 * A folder on the home screen: its icon over its title. A tap opens the folder; the icon fades out
 * while the folder opens and back in while it closes.
 */
public class FolderIcon extends IconNode {

	protected final LauncherScene scene;
	private Folder folder;

	protected FolderIcon(LauncherScene scene, UserFolderInfo info, Bitmap icon, int width, int height) {
		super(info, icon, width, height);
		this.scene = scene;
	}

	public static FolderIcon create(LauncherScene scene, UserFolderInfo info, int width, int height) {
		if (info instanceof OnlineFolderInfo) {
			return new OnlineFolderIcon(scene, (OnlineFolderInfo) info, width, height);
		}
		return new FolderIcon(scene, info, placeholder(scene), width, height);
	}

	protected static Bitmap placeholder(LauncherScene scene) {
		return BitmapFactory.decodeResource(scene.getContext().getResources(), R.drawable.folder_icon);
	}

	/**
	 * The icon that shows the folder in the scene, or null.
	 */
	public static FolderIcon find(Node node, FolderInfo info) {
		if (node instanceof FolderIcon && ((FolderIcon) node).getInfo() == info) {
			return (FolderIcon) node;
		}
		for (int i = 0; node != null && i < node.getChildrenCount(); i++) {
			FolderIcon found = find(node.getChildAt(i), info);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public UserFolderInfo getFolderInfo() {
		return (UserFolderInfo) info;
	}

	/**
	 * The open folder, or null.
	 */
	public Folder getFolder() {
		return folder;
	}

	@Override
	public void onClick(TouchableNode source, TouchEvent event) {
		open();
	}

	public void open() {
		if (folder == null) {
			folder = info instanceof OnlineFolderInfo ? new OnlineFolderView(scene, this) : new Folder(scene, this);
			folder.open();
		}
	}

	/**
	 * The folder has closed and left the scene.
	 */
	void onFolderClosed() {
		folder = null;
	}

	public void onOpenAnimationStart() {
		setOpacity(1);
	}

	public void onOpenAnimationUpdate(float percent) {
		setOpacity(1 - percent);
	}

	public void onOpenAnimationEnd(boolean opened) {
		setOpacity(opened ? 0 : 1);
	}

	public void onCloseAnimationStart() {
		setOpacity(0);
	}

	public void onCloseAnimationUpdate(float percent) {
		setOpacity(percent);
	}

	public void onCloseAnimationEnd() {
		setOpacity(1);
	}
}
