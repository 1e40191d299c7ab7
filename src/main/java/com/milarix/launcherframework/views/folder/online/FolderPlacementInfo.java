/*
 * Holds where a folder sits and what it contains: screen, cell position, span, folder id, a
 * numeric type code and the item intents. OnlineFolderView fills one after a drag ends and hands
 * it to OnlineFolderUtils for broadcasting. The spans are set only by the constructor, so every
 * instance reports a 3 by 4 span.
 */
package com.milarix.launcherframework.views.folder.online;

import android.content.Intent;

import java.util.ArrayList;

public class FolderPlacementInfo  {
    private int type;
    private long folderId;
    private int screen;
    private int cellX;
    private int cellY;
    private int spanX;
    private int spanY;
    private ArrayList<Intent> intents;

    public FolderPlacementInfo() {
        // Stays -1 until setFolderId is called. Screen and cell coordinates are left at 0.
        folderId = -1L;
        spanX = 3;
        spanY = 4;
        type = 0;
        intents = new ArrayList<Intent>();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public int getScreen() {
        return screen;
    }

    public void setScreen(int screen) {
        this.screen = screen;
    }

    public int getCellX() {
        return cellX;
    }

    public void setCellX(int cellX) {
        this.cellX = cellX;
    }

    public int getCellY() {
        return cellY;
    }

    public void setCellY(int cellY) {
        this.cellY = cellY;
    }

    public ArrayList<Intent> getIntents() {
        return intents;
    }

    /**
     * Stores the given reference as is, so the caller's later changes to that list show through
     * getIntents. A null argument makes getIntents return null.
     */
    public void setIntents(ArrayList<Intent> folderIntentList) {
        this.intents = folderIntentList;
    }

    public int getSpanX() {
        return spanX;
    }

    public int getSpanY() {
        return spanY;
    }

}
