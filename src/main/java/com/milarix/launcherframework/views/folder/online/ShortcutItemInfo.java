/*
 * A plain holder for one shortcut shown in an online folder: a name or name resource id, an icon
 * given by package and name or as a bitmap, the owning folder id, a weight, a fixed marker and the
 * launch intent. Nothing is validated. Unset references stay null and unset numbers stay 0, so
 * readers must handle both the name and resource id forms.
 */
package com.milarix.launcherframework.views.folder.online;

import android.content.Intent;
import android.graphics.Bitmap;

public class ShortcutItemInfo {
    private String shortcutName;
    private int shortcutNameResId;
    private String shortcutIconPackage;
    private String shortcutIconName;
    private Bitmap icon;
    private long folderId;
    /**
     * Stored exactly as given. The class itself neither sorts by it nor range-checks it.
     */
    private int weight;
    private int fixed;
    private Intent intent;

    public String getShortcutName() {
        return shortcutName;
    }

    public void setShortcutName(String name) {
        this.shortcutName = name;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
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

    /**
     * Returns the raw int passed to setFixed rather than a boolean, so callers compare the number.
     * It is 0 until set.
     */
    public int isFixed() {
        return fixed;
    }

    public void setFixed(int fixed) {
        this.fixed = fixed;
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

    /**
     * Returns the stored Intent reference itself, so changes made through it affect this holder.
     */
    public Intent getIntent() {
        return intent;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }
}
