package com.melrelix.live.store.logic;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.melrelix.live.common.db.DataProvider;
import com.melrelix.live.common.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The store's downloads: one at a time over HTTP into its file, each recorded in the provider's
 * download table (its row id is the download id). A task waits (1) until it runs, then downloads
 * (2) with its byte counts, and ends downloaded (3) or failed (-1); its watchers are told of
 * each change on the main thread.
 */
class ResourceDownloader {

    static class Task {
        final long downloadId;
        final String resId;
        final String url;
        final File dest;
        volatile int statusCode = 1;
        volatile long downloadedBytes;
        volatile long totalBytes = -1;

        Task(long downloadId, String resId, String url, File dest) {
            this.downloadId = downloadId;
            this.resId = resId;
            this.url = url;
            this.dest = dest;
        }
    }

    interface Listener {
        void onFinished(Task task, boolean success);
    }

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Map<String, Task> tasks = new HashMap<String, Task>();
    private final Map<String, RefreshCallback> observers = new HashMap<String, RefreshCallback>();

    synchronized Task getTask(String resId) {
        return tasks.get(resId);
    }

    synchronized void removeTask(String resId) {
        tasks.remove(resId);
    }

    synchronized void addObserver(String resId, RefreshCallback callback) {
        observers.put(resId, callback);
    }

    synchronized void removeObserver(String resId) {
        observers.remove(resId);
    }

    /** Removes the callback, unless another one has taken its place since. */
    synchronized void removeObserver(String resId, RefreshCallback callback) {
        if (observers.get(resId) == callback) {
            observers.remove(resId);
        }
    }

    /**
     * Queues the download of url into dest, unless the resource is already waiting or
     * downloading; returns its download id.
     */
    synchronized Long start(Context context, int type, String resId, String url, File dest, final Listener listener) {
        Task running = tasks.get(resId);
        if (running != null && (running.statusCode == 1 || running.statusCode == 2)) {
            return running.downloadId;
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("resId", resId);
        values.put("url", url);
        values.put("destPath", dest.getPath());
        Uri row = context.getContentResolver().insert(DataProvider.downloadUri, values);
        long downloadId = row == null ? -1 : Long.parseLong(row.getLastPathSegment());
        values.clear();
        values.put("downloadId", downloadId);
        context.getContentResolver().update(DataProvider.downloadUri, values, "_id = ?",
                new String[] {String.valueOf(downloadId)});
        final Task task = new Task(downloadId, resId, url, dest);
        tasks.put(resId, task);
        notifyObserver(resId);
        executor.submit(new Runnable() {
            public void run() {
                boolean success = download(task);
                task.statusCode = success ? 3 : -1;
                if (listener != null) {
                    listener.onFinished(task, success);
                }
                notifyObserver(task.resId);
            }
        });
        return downloadId;
    }

    private boolean download(Task task) {
        task.statusCode = 2;
        notifyObserver(task.resId);
        File part = new File(task.dest.getPath() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(task.url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.warn("ResourceDownloader", task.url + " answered " + connection.getResponseCode());
                return false;
            }
            task.totalBytes = connection.getContentLength();
            task.dest.getParentFile().mkdirs();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    task.downloadedBytes += n;
                    notifyObserver(task.resId);
                }
            } finally {
                out.close();
                in.close();
            }
            return part.renameTo(task.dest);
        } catch (Exception e) {
            Logger.warn("ResourceDownloader", task.url + " failed: " + e);
            return false;
        } finally {
            part.delete();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void notifyObserver(String resId) {
        final RefreshCallback callback;
        synchronized (this) {
            callback = observers.get(resId);
        }
        if (callback != null) {
            mainHandler.post(new Runnable() {
                public void run() {
                    callback.onStatusChanged();
                }
            });
        }
    }
}
