package com.milarix.launcherframework.views.folder.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Parcelable;

import com.android.launcher.sdk10.LauncherModel;
import com.android.launcher.sdk10.LauncherSettings;
import com.android.launcher.sdk10.ShortcutInfo;
import com.milarix.launcherframework.R;
import com.milarix.launcherframework.logcat.LogUtils;
import com.milarix.launcherframework.scene.LauncherScene;
import com.milarix.launcherframework.views.folder.FolderIcon;
import com.milarix.uiengine.backends.android.UIAndroidHelper;
import com.milarix.uiengine.nodes.Node;
import com.milarix.uiengine.nodes.TouchLayer;
import com.milarix.uiengine.nodes.UIStage;

import java.util.ArrayList;

/**
 * Takes com.milarix.launcher.action.UPDATE_ONLINE_FOLDER for the running home screen: type 0 creates
 * the online folder "folder_id" (name "folder_name", icon "folder_icon_package"/"folder_icon_name")
 * on the first free cell, 3 updates it and 2 deletes it. Each child of "folder_child_intents" becomes
 * an entry: type 2 a plus item (putPlusInfoExtras), type 0 the app of a package (putPackageExtras),
 * any other an app's launch intent; an entry the folder already holds is kept once.
 * "folder_clear_all" empties the folder first.
 */
public class OnlineFolderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		LogUtils.debug("OnlineFolderReceiver", OnlineFolderUtils.describeUpdateExtras(intent));
		UIAndroidHelper.runOnGdxUiThread(new Runnable() {
			@Override
			public void run() {
				TouchLayer scene = UIStage.getInstance().getCurrentScene();
				if (scene instanceof LauncherScene) {
					apply(context, (LauncherScene) scene, intent);
				}
			}
		});
	}

	static void apply(Context context, LauncherScene scene, Intent intent) {
		long folderId = intent.getLongExtra("folder_id", -1000L);
		int type = intent.getIntExtra("type", -1);
		OnlineFolderInfo folder = find(scene, folderId);
		if (type == 2 && folder != null) {
			if (folder.getOnlineIcon().getFolder() != null) {
				folder.getOnlineIcon().getFolder().close();
			}
			OnlineFolderUtils.deleteEntries(context, folder);
			LauncherModel.deleteItemFromDatabase(context, folder);
			scene.removeFolder(folder);
		} else if (type == 0 || type == 3 && folder != null) {
			FolderCreationInfo creation = new FolderCreationInfo();
			creation.setFolderId(folderId);
			creation.setFolderNameResId(intent.getIntExtra("folder_name", R.string.game_folder_name));
			creation.setFolderIconPackage(intent.getStringExtra("folder_icon_package"));
			creation.setFolderIconName(intent.getStringExtra("folder_icon_name"));
			creation.setClearAll(intent.getBooleanExtra("folder_clear_all", false));
			creation.setIntents(intent.<Parcelable>getParcelableArrayListExtra("folder_child_intents"));
			if (folder == null) {
				folder = new OnlineFolderInfo();
				folder.setFolderId(folderId);
				folder.setFolderIconPackage(creation.getFolderIconPackage());
				folder.setFolderIconName(creation.getFolderIconName());
				folder.container = LauncherSettings.Favorites.CONTAINER_DESKTOP;
				try {
					folder.title = context.getString(creation.getFolderNameResId());
				} catch (Resources.NotFoundException e) {
					folder.title = context.getString(R.string.game_folder_name);
				}
				scene.bindItem(folder);
			} else if (creation.isClearAll()) {
				folder.clearItems();
				OnlineFolderUtils.deleteEntries(context, folder);
			}
			for (Intent child : creation.getIntents()) {
				addEntry(context, folder, child);
			}
		}
	}

	private static OnlineFolderInfo find(Node node, long folderId) {
		if (node instanceof OnlineFolderIcon) {
			OnlineFolderInfo info = (OnlineFolderInfo) ((FolderIcon) node).getFolderInfo();
			return info.getFolderId() == folderId ? info : null;
		}
		for (int i = 0; i < node.getChildrenCount(); i++) {
			OnlineFolderInfo found = find(node.getChildAt(i), folderId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void addEntry(Context context, OnlineFolderInfo folder, Intent child) {
		ShortcutInfo entry;
		if (child.getIntExtra("type", -1) == 2) {
			ShortcutItemInfo item = OnlineFolderUtils.parsePlusInfo(child);
			OnlineFolderPlusInfo plus = new OnlineFolderPlusInfo();
			plus.title = item.getShortcutName() != null ? item.getShortcutName() : context.getString(item.getShortcutNameResId());
			plus.intent = item.getIntent();
			plus.setIcon(item.getIcon());
			plus.setFolderId(folder.getFolderId());
			plus.setShortcutNameResId(item.getShortcutNameResId());
			plus.setShortcutIconPackage(item.getShortcutIconPackage());
			plus.setShortcutIconName(item.getShortcutIconName());
			plus.setFixed(item.isFixed());
			plus.setWeight(item.getWeight());
			plus.setFavoritesInfoId(folder.id);
			entry = plus;
		} else {
			Intent launch = child.getIntExtra("type", -1) == 0
					? OnlineFolderUtils.getLaunchIntent(context, child.getStringExtra("package")) : child;
			PackageManager packageManager = context.getPackageManager();
			ResolveInfo activity = launch != null ? packageManager.resolveActivity(launch, 0) : null;
			if (activity == null) {
				return;
			}
			OnlineFolderInfo2 app = new OnlineFolderInfo2();
			app.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
			app.title = activity.loadLabel(packageManager);
			app.intent = launch;
			app.setFolderId(folder.getFolderId());
			app.setFavoritesInfoId(folder.id);
			entry = app;
		}
		for (ShortcutInfo held : new ArrayList<ShortcutInfo>(folder.contents)) {
			if (held.intent != null && entry.intent != null && held.intent.toUri(0).equals(entry.intent.toUri(0))) {
				return;
			}
		}
		entry.container = folder.id;
		folder.contents.add(entry);
		if (entry instanceof OnlineFolderPlusInfo) {
			OnlineFolderUtils.addOrUpdateOnlineFolderPlusInfo(context, (OnlineFolderPlusInfo) entry);
		} else {
			OnlineFolderUtils.addOrUpdateOnlineFolderInfo(context, (OnlineFolderInfo2) entry);
		}
	}
}
