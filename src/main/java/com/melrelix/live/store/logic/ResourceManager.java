package com.melrelix.live.store.logic;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Environment;

import com.melrelix.live.common.net.ServerRequest;
import com.melrelix.live.common.util.PrefsHelper;
import com.melrelix.live.store.module.ListItem;
import com.melrelix.livesdk.commons.thrift.interfaces.launcher.TLauncherService;
import com.melrelix.livesdk.commons.thrift.interfaces.userinfo.TUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the store's colour, theme, wallpaper and live wallpaper managers share: the server's
 * lists, fetched a page of 30 at a time per column (0 new, 1 popular) into the kind's cache
 * table; downloads into the kind's local table; the one applied (current) and the downloaded
 * ones. Status codes: -1 failed, 0 none, 1 waiting, 2 downloading, 3 downloaded, 4 in use.
 */
abstract class ResourceManager<T extends ListItem> {

    static final int PAGE_SIZE = 30;
    /** A column's cache older than this is fetched again. */
    static final long CACHE_TIME = 1000L * 60 * 60 * 24;

    /** A resource's download state and, while it downloads, its bytes. */
    public static class Status {
        public int statusCode;
        public long downloadedBytes;
        public long totalBytes;
    }

    /** Told how many resources the server sent for a fetched page; fewer than a page ends the list. */
    public interface PageListener {
        void onPage(int count);

        void onErr();
    }

    protected final Context context;
    private final Uri cacheUri;
    private final Uri localUri;
    private final String idColumn;
    private final String timeColumn;
    private final String pathColumn;
    private final String currentKey;
    private final int downloadType;
    final ResourceDownloader downloader = new ResourceDownloader();
    private final int[] seeds = new int[2];

    ResourceManager(Context context, Uri cacheUri, Uri localUri, String idColumn, String timeColumn,
            String pathColumn, String currentKey, int downloadType) {
        this.context = context.getApplicationContext();
        this.cacheUri = cacheUri;
        this.localUri = localUri;
        this.idColumn = idColumn;
        this.timeColumn = timeColumn;
        this.pathColumn = pathColumn;
        this.currentKey = currentKey;
        this.downloadType = downloadType;
    }

    /** The resource of a cache or local row. */
    abstract T toItem(Cursor cursor);

    /**
     * One page of the column from the server, as cache rows; a resource of another kind (a colour
     * among the themes) is null, so that the page counts what the server sent.
     */
    abstract List<ContentValues> requestPage(TLauncherService.Iface server, TUserInfo userInfo, int column,
            int offset) throws Exception;

    /** The file a download of the resource goes to. */
    File getFile(T item) {
        String url = item.getUrl();
        String extension = url == null || url.lastIndexOf('.') < url.lastIndexOf('/') ? ""
                : url.substring(url.lastIndexOf('.'));
        return new File(Environment.getExternalStorageDirectory(), "LiveStore/" + getClass().getSimpleName()
                .replace("Manager", "").toLowerCase() + "/" + item.getId() + extension);
    }

    /** The local row of a downloaded resource, from its cache row. */
    ContentValues toLocalRow(T item, File file) {
        ContentValues values = new ContentValues();
        Cursor cursor = context.getContentResolver().query(cacheUri, null, idColumn + " = ?",
                new String[] {item.getId()}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                DatabaseUtils.cursorRowToContentValues(cursor, values);
            }
            cursor.close();
        }
        values.remove("_id");
        values.remove("showflag");
        values.put(idColumn, item.getId());
        values.put(timeColumn, System.currentTimeMillis());
        if (file != null) {
            values.put(pathColumn, file.getPath());
        }
        return values;
    }

    /**
     * Fetches the column's next page into the cache; the first page (after resetSeed) replaces
     * the column's cached rows.
     */
    public void fetchPage(final int column, final PageListener listener) {
        final int offset = seeds[column];
        new ServerRequest() {
            @Override
            protected void call(TLauncherService.Iface server, TUserInfo userInfo) throws Exception {
                List<ContentValues> rows = requestPage(server, userInfo, column, offset);
                storePage(column, offset, rows);
                listener.onPage(rows.size());
            }

            @Override
            protected void onError() {
                listener.onErr();
            }
        }.submit();
    }

    synchronized void storePage(int column, int offset, List<ContentValues> rows) {
        Set<String> seen = new HashSet<String>();
        Cursor cursor = context.getContentResolver().query(cacheUri, new String[] {idColumn}, "showflag = 0", null,
                null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                seen.add(cursor.getString(0));
            }
            cursor.close();
        }
        if (offset == 0) {
            context.getContentResolver().delete(cacheUri, "column = ?", new String[] {String.valueOf(column)});
        }
        for (ContentValues row : rows) {
            if (row == null) {
                continue;
            }
            row.put("column", column);
            row.put("showflag", seen.contains(row.getAsString(idColumn)) ? 0 : 1);
            context.getContentResolver().insert(cacheUri, row);
        }
        seeds[column] = offset + rows.size();
        PrefsHelper.getInstance(context).setLongValue(currentKey + "_fetch_time_" + column, System.currentTimeMillis());
    }

    /** 1 for a resource the user has not opened yet (it shows the new or top badge), else 0. */
    public int getBadgeType(String id) {
        Cursor cursor = context.getContentResolver().query(cacheUri, new String[] {"showflag"}, idColumn + " = ?",
                new String[] {id}, null);
        int flag = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                flag = cursor.getInt(0);
            }
            cursor.close();
        }
        return flag;
    }

    /** The user has seen the resource: it loses its badge. */
    void clearShowFlag(String id) {
        ContentValues values = new ContentValues();
        values.put("showflag", 0);
        context.getContentResolver().update(cacheUri, values, idColumn + " = ?", new String[] {id});
    }

    int getSeed(int column) {
        return seeds[column];
    }

    /** Starts the column's list again from its first page. */
    public void resetSeed(String column) {
        seeds[Integer.parseInt(column)] = 0;
    }

    public boolean isExpired(int column) {
        long time = PrefsHelper.getInstance(context).getLongValue(currentKey + "_fetch_time_" + column);
        return System.currentTimeMillis() - time >= CACHE_TIME;
    }

    /** The cached resources of the column, in the server's order. */
    public List<T> getCached(int column) {
        return query(cacheUri, "column = ?", new String[] {String.valueOf(column)}, "_id");
    }

    T findCached(String id) {
        List<T> items = query(cacheUri, idColumn + " = ?", new String[] {id}, null);
        return items.isEmpty() ? null : items.get(0);
    }

    T findLocal(String id) {
        List<T> items = query(localUri, idColumn + " = ?", new String[] {id}, null);
        return items.isEmpty() ? null : items.get(0);
    }

    List<T> query(Uri uri, String selection, String[] args, String order) {
        List<T> items = new ArrayList<T>();
        Cursor cursor = context.getContentResolver().query(uri, null, selection, args, order);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                items.add(toItem(cursor));
            }
            cursor.close();
        }
        return items;
    }

    /** The downloaded resources, latest first. */
    List<T> getDownloaded() {
        return query(localUri, null, null, timeColumn + " DESC, _id DESC");
    }

    /**
     * Downloads the resource's file; once it is there, the resource is in the local table.
     */
    Long download(final T item) {
        final File file = getFile(item);
        return downloader.start(context, downloadType, item.getId(), item.getUrl(), file,
                new ResourceDownloader.Listener() {
                    public void onFinished(ResourceDownloader.Task task, boolean success) {
                        if (success) {
                            markDownloaded(item, file);
                        }
                    }
                });
    }

    void markDownloaded(T item, File file) {
        context.getContentResolver().delete(localUri, idColumn + " = ?", new String[] {item.getId()});
        context.getContentResolver().insert(localUri, toLocalRow(item, file));
    }

    public Status getStatus(T item) {
        Status status = new Status();
        ResourceDownloader.Task task = downloader.getTask(item.getId());
        if (isCurrent(item)) {
            status.statusCode = 4;
        } else if (findLocal(item.getId()) != null) {
            status.statusCode = 3;
        } else if (task != null) {
            status.statusCode = task.statusCode;
            status.downloadedBytes = task.downloadedBytes;
            status.totalBytes = task.totalBytes;
        }
        return status;
    }

    /** Marks a downloaded resource current and puts it in place. */
    boolean apply(T item) {
        T local = findLocal(item.getId());
        if (local == null) {
            return false;
        }
        PrefsHelper.getInstance(context).setString(currentKey, item.getId());
        onApplied(local);
        return true;
    }

    /** Puts the applied resource in place: the launcher's theme, the wallpaper. */
    void onApplied(T local) {
    }

    boolean isCurrent(T item) {
        return item.getId().equals(PrefsHelper.getInstance(context).getString(currentKey));
    }

    /** Removes a downloaded resource and its file; the current one stays. */
    boolean delete(T item) {
        if (isCurrent(item)) {
            return false;
        }
        T local = findLocal(item.getId());
        if (local != null && local.getPath() != null) {
            new File(local.getPath()).delete();
        }
        downloader.removeTask(item.getId());
        return context.getContentResolver().delete(localUri, idColumn + " = ?", new String[] {item.getId()}) > 0;
    }

    public void registerDownloadObserver(T item, RefreshCallback callback) {
        downloader.addObserver(item.getId(), callback);
    }

    public void unregisterDownloadObserver(T item) {
        downloader.removeObserver(item.getId());
    }

    public void unregisterDownloadObserver(T item, RefreshCallback callback) {
        downloader.removeObserver(item.getId(), callback);
    }

    /** The finished download's task is done with. */
    public void onDownloadCompleted(String id) {
        downloader.removeTask(id);
        downloader.removeObserver(id);
    }
}
