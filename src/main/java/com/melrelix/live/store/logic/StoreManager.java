package com.melrelix.live.store.logic;

import android.content.ContentValues;
import android.content.Context;
import android.os.Environment;

import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The store as a whole: its lists kept fresh from the server, the new resources counted, the
 * store's own update downloaded.
 */
public class StoreManager {

    private static StoreManager instance;
    private final Context context;
    private final ResourceDownloader downloader = new ResourceDownloader();

    private StoreManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized StoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new StoreManager(context);
        }
        return instance;
    }

    private ResourceManager<?>[] managers() {
        return new ResourceManager<?>[] {ColorManager.getInstance(context), ThemeManager.getInstance(context),
                WallpaperManager.getInstance(context), LiveWallpaperManager.getInstance(context)};
    }

    /**
     * Fetches the first page of the column of each list (colours, themes, wallpapers, live
     * wallpapers) whose cache has expired.
     */
    public void refresh(int column) {
        for (ResourceManager<?> manager : managers()) {
            if (manager.isExpired(column)) {
                manager.resetSeed(String.valueOf(column));
                manager.fetchPage(column, new ResourceManager.PageListener() {
                    public void onPage(int count) {
                    }

                    public void onErr() {
                    }
                });
            }
        }
    }

    /**
     * The themes, wallpapers and live wallpapers of the new columns' first pages published after
     * since, under their preference keys.
     */
    public Map<String, Integer> countNew(TLauncherService.Iface server, TUserInfo userInfo, long since)
            throws Exception {
        Map<String, Integer> counts = new HashMap<String, Integer>();
        counts.put("icon_new_count", countAfter(ThemeManager.getInstance(context).requestPage(server, userInfo, 0, 0),
                since));
        counts.put("wallpaper_new_count", countAfter(
                WallpaperManager.getInstance(context).requestPage(server, userInfo, 0, 0), since));
        counts.put("livewallpaper_new_count", countAfter(
                LiveWallpaperManager.getInstance(context).requestPage(server, userInfo, 0, 0), since));
        return counts;
    }

    private static int countAfter(List<ContentValues> rows, long since) {
        int count = 0;
        for (ContentValues row : rows) {
            Long time = row == null ? null : row.getAsLong("publishtime");
            if (time != null && time > since) {
                count++;
            }
        }
        return count;
    }

    /**
     * Downloads the store's newer version and asks for its install.
     */
    public Long downloadUpdate(String url) {
        File file = new File(Environment.getExternalStorageDirectory(), "LiveStore/update/" + context.getPackageName()
                + ".apk");
        return downloader.start(context, 5, context.getPackageName(), url, file, new ResourceDownloader.Listener() {
            public void onFinished(ResourceDownloader.Task task, boolean success) {
                if (success) {
                    AppManager.getInstance(context).installApp(task.dest.getPath());
                }
            }
        });
    }
}
