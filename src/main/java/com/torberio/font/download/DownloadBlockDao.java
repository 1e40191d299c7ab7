package com.torberio.font.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocks of each download and how far each got (download_block.db). The block threads call it
 * at once, so every call is synchronized.
 */
public class DownloadBlockDao {

	private static DownloadBlockDao instance;

	private SQLiteOpenHelper helper;

	public static synchronized DownloadBlockDao getInstance() {
		if (instance == null) {
			instance = new DownloadBlockDao();
		}
		return instance;
	}

	public synchronized void init(Context context) {
		helper = new SQLiteOpenHelper(context, "download_block.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE block (thread_id INTEGER, start_pos INTEGER, end_pos INTEGER,"
						+ " complete_size INTEGER, url TEXT, status INTEGER, local_path TEXT,"
						+ " PRIMARY KEY (url, thread_id))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public synchronized boolean hasBlocks(String url) {
		try (Cursor c = helper.getReadableDatabase().query("block", new String[] { "url" }, "url=?",
				new String[] { url }, null, null, null)) {
			return c.getCount() > 0;
		}
	}

	synchronized List<DownloadBlock> loadBlocks(String url) {
		List<DownloadBlock> blocks = new ArrayList<DownloadBlock>();
		try (Cursor c = helper.getReadableDatabase().query("block", null, "url=?", new String[] { url }, null,
				null, "thread_id")) {
			while (c.moveToNext()) {
				blocks.add(new DownloadBlock(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getString(4),
						c.getInt(5), c.getString(6)));
			}
		}
		return blocks;
	}

	synchronized void saveBlocks(List<DownloadBlock> blocks) {
		for (DownloadBlock block : blocks) {
			ContentValues values = values(block);
			values.put("thread_id", block.getThreadId());
			values.put("start_pos", block.getStartPosition());
			values.put("end_pos", block.getEndPosition());
			values.put("url", block.getUrl());
			values.put("local_path", block.getLocalPath());
			helper.getWritableDatabase().insertWithOnConflict("block", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/** Stores the block's progress; a block whose rows were deleted stays deleted. */
	synchronized void updateBlock(DownloadBlock block) {
		helper.getWritableDatabase().update("block", values(block), "url=? AND thread_id=?",
				new String[] { block.getUrl(), String.valueOf(block.getThreadId()) });
	}

	private ContentValues values(DownloadBlock block) {
		ContentValues values = new ContentValues();
		values.put("complete_size", block.getCompleteSize());
		values.put("status", block.getStatus());
		return values;
	}

	public synchronized void deleteBlocks(String url) {
		helper.getWritableDatabase().delete("block", "url=?", new String[] { url });
	}
}
