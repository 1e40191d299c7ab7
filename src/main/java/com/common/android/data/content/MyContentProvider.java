/*
 * Serves each registered entity table through a content provider whose authority is the app's
 * package name. onCreate initializes the database, then maps a table path and a table/# row path
 * to the table's position in the registry and stores the entity class under that position. Each
 * insert, update, delete or query call turns the URI into an entity class, opens the default
 * database and runs against that class's table. On a row URI the id in the last path segment
 * narrows the selection. Changes are reported to observers through the content resolver.
 */
package com.common.android.data.content;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.common.android.data.sqlhelper.Database;
import com.common.android.data.sqlhelper.DatabaseRegistry;
import com.common.android.data.sqlhelper.Entity;
import com.common.android.data.sqlhelper.TableInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyContentProvider extends ContentProvider {
	
	// cached uri matcher and table classes
	private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	private static final Map<Integer, Class<? extends Entity>> tableClasses = new HashMap<Integer, Class<? extends Entity>>();

	// authority string of the content provider
	private String authority;
	
	@Override
	public boolean onCreate() {
		// The same authority is used when building row URIs, so returned URIs match the patterns
		// registered below.
		authority = getContext().getPackageName();

		// initialize database first
		Database.init((Application) getContext().getApplicationContext());
		
		// get all registered classes
		List<TableInfo> tableInfos = new ArrayList<TableInfo>(DatabaseRegistry.getTableInfos());
		// The loop index is the UriMatcher code, so a table's code depends on its position in the
		// copied collection; for example, the third table gets code 2 for both its table path and
		// its row path.
		for (int i = 0; i < tableInfos.size(); i++) {
			TableInfo tableInfo = tableInfos.get(i);
			
			// build uri map
			uriMatcher.addURI(authority, tableInfo.getTableName().toLowerCase(), i);
			// a row's path, as insert returns it, e.g. "note/5"
			uriMatcher.addURI(authority, tableInfo.getTableName().toLowerCase() + "/#", i);
			
			// build table class map
			tableClasses.put(i, tableInfo.getEntityClass());
		}
		
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		Uri retUri = null;
		
		// get corresponding table class
		Class<? extends Entity> type = getTableClass(uri);
		
		// A null name makes the registry fall back to the default database name read from the app
		// metadata.
		SQLiteDatabase db = DatabaseRegistry.openDatabase(null);
		
		// perform insert
        Long id = db.insert(DatabaseRegistry.getTableName(type), null, values);
        
        // build return uri
        if (id != null && id > 0) {
        	retUri = buildUri(type, id);
        	notifyChange(retUri);
        }
        
		return retUri;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// get corresponding table class
		Class<? extends Entity> type = getTableClass(uri);
		
		SQLiteDatabase db = DatabaseRegistry.openDatabase(null);
		
		// perform update
		int count = db.update(DatabaseRegistry.getTableName(type), values, rowSelection(uri, selection),
				rowSelectionArgs(uri, selectionArgs));
		
		// Observers are notified on the request URI itself, even when no row matched.
		notifyChange(uri);
		
		return count;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// get corresponding table class
		Class<? extends Entity> type = getTableClass(uri);
		
		SQLiteDatabase db = DatabaseRegistry.openDatabase(null);
		
		// perform delete
		int count = db.delete(DatabaseRegistry.getTableName(type), rowSelection(uri, selection),
				rowSelectionArgs(uri, selectionArgs));
		
		notifyChange(uri);
		
		return count;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// get corresponding table class
		Class<? extends Entity> type = getTableClass(uri);
		
		SQLiteDatabase db = DatabaseRegistry.openDatabase(null);
		
		// perform query
		return db.query(DatabaseRegistry.getTableName(type), projection, rowSelection(uri, selection),
				rowSelectionArgs(uri, selectionArgs), null, null, sortOrder);
	}
	
	/**
	 * Get the corresponding table class with the content uri
	 * @param uri
	 * @return
	 */
	private Class<? extends Entity> getTableClass(Uri uri) {
		Class<? extends Entity> retClass = null;
		int code = uriMatcher.match(uri);
		
		if (code != UriMatcher.NO_MATCH) {
			retClass = tableClasses.get(code);
		}
		
		return retClass;
	}
	
	/**
	 * On a row's URI the selection keeps to that row.
	 */
	private static String rowSelection(Uri uri, String selection) {
		// Two or more path segments mark a row URI such as note/5. Id=? is ANDed with any caller
		// selection, and 5 is appended after the caller's arguments so the placeholders line up.
		return uri.getPathSegments().size() > 1 ? DatabaseUtils.concatenateWhere(selection, "Id=?") : selection;
	}

	private static String[] rowSelectionArgs(Uri uri, String[] selectionArgs) {
		return uri.getPathSegments().size() > 1
				? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() })
				: selectionArgs;
	}

	private Uri buildUri(Class<? extends Entity> type, Long id) {
		return Uri.parse("content://" + authority + "/" + DatabaseRegistry.getTableName(type).toLowerCase() + "/" + id);
	}
	
	private void notifyChange(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

}
