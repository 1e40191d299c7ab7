/*
 * Carries the description of an online folder to create: its id, a name resource id, an icon
 * package and icon name, clear-all and name-changeable flags, and the intents of its items.
 * setIntents fills the intent list from a mixed Parcelable list and keeps only the Intent entries.
 * getIntents returns the live list, so the caller and this object share it.
 */
package com.milarix.launcherframework.views.folder.online;

import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;

public class FolderCreationInfo {
    private boolean folderNameChangeable;
    private boolean folderClearAll;
    private long folderId;
    private int folderNameResId;
    private String folderIconPackage;
    private String folderIconName;
    /**
     * Created once per instance and never replaced, so a reference taken from getIntents stays
     * valid after later setIntents calls.
     */
    private ArrayList<Intent> intents = new ArrayList<Intent>();

    public boolean isClearAll() {
        return folderClearAll;
    }

    public void setClearAll(boolean clearAll) {
        this.folderClearAll = clearAll;
    }

    public void setNameChangeable(boolean changeable) {
        this.folderNameChangeable = changeable;
    }

    public ArrayList<Intent> getIntents() {
        return intents;
    }

    /**
     * A null argument leaves the current intents untouched. Otherwise the list is replaced by the
     * Intent elements in their given order, and other Parcelables are dropped. For example,
     * [Intent A, Bundle, Intent B] yields [A, B].
     */
    public void setIntents(ArrayList<Parcelable> folderIntentList) {
        if (folderIntentList != null) {
            // Clears in place instead of assigning a new list, so holders of the old reference see
            // the new contents.
            intents.clear();
            for (Parcelable object : folderIntentList) {
                if (object instanceof Intent) {
                    intents.add((Intent) object);
                }
            }
        }
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getFolderNameResId() {
        return folderNameResId;
    }

    public void setFolderNameResId(int folderNameResId) {
        this.folderNameResId = folderNameResId;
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
}
