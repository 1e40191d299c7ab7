package com.torberio.font.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloads that are not finished (download_info.db): URL, save path, sizes, status and the
 * tag, kept when it is Serializable, so that restoreDownloads can take them up again.
 */
public class DownloadDb {

	private static DownloadDb instance;

	private SQLiteOpenHelper helper;

	public static synchronized DownloadDb getInstance() {
		if (instance == null) {
			instance = new DownloadDb();
		}
		return instance;
	}

	public synchronized void init(Context context) {
		helper = new SQLiteOpenHelper(context, "download_info.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE info (url TEXT PRIMARY KEY, save_path TEXT, file_size INTEGER,"
						+ " complete_size INTEGER, status INTEGER, tag BLOB)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public synchronized List<DownloadInfo> loadInfos() {
		List<DownloadInfo> infos = new ArrayList<DownloadInfo>();
		try (Cursor c = helper.getReadableDatabase().query("info", null, null, null, null, null, null)) {
			while (c.moveToNext()) {
				DownloadInfo info = new DownloadInfo(c.getInt(2), c.getInt(3), c.getString(0), c.getString(1),
						c.getInt(4));
				byte[] tag = c.getBlob(5);
				if (tag != null) {
					try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(tag))) {
						info.setTag(in.readObject());
					} catch (Exception e) {
						// a tag of a class that changed stays unset
					}
				}
				infos.add(info);
			}
		}
		return infos;
	}

	public synchronized void saveInfo(DownloadInfo info) {
		ContentValues values = new ContentValues();
		values.put("url", info.getUrl());
		values.put("save_path", info.getSavePath());
		values.put("file_size", info.getFileSize());
		values.put("complete_size", info.getCompleteSize());
		values.put("status", info.getStatus());
		if (info.getTag() instanceof Serializable) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(info.getTag());
				values.put("tag", bytes.toByteArray());
			} catch (Exception e) {
				// kept without its tag
			}
		}
		helper.getWritableDatabase().insertWithOnConflict("info", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public synchronized void deleteInfo(DownloadInfo info) {
		helper.getWritableDatabase().delete("info", "url=?", new String[] { info.getUrl() });
	}
}
