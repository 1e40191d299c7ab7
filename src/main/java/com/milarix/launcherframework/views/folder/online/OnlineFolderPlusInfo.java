/*
 * A plus entry of an online folder: a shortcut that carries its folder id, the favorites row it
 * belongs to, a name resource id, an icon given by package and name, and fixed and weight values.
 * Every number except favoritesInfoId starts at -1 until a setter runs.
 */
package com.milarix.launcherframework.views.folder.online;

import com.android.launcher.sdk10.ShortcutInfo;

public class OnlineFolderPlusInfo extends ShortcutInfo {

    /**
     * loadEntries sets this from the folderId column, and addOrUpdateOnlineFolderPlusInfo writes
     * it back.
     */
    private long folderId = -1;
    private int shortcutNameResId = -1;
    private String shortcutIconPackage;
    private String shortcutIconName;
    /**
     * Fixed and weight are stored as ints in their own columns and read back by loadEntries only
     * for isPlus 1 rows.
     */
    private int fixed = -1;
    private int weight = -1;

    private long favoritesInfoId;

    public long getFavoritesInfoId() {
        return favoritesInfoId;
    }

    public void setFavoritesInfoId(long favoritesInfoId) {
        this.favoritesInfoId = favoritesInfoId;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }


    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getShortcutNameResId() {
        return shortcutNameResId;
    }

    public void setShortcutNameResId(int shortcutNameResId) {
        this.shortcutNameResId = shortcutNameResId;
    }

    public String getShortcutIconPackage() {
        return shortcutIconPackage;
    }

    public void setShortcutIconPackage(String shortcutIconPackage) {
        this.shortcutIconPackage = shortcutIconPackage;
    }

    public String getShortcutIconName() {
        return shortcutIconName;
    }

    public void setShortcutIconName(String shortcutIconName) {
        this.shortcutIconName = shortcutIconName;
    }

    public int getFixed() {
        return fixed;
    }

    public void setFixed(int fixed) {
        this.fixed = fixed;
    }

}
