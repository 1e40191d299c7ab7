package com.android.launcher.sdk10;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder that the user fills with shortcuts; its listeners hear of each item that leaves it.
 */
public class UserFolderInfo extends FolderInfo {

	public interface FolderListener {
		void onItemRemoved(ShortcutInfo item);
	}

	public final ArrayList<ShortcutInfo> contents = new ArrayList<ShortcutInfo>();

	public final ArrayList<FolderListener> listeners = new ArrayList<FolderListener>();

	public UserFolderInfo() {
		itemType = LauncherSettings.Favorites.ITEM_TYPE_USER_FOLDER;
	}

	@Override
	public List<ShortcutInfo> getContents() {
		return contents;
	}

	public void remove(ItemInfo item) {
		if (contents.remove(item)) {
			for (FolderListener listener : listeners) {
				listener.onItemRemoved((ShortcutInfo) item);
			}
		}
	}
}
