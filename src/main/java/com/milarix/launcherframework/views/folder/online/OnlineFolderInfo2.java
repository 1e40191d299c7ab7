/*
 * An app entry of an online folder: a shortcut that carries its folder id, which is -1 until set,
 * and the id of the favorites row it belongs to; loadEntries fills both.
 */
package com.milarix.launcherframework.views.folder.online;

import com.android.launcher.sdk10.ShortcutInfo;

public class OnlineFolderInfo2 extends ShortcutInfo {
    private long folderId = -1;
    private long favoritesInfoId;

    public long getFavoritesInfoId() {
        return favoritesInfoId;
    }

    public void setFavoritesInfoId(long favoritesInfoId) {
        this.favoritesInfoId = favoritesInfoId;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }


}
