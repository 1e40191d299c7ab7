/*
 * Extends the user folder record with an online folder id, an icon package and icon name, a link
 * to its FolderIcon and an enabled flag. The flag starts true, and OnlineFolderView reads it to
 * decide whether the folder accepts hits. clearItems and removeItems both delete from the database
 * only those items whose container equals this folder's id. They tell every listener about each
 * item, and only after that loop drop the items from contents.
 */
package com.milarix.launcherframework.views.folder.online;

import com.android.launcher.sdk10.LauncherModel;
import com.android.launcher.sdk10.LauncherSettings;
import com.android.launcher.sdk10.ShortcutInfo;
import com.android.launcher.sdk10.UserFolderInfo;
import com.milarix.launcherframework.views.folder.FolderIcon;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.util.ArrayList;

/**
 * Folder info for an online folder. The constructor sets item type ITEM_TYPE_ONLINE_FOLDER and enabled to true.
 */
public class OnlineFolderInfo extends UserFolderInfo {
    private long folderId;
    private String folderIconPackage;
    private String folderIconName;
    private FolderIcon folderIcon;
    private boolean enabled;

    public OnlineFolderInfo() {
        enabled = true;
        itemType = LauncherSettings.Favorites.ITEM_TYPE_ONLINE_FOLDER;
    }

    /**
     * Casts the stored icon, so this returns null when no icon was set. It throws
     * ClassCastException when the stored icon is a FolderIcon that is not an OnlineFolderIcon.
     */
    public OnlineFolderIcon getOnlineIcon() {
        return (OnlineFolderIcon) folderIcon;
    }

    public void setFolderIcon(FolderIcon folderIcon) {
        this.folderIcon = folderIcon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public String getFolderIconPackage() {
        return folderIconPackage;
    }

    public void setFolderIconPackage(String folderIconPackage) {
        this.folderIconPackage = folderIconPackage;
    }

    public String getFolderIconName() {
        return folderIconName;
    }

    public void setFolderIconName(String folderIconName) {
        this.folderIconName = folderIconName;
    }

    public void clearItems() {
        for (ShortcutInfo info : contents) {
            // An item whose container differs from this id is not deleted from the database, but
            // listeners are still told and it is still removed from memory.
            if (info.container == this.id) {
                LauncherModel.deleteItemFromDatabase(UIAndroidHelper.getContext(),
                        info);
            }
            for (int j = 0; j < listeners.size(); j++) {
                listeners.get(j).onItemRemoved(info);
            }
        }
        // Contents are cleared after the loop, because removing them inside the for-each would
        // throw ConcurrentModificationException.
        contents.clear();
    }

    public void removeItems(ArrayList<ShortcutInfo> removeList) {
        for (ShortcutInfo info : removeList) {
            if (info.container == this.id) {
                LauncherModel.deleteItemFromDatabase(UIAndroidHelper.getContext(), info);
            }
            for (int j = 0; j < listeners.size(); j++) {
                listeners.get(j).onItemRemoved(info);
            }
        }
        // removeAll drops every element of contents that equals an entry of removeList, including
        // repeated occurrences.
        contents.removeAll(removeList);
    }
}
