/*
 * Keeps a local pool of try-luck resources (apps, themes, wallpapers and links) and opens one each
 * time it is asked. A TryLuckSuccEvent replaces the whole pool in one content-provider batch,
 * writing each resource to its own cache table plus a row in TryLuckItemTable. showResource then
 * opens the row with the lowest show_count, bumps that count, and requests a new batch when the
 * pool is old or used up. init must run first: it registers this object with EventCenter so both
 * onEvent methods get events, and it loads the flag that decides whether a broadcast still
 * triggers shortcut creation.
 */
package com.melrelix.livesdk.modules.tryluck;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TTryLuckResource;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TTryLuckResourceResp;
import com.melrelix.livesdk.commons.ApplicationContext;
import com.melrelix.livesdk.commons.db.DataProvider;
import com.melrelix.livesdk.commons.eventbus.EventCenter;
import com.melrelix.livesdk.commons.log.Logger;
import com.melrelix.livesdk.commons.log.LoggerFactory;
import com.melrelix.livesdk.commons.moduleframework.AbsManager;
import com.melrelix.livesdk.commons.receiver.BroadcastEvent;
import com.melrelix.livesdk.commons.system.TimeProvider;
import com.melrelix.livesdk.modules.app.AppDetailActivity;
import com.melrelix.livesdk.modules.app.AppInfo;
import com.melrelix.livesdk.modules.app.AppManager;
import com.melrelix.livesdk.modules.app.AppPreference;
import com.melrelix.livesdk.modules.app.table.AppCacheTable;
import com.melrelix.livesdk.modules.stat.StatManager;
import com.melrelix.livesdk.modules.theme.ThemeDetailActivity;
import com.melrelix.livesdk.modules.theme.ThemeInfo;
import com.melrelix.livesdk.modules.theme.ThemeManager;
import com.melrelix.livesdk.modules.theme.table.ThemeTable;
import com.melrelix.livesdk.modules.tryluck.network.TryLuckProtocol;
import com.melrelix.livesdk.modules.tryluck.network.TryLuckService;
import com.melrelix.livesdk.modules.tryluck.table.TryLuckItemTable;
import com.melrelix.livesdk.modules.wallpaper.Wallpaper;
import com.melrelix.livesdk.modules.wallpaper.WallpaperDetailActivity;
import com.melrelix.livesdk.modules.wallpaper.table.WallpaperCacheTable;
import com.melrelix.livesdk.utils.NetworkUtils;
import com.melrelix.livesdk.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TryLuckManager extends AbsManager {
    private static final Logger logger = LoggerFactory.getLogger("TryLuck");
    private static TryLuckManager instance;
    /**
     * Context used for every provider query, broadcast and activity start; taken once from
     * ApplicationContext.
     */
    private Context context;
    /**
     * In-memory copy of the icon-created pref. It is set to true as soon as a shortcut thread
     * starts, so later broadcast events do not start another.
     */
    private boolean iconCreated;

    private TryLuckManager() {
        context = ApplicationContext.getContext();
    }

    /**
     * Builds the single manager lazily; synchronized so concurrent first calls share one instance.
     */
    public static synchronized TryLuckManager getInstance() {
        if (instance == null) {
            instance = new TryLuckManager();
        }
        return instance;
    }

    /**
     * Receives network results once init has registered this manager. A null response or an empty
     * list leaves the existing pool untouched.
     */
    public void onEvent(TryLuckProtocol.TryLuckSuccEvent event) {
        logger.info("onEvent TryLuckSuccEvent!");
        TTryLuckResourceResp resp = event.resp;
        if (resp != null) {
            List<TTryLuckResource> list = resp.getTryLuckResources();
            if (list != null && list.size() > 0) {
                // replace all previously cached try-luck resources with the new batch
                ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
                // The deletes come first in the same batch, so the inserts that follow form the
                // whole new pool. They clear rows tagged with source type 16 from each cache
                // table, plus every try-luck item.
                ops.add(ContentProviderOperation.newDelete(AppCacheTable.contentUri).withSelection("sourceType = ?", new String[]{String.valueOf(16)}).build());
                ops.add(ContentProviderOperation.newDelete(ThemeTable.CONTENT_URI).withSelection("sourceType = ?", new String[]{String.valueOf(16)}).build());
                ops.add(ContentProviderOperation.newDelete(WallpaperCacheTable.CONTENT_URI).withSelection("sourceType = ?", new String[]{String.valueOf(16)}).build());
                ops.add(ContentProviderOperation.newDelete(TryLuckItemTable.CONTENT_URI).build());
                Iterator it = list.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    TTryLuckResource resource = (TTryLuckResource) it.next();
                    ContentValues value = null;
                    String resId = "";
                    String url = resource.getUrl();
                    // Module types other than 1 to 3 match no case, so resId stays empty and only
                    // the type and URL are stored; openResource handles type 4 through that URL.
                    switch (resource.getModuleType()) {
                        case 1:
                            AppInfo app = new AppInfo(resource.getApp(), this.context);
                            // Tagging the row with 16 is what lets the next batch's delete find
                            // and remove it; the theme and wallpaper cases do the same.
                            app.setSourceType(16);
                            value = AppManager.getInstance(context).toContentValues(0, app);
                            ops.add(ContentProviderOperation.newInsert(AppCacheTable.contentUri).withValues(value).build());
                            resId = app.getId();
                            break;
                        case 2:
                            ThemeInfo theme = new ThemeInfo(resource.getTheme(), this.context);
                            theme.setSourceType(16);
                            value = ThemeManager.getInstance(context).toContentValues(0, theme);
                            ops.add(ContentProviderOperation.newInsert(ThemeTable.CONTENT_URI).withValues(value).build());
                            resId = theme.getId();
                            break;
                        case 3:
                            Wallpaper wallpaper = new Wallpaper(resource.getWallpaper(), this.context);
                            wallpaper.setSourceType(16);
                            value = com.melrelix.livesdk.modules.wallpaper.WallpaperManager.getInstance(context).toContentValues(0, wallpaper);
                            ops.add(ContentProviderOperation.newInsert(WallpaperCacheTable.CONTENT_URI).withValues(value).build());
                            resId = wallpaper.getId();
                            break;
                    }
                    // Every resource gets one item row, whatever its type. The row links the type,
                    // the id in that type's cache table and the URL, which pickNextResource reads
                    // back.
                    ContentValues values = new ContentValues();
                    values.put("type", Integer.valueOf(resource.getModuleType()));
                    values.put("resource_id", resId);
                    values.put("url", url);
                    ops.add(ContentProviderOperation.newInsert(TryLuckItemTable.CONTENT_URI).withValues(values).build());
                }
                try {
                    // Any exception is only logged; nothing here retries the write.
                    this.context.getContentResolver().applyBatch(DataProvider.AUTHORITY, ops);
                } catch (Exception e) {
                    logger.error(e);
                }
            }
        }
    }

    @Override
    public void init() {
        EventCenter.getInstance().register(this);
        // Loads the persisted icon flag so onEvent(BroadcastEvent) knows whether a shortcut is
        // still needed.
        this.iconCreated = TryLuckPrefs.getInstance().isIconCreated();
        // Fetches only when the network is up and the pool is empty; the request is posted 15000
        // ms (15 seconds) after init.
        if (NetworkUtils.isNetworkAvailable(this.context) && getResourceCount() == 0) {
            ApplicationContext.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TryLuckManager.this.refreshResource();
                }
            }, 15000);
        }
    }

    /**
     * Counts item rows by querying the whole table. A null cursor counts as 0, which makes init
     * request resources.
     */
    private int getResourceCount() {
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = this.context.getContentResolver().query(TryLuckItemTable.CONTENT_URI, null, null, null, null);
            if (cursor != null) {
                count = cursor.getCount();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public void createShortcutIcon() {
        // The persisted flag decides here, not the field; the field is set at once so broadcast
        // events stop calling in while the thread sleeps.
        boolean created = TryLuckPrefs.getInstance().isIconCreated();
        logger.info("IconCreated=" + created);
        if (!created) {
            this.iconCreated = true;
            Thread t = new Thread() {
                @Override
                public void run() {
                    try {
                        // Waits 10 seconds before sending the shortcut broadcast.
                        Thread.sleep(10000);
                        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_AD_SHORTCUT");
                        shortcut.putExtra("android.intent.extra.shortcut.NAME", TryLuckManager.this.context.getString(ResourceUtils.getResourceId(TryLuckManager.this.context, "string", "nq_try_luck")));
                        shortcut.putExtra("duplicate", false);
                        // Tapping the shortcut starts TryLuckActivity, which calls showResource
                        // and finishes.
                        Intent launchIntent = new Intent();
                        launchIntent.setAction("android.intent.action.MAIN");
                        launchIntent.setClassName(TryLuckManager.this.context.getPackageName(), TryLuckActivity.class.getName());
                        launchIntent.putExtra("shortcutIcon", ResourceUtils.getResourceId(TryLuckManager.this.context, "drawable", "nq_try_luck"));
                        launchIntent.putExtra("android.intent.extra.shortcut.NAME", ResourceUtils.getString(TryLuckManager.this.context, "nq_try_luck"));
                        shortcut.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
                        Intent.ShortcutIconResource iconRes = Intent.ShortcutIconResource.fromContext(TryLuckManager.this.context, ResourceUtils.getResourceId(TryLuckManager.this.context, "drawable", "nq_try_luck"));
                        shortcut.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", iconRes);
                        TryLuckManager.this.context.sendBroadcast(shortcut);
                        // The pref is saved only after the broadcast is sent. If anything above
                        // throws, it stays false, the next init reloads false, and a later
                        // broadcast event tries again.
                        TryLuckPrefs.getInstance().setIconCreated(true);
                        StatManager.getInstance().onAction(0, "3701", null, 0, null);
                    } catch (Exception e) {
                        TryLuckManager.logger.error(e);
                    }
                }
            };
            t.start();
        }
    }

    /**
     * Maps a row's type to a screen: 1 opens app detail, 2 theme detail and 3 wallpaper detail,
     * each given the cached id. Type 4 opens the stored URL with ACTION_VIEW, and any other type
     * opens nothing.
     */
    private void openResource(ResourceItem res) {
        Intent i = null;
        switch (res.type) {
            case 1:
                i = new Intent();
                i.setClass(this.context, AppDetailActivity.class);
                i.setAction("com.melrelix.live.AppDetail");
                i.putExtra("appId", res.resourceId);
                i.putExtra("back_to_store", true);
                i.putExtra("sourceType", 16);
                break;
            case 2:
                i = new Intent();
                i.setClass(this.context, ThemeDetailActivity.class);
                i.setAction("com.melrelix.live.ThemeDetail");
                i.putExtra("back_to_store", true);
                i.putExtra("themeId", res.resourceId);
                break;
            case 3:
                i = new Intent();
                i.setClass(this.context, WallpaperDetailActivity.class);
                i.setAction("com.melrelix.live.WallpaperDetail");
                i.putExtra("back_to_store", true);
                i.putExtra("wallpaperId", res.resourceId);
                break;
            case 4:
                i = new Intent("android.intent.action.VIEW", Uri.parse(res.url));
                break;
        }
        if (i != null) {
            // NEW_TASK is set because screens are started from the stored context rather than from
            // an Activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(i);
        }
    }

    // picks the least shown resource and bumps its show count
    private ResourceItem pickNextResource() {
        Cursor cursor = null;
        ResourceItem res = null;
        try {
            // Sorting by show_count ascending puts the least shown row first. For example, counts
            // 2, 0, 1 yield the row with 0, which is then written back as 1.
            cursor = this.context.getContentResolver().query(TryLuckItemTable.CONTENT_URI, null, null, null, "show_count ASC");
            if (cursor != null && cursor.moveToNext()) {
                res = new ResourceItem();
                res.resourceId = cursor.getString(cursor.getColumnIndex("resource_id"));
                res.type = cursor.getInt(cursor.getColumnIndex("type"));
                res.url = cursor.getString(cursor.getColumnIndex("url"));
                res.showCount = cursor.getInt(cursor.getColumnIndex("show_count"));
                // single is true when the pool holds exactly one row; showResource then always
                // requests a refresh.
                res.single = cursor.getCount() == 1;
                // The bump is written at once, but res.showCount keeps the value from before it.
                updateShowCount(cursor.getLong(cursor.getColumnIndex("_id")), res.showCount + 1);
            }
            return res;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void updateShowCount(long id, int showCount) {
        ContentValues value = new ContentValues();
        value.put("show_count", Integer.valueOf(showCount));
        this.context.getContentResolver().update(TryLuckItemTable.CONTENT_URI, value, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Called by TryLuckActivity. It opens one pooled resource; if the pool is empty, it requests a
     * batch and opens the store screen instead.
     */
    public void showResource() {
        logger.info("showOneResource!");
        ResourceItem res = pickNextResource();
        if (res != null) {
            openResource(res);
            long now = TimeProvider.getInstance().currentTimeMillis();
            // refresh after two days, or once the pool has been shown through
            if (now - TryLuckPrefs.getInstance().getLastGetLuckResourceTime() >= 172800000 || res.showCount > 0 || res.single) {
                refreshResource();
            }
        } else {
            refreshResource();
            boolean appEnable = AppPreference.getInstance().isEnabled();
            Intent intent = new Intent();
            intent.setClassName(this.context, "com.melrelix.live.store.fragment.StoryMainACTF");
            // Store tab 0 is chosen when the app feature is enabled, otherwise tab 1.
            intent.putExtra("fragment_index_to_show", appEnable ? 0 : 1);
            intent.putExtra("fragment_column_to_show", 0);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        }
        // The stat action is recorded on every call, whether or not a resource was found.
        StatManager.getInstance().onAction(0, "3702", "", 0, "");
    }

    /**
     * Only starts the request; the pool changes later, when a TryLuckSuccEvent reaches onEvent.
     */
    private void refreshResource() {
        logger.info("refreshResource!");
        TryLuckService.getInstance().requestTryLuckResource();
    }

    /**
     * Any broadcast event serves as a chance to create the shortcut until the icon flag is set.
     */
    public void onEvent(BroadcastEvent event) {
        if (!this.iconCreated) {
            createShortcutIcon();
        }
    }

    /**
     * One item row as read by pickNextResource; url is used only when type is 4.
     */
    public class ResourceItem {
        public String resourceId;
        public int type;
        public String url;
        public int showCount;
        public boolean single;
    }
}
