package com.milarix.launcherframework.views.folder.online;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.folder.FolderIcon;

/**
 * An online folder on the home screen: the icon its folder names (a drawable of another package),
 * else the folder placeholder.
 */
public class OnlineFolderIcon extends FolderIcon {

	public OnlineFolderIcon(LauncherScene scene, OnlineFolderInfo info, int width, int height) {
		super(scene, info, loadIcon(scene, info), width, height);
		info.setFolderIcon(this);
	}

	private static Bitmap loadIcon(LauncherScene scene, OnlineFolderInfo info) {
		Context context = OnlineFolderUtils.getPackageContext(scene.getContext(), info.getFolderIconPackage());
		if (context != null && info.getFolderIconName() != null) {
			Resources res = context.getResources();
			int id = res.getIdentifier(info.getFolderIconName(), "drawable", info.getFolderIconPackage());
			Bitmap icon = id != 0 ? BitmapFactory.decodeResource(res, id) : null;
			if (icon != null) {
				return icon;
			}
		}
		return placeholder(scene);
	}
}
