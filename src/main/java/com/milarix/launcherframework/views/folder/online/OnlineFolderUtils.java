/*
 * Connects launcher online folders to other components and to the online-folders table. The two
 * send methods broadcast a folder's placement, type and child intents under one shared action, and
 * the describe methods turn those same extras back into log text. putPackageExtras and
 * putPlusInfoExtras tag child intents with type 0 or 2, the two types describeChildIntents
 * expands, while parsePlusInfo reads a plus entry back out of an intent. The add methods write
 * rows flagged by isPlus, loadEntries reads them back into a folder's contents, and the delete
 * methods remove them, all keyed by the folder's favorites id. The remaining helpers resolve
 * package contexts, launch intents and icon bytes.
 */
package com.milarix.launcherframework.views.folder.online;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.launcher.sdk10.FolderInfo;
import com.android.launcher.sdk10.IconCache;
import com.android.launcher.sdk10.ItemInfo;
import com.android.launcher.sdk10.Launcher;
import com.android.launcher.sdk10.LauncherSettings;
import com.android.launcher.sdk10.ShortcutInfo;
import com.milarix.launcherframework.R;
import com.milarix.launcherframework.logcat.LogUtils;
import com.milarix.uiengine.backends.android.UIAndroidHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class OnlineFolderUtils {

    /**
     * Broadcasts where a folder sits and what it holds, falling back to
     * UIAndroidHelper.getContext() for a null context. The span X value travels as folder_row and
     * span Y as folder_column, and the child intent list is passed exactly as
     * geometryInfo.getIntents() returns it.
     */
    public static void sendUpdateOnlineFolderBroadcast(Context context,
            FolderPlacementInfo geometryInfo) {
        if (context == null) {
            context = UIAndroidHelper.getContext();
        }
        Intent intent = new Intent("com.milarix.launcher.action.UPDATE_ONLINE_FOLDER");
        intent.putExtra("folder_id", geometryInfo.getFolderId());
        intent.putExtra("screen", geometryInfo.getScreen());
        intent.putExtra("cellX", geometryInfo.getCellX());
        intent.putExtra("cellY", geometryInfo.getCellY());
        intent.putExtra("folder_row", geometryInfo.getSpanX());
        intent.putExtra("folder_column", geometryInfo.getSpanY());
        intent.putExtra("folder_child_intents", geometryInfo.getIntents());
        intent.putExtra("type", geometryInfo.getType());
        LogUtils.debug("abcdef", "OnlineFolderUtils.sendUpdateOnlineFolderBroadcast()====" + describeUpdateExtras(intent));
        context.sendBroadcast(intent);
    }

    /**
     * Uses the same action as an update, with type set to 2 and row and column fixed at 3 and 4
     * whatever the folder's size. No child intents are attached, so the log line shows
     * folder_child_intents=[].
     */
    public static void sendDeleteOnlineFolderBroadcast(Context context,
            OnlineFolderInfo folder) {
        if (context == null) {
            context = UIAndroidHelper.getContext();
        }
        Intent intent = new Intent("com.milarix.launcher.action.UPDATE_ONLINE_FOLDER");
        intent.putExtra("folder_id", folder.getFolderId());
        intent.putExtra("screen", folder.screen);
        intent.putExtra("cellX", folder.cellX);
        intent.putExtra("cellY", folder.cellY);
        intent.putExtra("folder_row", 3);
        intent.putExtra("folder_column", 4);
        intent.putExtra("type", 2);
        LogUtils.debug("abcdef", "OnlineFolderUtils.sendDeleteOnlineFolderBroadcast()====" + describeUpdateExtras(intent));
        context.sendBroadcast(intent);
    }

    /**
     * Collects the intent of each ShortcutInfo child in content order. Other item kinds and
     * shortcuts with a null intent are skipped, so the list can be shorter than the contents, and
     * it is empty for an empty folder. The capacity is presized to the full content count.
     */
    public static ArrayList<Intent> getFolderIntents(FolderInfo f) {
        ArrayList<Intent> intents = new ArrayList<Intent>(f.getContents().size());
        for (ItemInfo i : f.getContents()) {
            if (i instanceof ShortcutInfo) {
                if (((ShortcutInfo) i).intent != null) {
                    intents.add(((ShortcutInfo) i).intent);
                }
            }
        }
        return intents;
    }

    /**
     * Reads a plus entry from extras stored under the keys putPlusInfoExtras uses. Missing values
     * fall back to defaults: folder id -1000, the game_folder_name string resource for the name
     * id, 0 for fixed and weight, and null for the strings, the icon and the inner intent.
     */
    public static ShortcutItemInfo parsePlusInfo(Intent intent) {

        ShortcutItemInfo info = new ShortcutItemInfo();
        info.setFolderId(intent.getLongExtra("folder_id", -1000L));
        info.setShortcutNameResId(intent.getIntExtra("shortcut_name_id", R.string.game_folder_name));
        info.setShortcutIconName(intent.getStringExtra("shortcut_icon_name"));
        info.setShortcutName(intent.getStringExtra("shortcut_name"));
        info.setShortcutIconPackage(intent.getStringExtra("shortcut_icon_package"));
        info.setIcon((Bitmap) intent.getParcelableExtra("shortcut_icon"));
        info.setFixed(intent.getIntExtra("fixed", 0));
        info.setWeight(intent.getIntExtra("weight", 0));
        info.setIntent((Intent) intent.getParcelableExtra("intent"));
        return info;
    }

    /**
     * Writes a plus entry as a row of the online-folders table. isPlus is set to 1 so that
     * loadEntries rebuilds the row as an OnlineFolderPlusInfo. The title must be non-null because
     * toString() is called on it, and the activity context must be a Launcher for the cast to
     * succeed. The intent is stored as its toUri(0) string, which is the form loadEntries parses
     * and deleteEntry matches on.
     */
    public static void addOrUpdateOnlineFolderPlusInfo(Context context, OnlineFolderPlusInfo plusInfo) {
        LogUtils.debug("abcdef", "OnlineFolderUtils.addOrUpdateOnlineFolderPlusInfo()====" + plusInfo.getFolderId());

        Launcher launcher = (Launcher) UIAndroidHelper.getActivityContext();
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("folderId", plusInfo.getFolderId());

        values.put("shortcutNameResId", plusInfo.getShortcutNameResId());
        values.put("shortcutName", plusInfo.title.toString());
        values.put("shortcutIconPackage", plusInfo.getShortcutIconPackage());
        values.put("shortcutIconName", plusInfo.getShortcutIconName());
        values.put("fixed", plusInfo.getFixed());
        values.put("weight", plusInfo.getWeight());
        values.put("intent", plusInfo.intent != null ? plusInfo.intent.toUri(0) : null);

        // The icon cache lookup only decides whether an icon exists. Only then is getIcon(null)
        // handed to putBitmap, which still skips a null or recycled bitmap and leaves the bitmap
        // column unset.
        if (plusInfo.getIcon(launcher.getIconCache()) != null) {
            putBitmap(values, plusInfo.getIcon((IconCache) null));
        }
        values.put("favoritesInfoId", plusInfo.getFavoritesInfoId());
        values.put("isPlus", 1);
        resolver.insert(LauncherSettings.OnlineFolders.CONTENT_URI, values);
        LogUtils.debug("abcdef", "OnlineFolderUtils.addOrUpdateOnlineFolderPlusInfo()====" + values);
    }

    /**
     * Writes an app entry with isPlus 0, holding only the folder id, name, intent, icon and
     * favorites id. The plus-only columns are never put here, which matches loadEntries reading
     * them only for isPlus 1 rows. The title, Launcher and toUri(0) rules of the plus variant
     * apply here as well.
     */
    public static void addOrUpdateOnlineFolderInfo(Context context, OnlineFolderInfo2 folderInfo2) {
        LogUtils.debug("abcdef", "OnlineFolderUtils.addOrUpdateOnlineFolderPlusInfo()====" + folderInfo2.getFolderId());

        Launcher launcher = (Launcher) UIAndroidHelper.getActivityContext();
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("folderId", folderInfo2.getFolderId());
        values.put("shortcutName", folderInfo2.title.toString());
        values.put("intent", folderInfo2.intent != null ? folderInfo2.intent.toUri(0) : null);
        if (folderInfo2.getIcon(launcher.getIconCache()) != null) {
            putBitmap(values, folderInfo2.getIcon((IconCache) null));
        }
        values.put("favoritesInfoId", folderInfo2.getFavoritesInfoId());
        values.put("isPlus", 0);
        resolver.insert(LauncherSettings.OnlineFolders.CONTENT_URI, values);
        LogUtils.debug("abcdef", "OnlineFolderUtils.addOrUpdateOnlineFolderPlusInfo()====" + values);
    }

    /**
     * Encodes the bitmap as PNG into a buffer that starts at four bytes per pixel and grows if
     * needed. For example, a 48 × 48 icon starts the buffer at 9216 bytes. On an IOException it
     * logs and returns null, and putBitmap then stores that null under the bitmap key.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException e) {
            LogUtils.error("Favorite", "Could not write icon");
            return null;
        }
    }

    /**
     * Adds the PNG bytes under the bitmap key only for a live bitmap. A null or recycled one
     * leaves the values untouched.
     */
    public static void putBitmap(ContentValues value, Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            byte[] data = bitmapToBytes(bitmap);
            value.put("bitmap", data);
        }

    }

    /**
     * Returns a context for another package, created with flags that include its code and ignore
     * security checks. It returns null when the name is null, empty or not installed. The
     * null-context fallback only runs for a non-empty name.
     */
    public static Context getPackageContext(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            try {
                if (context == null) {
                    context = UIAndroidHelper.getContext();
                }
                return context.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY | Context.CONTEXT_INCLUDE_CODE);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Tries the package's launcher intent first, then an intent naming its first MAIN/DEFAULT
     * activity, and returns null when neither exists. The fallback intent sets only the component,
     * with no action, category or flags.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        if (context == null) {
            context = UIAndroidHelper.getContext();
        }
        final PackageManager pm = context.getPackageManager();
        Intent i = pm.getLaunchIntentForPackage(packageName);
        if (i == null) {
            // No launcher entry: fall back to a MAIN/DEFAULT activity of the package.
            ResolveInfo r = findMainActivity(pm, packageName);
            if (r != null) {
                i = new Intent();
                i.setComponent(new ComponentName(packageName, r.activityInfo.name));
            }
        }
        return i;
    }

    /**
     * Scans every MAIN/DEFAULT activity the package manager reports and returns the first one
     * owned by the package. The found flag is needed because info still holds the last entry
     * visited when the loop ends without a match; without it, that unrelated activity would be
     * returned. A null or empty query result gives null.
     */
    private static ResolveInfo findMainActivity(PackageManager packageManager, String packageName) {
        boolean isfinded = false;
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_DEFAULT);
        List<ResolveInfo> apps = packageManager.queryIntentActivities(mainIntent, 0);
        ResolveInfo info = null;
        int count = 0;
        if (null != apps) {
            count = apps.size();
            for (int i = 0; i < count; ++i) {
                info = apps.get(i);
                ActivityInfo activityInfo = info.activityInfo;
                if (packageName.equals(activityInfo.packageName)) {
                    isfinded = true;
                    break;
                }
            }
        }

        return isfinded ? info : null;
    }


    /**
     * Formats the update extras in a fixed order, with -1 for any missing number and a comma after
     * every field, trailing one included. For example, a delete of folder 7 at screen 0, cell 1,2
     * logs
     * folder_id=7,type=2,screen=0,cellX=1,cellY=2,folder_row=3,folder_column=4,folder_child_intents=[],
     */
    public static String describeUpdateExtras(Intent data) {
        StringBuilder sb = new StringBuilder();
        long folder_id = data.getLongExtra("folder_id", -1);
        sb.append("folder_id=").append(folder_id).append(",");
        int type = data.getIntExtra("type", -1);
        sb.append("type=").append(type).append(",");
        int screen = data.getIntExtra("screen", -1);
        sb.append("screen=").append(screen).append(",");
        int cellX = data.getIntExtra("cellX", -1);
        sb.append("cellX=").append(cellX).append(",");
        int cellY = data.getIntExtra("cellY", -1);
        sb.append("cellY=").append(cellY).append(",");

        int folder_row = data.getIntExtra("folder_row", -1);
        sb.append("folder_row=").append(folder_row).append(",");
        int folder_column = data.getIntExtra("folder_column", -1);
        sb.append("folder_column=").append(folder_column).append(",");
        ArrayList<Parcelable> folder_child_intents = data.getParcelableArrayListExtra("folder_child_intents");
        sb.append("folder_child_intents=[");
        // A missing or empty list prints as empty brackets.
        if (folder_child_intents != null && folder_child_intents.size() > 0) {
            String describeChildIntents = describeChildIntents(folder_child_intents);
            sb.append(describeChildIntents);
        }
        sb.append("],");
        return sb.toString();
    }

    /**
     * Formats a clear request's extras in the same style. folder_name is read as an int, icon
     * package and name print null when absent, and folder_clear_all defaults to false.
     */
    public static String describeClearExtras(Intent data) {
        StringBuilder sb = new StringBuilder();
        long folder_id = data.getLongExtra("folder_id", -1);
        sb.append("folder_id=").append(folder_id).append(",");
        int folder_name = data.getIntExtra("folder_name", -1);
        sb.append("folder_name=").append(folder_name).append(",");
        String folder_icon_package = data.getStringExtra("folder_icon_package");
        sb.append("folder_icon_package=").append(folder_icon_package).append(",");
        String folder_icon_name = data.getStringExtra("folder_icon_name");
        sb.append("folder_icon_name=").append(folder_icon_name).append(",");
        boolean folder_clear_all = data.getBooleanExtra("folder_clear_all", false);
        sb.append("folder_clear_all=").append(folder_clear_all).append(",");
        ArrayList<Parcelable> folder_child_intents = data.getParcelableArrayListExtra("folder_child_intents");
        sb.append("folder_child_intents=[");
        if (folder_child_intents != null && folder_child_intents.size() > 0) {
            String describeChildIntents = describeChildIntents(folder_child_intents);
            sb.append(describeChildIntents);
        }
        sb.append("],");
        return sb.toString();
    }

    /**
     * Writes each child as a bracketed group, with commas between groups but none after the last,
     * and every element is cast to Intent. Type 0 adds package and intent, type 2 adds the plus
     * fields, and any other type prints only its type. For example, a type 0 child with package p
     * and no intent, then a type 5 child, give [type=0,package=p,intent=null],[type=5,]
     */
    public static String describeChildIntents(ArrayList<Parcelable> folder_child_intents) {
        StringBuilder sb = new StringBuilder();
        // A null or empty list gives an empty string.
        if (folder_child_intents == null || folder_child_intents.size() == 0) {
        } else {
            for (int i = 0; i < folder_child_intents.size(); i++) {
                Intent intent = (Intent) folder_child_intents.get(i);
                sb.append("[");
                int type = intent.getIntExtra("type", -1);
                sb.append("type=").append(type).append(",");
                switch (type) {
                    case 0:
                        String package1 = intent.getStringExtra("package");
                        sb.append("package=").append(package1).append(",");
                        Parcelable intentp = intent.getParcelableExtra("intent");
                        sb.append("intent=").append(intentp);
                        break;
                    case 2:
                        String shortcut_name = intent.getStringExtra("shortcut_name");
                        sb.append("shortcut_name=").append(shortcut_name).append(",");
                        int shortcut_name_id = intent.getIntExtra("shortcut_name_id", -1);
                        sb.append("shortcut_name_id=").append(shortcut_name_id).append(",");
                        String shortcut_icon_name = intent.getStringExtra("shortcut_icon_name");
                        sb.append("shortcut_icon_name=").append(shortcut_icon_name).append(",");
                        Parcelable shortcut_icon = intent.getParcelableExtra("shortcut_icon");
                        sb.append("shortcut_icon=").append(shortcut_icon).append(",");
                        int fixed = intent.getIntExtra("fixed", -1);
                        sb.append("fixed=").append(fixed).append(",");
                        int weight = intent.getIntExtra("weight", -1);
                        sb.append("weight=").append(weight).append(",");
                        Parcelable intent_plus = intent.getParcelableExtra("intent");
                        sb.append("intent=").append(intent_plus);
                        break;
                }
                sb.append("]");
                if (i != folder_child_intents.size() - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }

    /**
     * Marks a child intent as a plus entry with type 2 and copies the entry's fields under the
     * keys that parsePlusInfo reads. A null entry leaves the target intent unchanged.
     */
    public static void putPlusInfoExtras(ShortcutItemInfo shortcutInfo, Intent to) {
        if (shortcutInfo != null) {
            to.putExtra("type", 2);
            to.putExtra("folder_id", shortcutInfo.getFolderId());
            to.putExtra("shortcut_name_id", shortcutInfo.getShortcutNameResId());
            to.putExtra("shortcut_icon_name", shortcutInfo.getShortcutIconName());
            to.putExtra("shortcut_name", shortcutInfo.getShortcutName());
            to.putExtra("shortcut_icon_package", shortcutInfo.getShortcutIconPackage());
            to.putExtra("shortcut_icon", shortcutInfo.getIcon());
            to.putExtra("fixed", shortcutInfo.isFixed());
            to.putExtra("weight", shortcutInfo.getWeight());
            // The inner intent is passed as a copy made with the Intent copy constructor, so later
            // changes to the entry's own intent don't reach the extra.
            to.putExtra("intent", new Intent(shortcutInfo.getIntent()));
        }
    }

    /**
     * Marks a child intent as a package entry with type 0. No intent extra is set, so
     * describeChildIntents prints intent=null for it unless the caller adds one.
     */
    public static void putPackageExtras(String packageName, Intent to) {
        to.putExtra("type", 0);
        to.putExtra("package", packageName);
    }

    /**
     * Fills the online folder with its entries of the online-folders table, in the order they were
     * stored: its apps (isPlus 0) and its plus items (isPlus 1).
     */
    public static void loadEntries(Context context, OnlineFolderInfo folder) {
        // Rows are matched by the folder's own id stored as favoritesInfoId and are sorted by _id.
        Cursor c = context.getContentResolver().query(LauncherSettings.OnlineFolders.CONTENT_URI, null,
                "favoritesInfoId=?", new String[] { String.valueOf(folder.id) }, "_id");
        try {
            while (c.moveToNext()) {
                ShortcutInfo entry;
                long folderId = c.getLong(c.getColumnIndexOrThrow("folderId"));
                // isPlus 1 rows become OnlineFolderPlusInfo and get the plus-only columns. Any
                // other value becomes an app entry, and only app entries are given the application
                // item type.
                if (c.getInt(c.getColumnIndexOrThrow("isPlus")) == 1) {
                    OnlineFolderPlusInfo plus = new OnlineFolderPlusInfo();
                    plus.setFolderId(folderId);
                    plus.setFavoritesInfoId(folder.id);
                    plus.setShortcutNameResId(c.getInt(c.getColumnIndexOrThrow("shortcutNameResId")));
                    plus.setShortcutIconPackage(c.getString(c.getColumnIndexOrThrow("shortcutIconPackage")));
                    plus.setShortcutIconName(c.getString(c.getColumnIndexOrThrow("shortcutIconName")));
                    plus.setFixed(c.getInt(c.getColumnIndexOrThrow("fixed")));
                    plus.setWeight(c.getInt(c.getColumnIndexOrThrow("weight")));
                    entry = plus;
                } else {
                    OnlineFolderInfo2 app = new OnlineFolderInfo2();
                    app.setFolderId(folderId);
                    app.setFavoritesInfoId(folder.id);
                    app.itemType = LauncherSettings.Favorites.ITEM_TYPE_APPLICATION;
                    entry = app;
                }
                // A null URI leaves the entry without an intent. An unparsable one skips the row
                // before it reaches the folder, so neither its title nor its folder id is used.
                String uri = c.getString(c.getColumnIndexOrThrow("intent"));
                try {
                    entry.intent = uri != null ? Intent.parseUri(uri, 0) : null;
                } catch (URISyntaxException e) {
                    LogUtils.error("OnlineFolderUtils", "Entry with a bad intent: " + e);
                    continue;
                }
                entry.title = c.getString(c.getColumnIndexOrThrow("shortcutName"));
                // container ties each entry to the folder's favorites row id, the same id the
                // query filtered on.
                entry.container = folder.id;
                // Icon bytes are decoded only when the column holds data. If decoding fails, the
                // null result is passed to setIcon as it is.
                byte[] bitmap = c.getBlob(c.getColumnIndexOrThrow("bitmap"));
                if (bitmap != null) {
                    entry.setIcon(BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length));
                }
                // The folder id is set on every row, so if rows carry different folder ids the
                // last row's id wins, and an empty result leaves the folder id as it was. Entries
                // are appended, so existing contents are kept and a second load adds the rows
                // again.
                folder.setFolderId(folderId);
                folder.contents.add(entry);
            }
        } finally {
            // Closing in finally releases the cursor even when a lookup throws, for example
            // getColumnIndexOrThrow on a missing column.
            c.close();
        }
    }

    /**
     * Deletes the folder's entry for the item from the online-folders table.
     */
    public static void deleteEntry(Context context, OnlineFolderInfo folder, ShortcutInfo item) {
        // Matches the same toUri(0) string the add methods store, so every row of this folder with
        // that intent is removed, app and plus alike. A null intent is matched against an empty
        // string.
        context.getContentResolver().delete(LauncherSettings.OnlineFolders.CONTENT_URI, "favoritesInfoId=? AND intent=?",
                new String[] { String.valueOf(folder.id), item.intent != null ? item.intent.toUri(0) : "" });
    }

    /**
     * Deletes all the folder's entries from the online-folders table.
     */
    public static void deleteEntries(Context context, OnlineFolderInfo folder) {
        // Removes app and plus rows alike, because only favoritesInfoId is filtered.
        context.getContentResolver().delete(LauncherSettings.OnlineFolders.CONTENT_URI, "favoritesInfoId=?",
                new String[] { String.valueOf(folder.id) });
    }
}
