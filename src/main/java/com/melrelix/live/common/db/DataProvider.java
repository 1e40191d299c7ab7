/*
 * Exposes one SQLite database, data.db, through a content provider. Each of 28 content paths maps
 * to a table of the same name, and query, insert, update and delete run on whole tables with
 * caller-supplied selections. A static UriMatcher turns a URI into a code from 0 to 27, and that
 * same code indexes tableNames, so the two lists must stay in step. onCreate records the external
 * storage path before opening the database, because the helper's first-run onCreate builds every
 * table and writes seed rows and seed files whose paths embed that path. All table access goes
 * through one cached writable database, and applyBatch wraps the per-operation calls in a single
 * transaction on it.
 */
package com.melrelix.live.common.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Environment;

import com.melrelix.live.common.util.Logger;
import com.milarix.launcherframework.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Content provider for authority com.melrelix.live. Each path maps one-to-one to a table in
 * data.db, and every operation works on whole tables with caller-supplied selections, never on
 * single-row URIs.
 */
public class DataProvider extends ContentProvider {
	
	/**
	 * 定义UriMatcher对象，保存Uri和插入数据的对应关系
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * 定义uri
	 */
	public static final Uri downloadUri = Uri.parse("content://com.melrelix.live/download");
	/**
	 * The path segment and the table name are both spelled resoucre. This constant, the matcher
	 * entry for code 1, tableNames[1] and the CREATE TABLE statement must keep that exact
	 * spelling. If the URI drifts, the matcher returns -1; if the table name drifts, SQL on it
	 * fails.
	 */
	public static final Uri resourceUri = Uri.parse("content://com.melrelix.live/resoucre");
	public static final Uri appLocalUri = Uri.parse("content://com.melrelix.live/app_local");
	public static final Uri appCacheUri = Uri.parse("content://com.melrelix.live/app_cache");
	/**
	 * Declared third here but registered with code 10 in the matcher, so the order of these
	 * constants has no bearing on the codes; only the order of the matcher entries and of
	 * tableNames does.
	 */
	public static final Uri bannerCacheUri = Uri.parse("content://com.melrelix.live/banner_cache");
	public static final Uri themeLocalUri = Uri.parse("content://com.melrelix.live/theme_local");
	public static final Uri themeCacheUri = Uri.parse("content://com.melrelix.live/theme_cache");
	public static final Uri wallpaperLocalUri = Uri.parse("content://com.melrelix.live/wallpaper_local");
	public static final Uri wallpaperCacheUri = Uri.parse("content://com.melrelix.live/wallpaper_cache");
	public static final Uri widgetResourceUri = Uri.parse("content://com.melrelix.live/widget_resource");
	/**
	 * Holds the same Uri object as widgetResourceUri, so both names address widget_resource (code
	 * 8), and a change notified on one is seen by observers of the other.
	 */
	public static final Uri WIDGET_URI = widgetResourceUri;
	public static final Uri hotCityUri = Uri.parse("content://com.melrelix.live/hot_city");
	public static final Uri launcherStatUri = Uri.parse("content://com.melrelix.live/launcher_stat");
	public static final Uri launcherSettingUri = Uri.parse("content://com.melrelix.live/launcher_setting");
	public static final Uri dailyCacheUri = Uri.parse("content://com.melrelix.live/daily_cache");
	public static final Uri storeStatUri = Uri.parse("content://com.melrelix.live/store_stat");
	public static final Uri newPackageUri = Uri.parse("content://com.melrelix.live/new_package");
	public static final Uri recommendResourceUri = Uri.parse("content://com.melrelix.live/recommend_resource");
	public static final Uri pushCacheUri = Uri.parse("content://com.melrelix.live/push_cache");
	public static final Uri lockerLocalUri = Uri.parse("content://com.melrelix.live/locker_local");
	public static final Uri lockerCacheUri = Uri.parse("content://com.melrelix.live/locker_cache");
	public static final Uri pointsResourceUri = Uri.parse("content://com.melrelix.live/points_resource");
	public static final Uri rewardPointsHistoryUri = Uri.parse("content://com.melrelix.live/reward_points_history");
	public static final Uri webCacheUri = Uri.parse("content://com.melrelix.live/web_cache");
	public static final Uri bandgeCacheUri = Uri.parse("content://com.melrelix.live/bandge_cache");
	public static final Uri colorCacheUri = Uri.parse("content://com.melrelix.live/color_cache");
	public static final Uri colorLocalUri = Uri.parse("content://com.melrelix.live/color_local");
	public static final Uri liveWallpaperCacheUri = Uri.parse("content://com.melrelix.live/live_wallpaper_cache");
	public static final Uri liveWallpaperLocalUri = Uri.parse("content://com.melrelix.live/live_wallpaper_local");
	/**
	 * Indexed by matcher code: tableNames[n] is the table for the path registered with code n.
	 * This is what lets insert, update and delete share a single case block by using the code
	 * directly as an index.
	 */
	private static final String[] tableNames;
	/**
	 * Created once in onCreate. applyBatch asks it for the writable database again, and
	 * SQLiteOpenHelper hands back the same open instance already held in database.
	 */
	private DbHelper dbHelper;
	/**
	 * The cached writable handle that query, insert, update and delete use. It is opened in
	 * onCreate, which is also where the helper builds the tables on a first run.
	 */
	private SQLiteDatabase database;
	
	static{
		//若uri不匹配则返回-1
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		//为UriMatcher添加uri与数据对应关系
		uriMatcher.addURI("com.melrelix.live", "download", 0);//download操作
		uriMatcher.addURI("com.melrelix.live", "resoucre", 1);//Resource操作
		uriMatcher.addURI("com.melrelix.live", "app_local", 2);//appLocal操作
		uriMatcher.addURI("com.melrelix.live", "app_cache", 3);//appCache操作
		uriMatcher.addURI("com.melrelix.live", "theme_local", 4);//themeLocal操作
		uriMatcher.addURI("com.melrelix.live", "theme_cache", 5);//themeCache操作
		uriMatcher.addURI("com.melrelix.live", "wallpaper_local", 6);//wallpaperLocal操作
		uriMatcher.addURI("com.melrelix.live", "wallpaper_cache", 7);//wallpaperCache操作
		uriMatcher.addURI("com.melrelix.live", "widget_resource", 8);//widgetResource操作
		uriMatcher.addURI("com.melrelix.live", "hot_city", 9);//hotCity操作
		// banner_cache takes code 10, after hot_city, and tableNames holds "banner_cache" at index
		// 10 as well; that match is what makes tableNames[id] pick the right table.
		uriMatcher.addURI("com.melrelix.live", "banner_cache", 10);//bannerCache操作
		uriMatcher.addURI("com.melrelix.live", "launcher_stat", 11);
		uriMatcher.addURI("com.melrelix.live", "launcher_setting", 12);
		uriMatcher.addURI("com.melrelix.live", "daily_cache", 13);
		uriMatcher.addURI("com.melrelix.live", "store_stat", 14);
		uriMatcher.addURI("com.melrelix.live", "new_package", 15);
		uriMatcher.addURI("com.melrelix.live", "recommend_resource", 16);
		uriMatcher.addURI("com.melrelix.live", "push_cache", 17);
		uriMatcher.addURI("com.melrelix.live", "locker_local", 18);//lockerLocal操作
		uriMatcher.addURI("com.melrelix.live", "locker_cache", 19);//lockerCache操作
		uriMatcher.addURI("com.melrelix.live", "points_resource", 20);//points操作
		uriMatcher.addURI("com.melrelix.live", "reward_points_history", 21);
		uriMatcher.addURI("com.melrelix.live", "web_cache", 22);
		uriMatcher.addURI("com.melrelix.live", "bandge_cache", 23);
		uriMatcher.addURI("com.melrelix.live", "color_cache", 24);
		uriMatcher.addURI("com.melrelix.live", "color_local", 25);
		uriMatcher.addURI("com.melrelix.live", "live_wallpaper_cache", 26);
		uriMatcher.addURI("com.melrelix.live", "live_wallpaper_local", 27);
		
		// Each entry sits at the index equal to its matcher code, e.g. the path hot_city gives
		// code 9 and names[9] is "hot_city". Adding a path means appending the same string here,
		// registering it above with the next code, 28, and adding that code to every switch below.
		String[] names = {"download" ,//0
			  			  "resoucre" ,//1
			  			  "app_local" ,//2
			  			  "app_cache" ,//3
			  			  "theme_local" ,//4
			  			  "theme_cache" ,//5
			  			  "wallpaper_local" ,//6
			  			  "wallpaper_cache" ,//7
			  			  "widget_resource" ,//8
			  			  "hot_city",//9
			  			  "banner_cache",//10
			  			  "launcher_stat",//11
			  			  "launcher_setting",//12
			  			  "daily_cache",//13
			  			  "store_stat",//14
			  			  "new_package",//15
			  			  "recommend_resource",//16
			  			  "push_cache",//17
			  			  "locker_local",//18
			  			  "locker_cache",//19
			  			  "points_resource",//20
			  			  "reward_points_history",//21
			  			  "web_cache",//22
			  			  "bandge_cache",//23
			  			  "color_cache", //24
			  			  "color_local", //25
			  			  "live_wallpaper_cache", //26
			  			  "live_wallpaper_local", //27
		};
		// Assigned once in the static initializer, so the code-to-table mapping is fixed before
		// any provider method can run.
		tableNames = names;
	}
	
	/**
	 * Runs when the provider starts, before this instance serves any query or write.
	 */
	@Override
	public boolean onCreate() {
		// Must be set before getWritableDatabase below. On a first run that call triggers
		// DbHelper.onCreate, whose seed INSERT statements and copySeedFiles build paths such as
		// storagePath + "/LiveStore/theme/..." from this field. If it were still null, string
		// concatenation would store "null/LiveStore/..." in the rows.
		storagePath = Environment.getExternalStorageDirectory().getPath();
		if(dbHelper == null){
			dbHelper = new DbHelper(getContext());
		}
		// Opening the database here means first-run table creation, seed inserts and asset copying
		// happen during provider start-up rather than on the first query. Later calls reuse this
		// handle.
		if(database == null){
			database = dbHelper.getWritableDatabase();
		}
		
		return false;
	}
	
	/**
	 * Runs every operation of the batch inside one transaction, so the operations' changes are
	 * committed together or rolled back together.
	 */
	@Override
	public ContentProviderResult[] applyBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException {
		// getWritableDatabase returns the already open instance that is also stored in database,
		// so the insert, update and delete calls made by super.applyBatch join this transaction on
		// the same thread.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			// The base implementation applies each ContentProviderOperation in list order by
			// calling back into this provider's insert, update, delete or query. Those methods
			// catch SQLiteException themselves. Only an exception that leaves them stops the batch
			// here, such as the IllegalArgumentException for an unknown URI or an
			// OperationApplicationException from an expected-count check.
			ContentProviderResult[] results = super.applyBatch(operations);
			db.setTransactionSuccessful();
			return results;
		} finally {
			// If setTransactionSuccessful has not run, ending the transaction rolls back every
			// change the batch made, so an exception part way through leaves the tables as they
			// were before the call.
			db.endTransaction();
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = null;
		// match returns the registered code 0 to 27 for a known path and -1 for anything else,
		// including a known path with an extra segment.
		int id = uriMatcher.match(uri);
		
		try{
			// The 28 cases differ only in the index they pass to tableNames, which always equals
			// the case label; e.g. app_cache yields code 3 and queries tableNames[3], "app_cache".
			switch(id){
			case 0:
				cursor = database.query(tableNames[0], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 1:
				cursor = database.query(tableNames[1], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 2:
				cursor = database.query(tableNames[2], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 3:
				cursor = database.query(tableNames[3], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 4:
				cursor = database.query(tableNames[4], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 5:
				cursor = database.query(tableNames[5], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 6:
				cursor = database.query(tableNames[6], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 7:
				cursor = database.query(tableNames[7], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 8: 
				cursor = database.query(tableNames[8], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 9: 
				cursor = database.query(tableNames[9], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 10:
				cursor = database.query(tableNames[10], projection, selection, selectionArgs, null, null, sortOrder);
				break;	
			case 11:
				cursor = database.query(tableNames[11], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 12:
				cursor = database.query(tableNames[12], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 13:
				cursor = database.query(tableNames[13], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 14:
				cursor = database.query(tableNames[14], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 15:
				cursor = database.query(tableNames[15], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 16:
				cursor = database.query(tableNames[16], projection, selection, selectionArgs, null, null, sortOrder);
				break;	
			case 17:
				cursor = database.query(tableNames[17], projection, selection, selectionArgs, null, null, sortOrder);
				break;	
			case 18:
				cursor = database.query(tableNames[18], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 19:
				cursor = database.query(tableNames[19], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 20:
				cursor = database.query(tableNames[20], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 21:
				cursor = database.query(tableNames[21], projection, selection, selectionArgs, null, null, sortOrder);
				break;	
			case 22:
				cursor = database.query(tableNames[22], projection, selection, selectionArgs, null, null, sortOrder);
				break;	
			case 23:
				cursor = database.query(tableNames[23], projection, selection, selectionArgs, null, null, sortOrder);
				break;	
			case 24:
				cursor = database.query(tableNames[24], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 25:
				cursor = database.query(tableNames[25], projection, selection, selectionArgs, null, null, sortOrder);
				break;	
			case 26:
				cursor = database.query(tableNames[26], projection, selection, selectionArgs, null, null, sortOrder);
				break;
			case 27:
				cursor = database.query(tableNames[27], projection, selection, selectionArgs, null, null, sortOrder);
				break;	
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
	   		}
		}catch(SQLiteException e){
			// A failed SELECT, for example one whose selection names a column the table lacks, is
			// printed here and the method goes on to return null.
			e.printStackTrace();
		}
	   		
		// Null when the SELECT threw; otherwise an open cursor that the caller has to close.
		return cursor;
	}

	/**
	 * Returns null for every URI, so no MIME type is reported for any path.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Inserts one row into the table for the URI's path and returns that URI with the new row id
	 * appended.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		int id = uriMatcher.match(uri);
		Uri insertUri = null;
		try{
			switch(id){
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:	
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11: 
			case 12:
			case 13:
			case 14:
			case 15:
			case 16: 
			case 17:
			case 18: 
			case 19:
			case 20:
			case 21: 
			case 22:
			case 23:
			case 24: 
			case 25: 
			case 26:
			case 27:
				// Every known code shares this block and uses the code as the tableNames index.
				// SQLiteDatabase.insert reports a failed insert, such as a ContentValues key
				// naming a missing column, by returning -1 rather than throwing, so rowId can be
				// -1 here.
				long rowId = database.insert(tableNames[id], "", values);
				insertUri = ContentUris.withAppendedId(uri, rowId);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
		}catch(SQLiteException e){
			// If a SQLiteException is thrown anyway, it is printed and insertUri stays null, but
			// the change notification below still fires.
			e.printStackTrace();
		}
		//notify
		getContext().getContentResolver().notifyChange(uri, null);
		// Null when the insert threw; otherwise the row URI built above, which ends in -1 when
		// SQLite rejected the row.
		return insertUri;
	}

	/**
	 * Deletes the rows of the table for the URI's path that match selection. A null selection
	 * removes every row of that table.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = 0;
		int id = uriMatcher.match(uri);
		try{
			switch(id){
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8: 
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16: 
			case 17:
			case 18: 
			case 19:
			case 20:
			case 21: 
			case 22:
			case 23:
			case 24: 
			case 25: 
			case 26:
			case 27:
				// Returns the number of rows removed, which is 0 when the selection matches
				// nothing.
				count = database.delete(tableNames[id], selection, selectionArgs);
				break;
			default:
				// This throw happens inside the try, but the catch below rethrows it, so an
				// unknown URI reaches the caller with no change notification, as in query,
				// insert and update.
				throw new IllegalArgumentException("Unknown URI " + uri);
	   		}
		}catch(SQLiteException e){
			// A SQL failure, such as a selection naming a column the table lacks, leaves count at
			// 0.
			e.printStackTrace();
		}catch (IllegalArgumentException e){
			// Java requires this clause to come before catch (Exception), since a subclass clause
			// placed after its superclass does not compile. Here it keeps the unknown-URI
			// exception from being caught by the general clause.
			throw e;
		}catch (Exception e){
			// Any other exception, a NullPointerException for instance, is printed and count stays
			// 0; the notification below still runs.
			e.printStackTrace();
		}
		//notify
		getContext().getContentResolver().notifyChange(uri, null);
		// Zero both when nothing matched and when the delete failed, so callers cannot tell the
		// two apart from this value.
		return count;
	}

	/**
	 * Applies values to every row of the table for the URI's path that matches selection. A null
	 * selection updates every row of that table.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		int count = 0;
		int id = uriMatcher.match(uri);
		try{
			switch(id){
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8: 
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
			case 16: 
			case 17:
			case 18: 
			case 19:
			case 20:
			case 21: 
			case 22:
			case 23:
			case 24: 
			case 25: 
			case 26:
			case 27:
				// Returns the number of rows changed; e.g. setting isUpload to 1 in launcher_stat
				// with selection "isUpload=0" returns how many rows still had 0.
				count =  database.update(tableNames[id], values, selection, selectionArgs);
				break;
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
	   		}
		}catch(SQLiteException e){
			// A SQL failure leaves count at 0 and falls through to the notification.
			e.printStackTrace();
		}
		//notify
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}
	
	/**
	 * Creates download and an index on its url column. Both statements use IF NOT EXISTS, so
	 * calling this on a database that already has them does nothing.
	 */
	private void createDownloadTable(SQLiteDatabase db){
		try{
			// create download table
			StringBuilder sbDownload = new StringBuilder();
			// SQLite reads VARCHAR(500) and INTEGER(20) as type names only: the columns get TEXT
			// or INTEGER affinity and no length is enforced. downloadId, type and totalSize hold
			// -1 when an insert leaves them out.
			sbDownload.append("CREATE TABLE IF NOT EXISTS download(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ "downloadId INTEGER(20) default -1,"
								+ "type INTEGER(20) default -1,"
								+ "resId VARCHAR(50),"
								+ "url VARCHAR(500),"
								+ "totalSize INTEGER(20) default -1,"
				         		+ "destPath VARCHAR(500))");
			String sqlDownload = sbDownload.toString();
			db.execSQL(sqlDownload);
			// create index
			StringBuilder sbIndex = new StringBuilder();
			// The index lets a selection on url find rows without scanning the whole table, and IF
			// NOT EXISTS keeps a repeated call from failing on the existing index.
			sbIndex.append("CREATE INDEX IF NOT EXISTS " + "url_index ON "
		         		+ "download(url)");
			String sqlIndex = sbIndex.toString();
			db.execSQL(sqlIndex);
		}catch(SQLException e){
			// SQLiteException extends android.database.SQLException, so any failure lands here.
			// Both statements share the try, so if the table statement fails the index is not
			// attempted; the error is printed and DbHelper.onCreate goes on to the next table.
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates resoucre, the name tableNames[1] expects, with name, desc and an integer versionCode
	 * column.
	 */
	private void createResourceTable(SQLiteDatabase db){
		try{
			// create resoucre table
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS resoucre(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
								+ "name VARCHAR(20),"
								+ "desc VARCHAR(50),"
								+ "versionCode INTEGER(10))");
			String sql = sb.toString();
			db.execSQL(sql);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates hot_city. cityId is declared VARCHAR and so has TEXT affinity: a number stored there
	 * is kept and returned as a string.
	 */
	private void createHotCityTable(SQLiteDatabase db) {
		try{
			// create hot_city table
			StringBuilder sbCity = new StringBuilder();
			sbCity.append("CREATE TABLE IF NOT EXISTS hot_city(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
							+ "name VARCHAR(20),"
							+ "city_language VARCHAR(20),"
							+ "cityId VARCHAR(20))");
			String sqlCity = sbCity.toString();
			db.execSQL(sqlCity);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates app_local with the same column names in the same order as app_cache, so a row read
	 * from one can be written to the other with the same ContentValues.
	 */
	private void createAppLocalTable(SQLiteDatabase db){
		try{
			//app local 
			StringBuilder sb = new StringBuilder();
			// sourceType, bannerPlate, column, clickActionType, downloadActionType, updateTime,
			// rewardpoints and localTime become 0 when a ContentValues leaves them out, and every
			// VARCHAR column becomes NULL.
			sb.append("CREATE TABLE IF NOT EXISTS app_local(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "appId VARCHAR(20),"
					+ "sourceType INTEGER default 0,"
					+ "bannerPlate INTEGER default 0,"
					+ "column INTEGER default 0,"
					+ "type VARCHAR(20),"
					+ "Category1 VARCHAR(20),"
					+ "Category2 VARCHAR(20),"
					
					+ "name VARCHAR(20),"
					+ "description VARCHAR(50),"
					+ "developers VARCHAR(20),"
					+ "price VARCHAR(20),"
					+ "point VARCHAR(20),"
					+ "rate VARCHAR(20),"
					+ "downloadCount VARCHAR(20),"
					+ "size VARCHAR(20),"
					
					+ "iconUrl VARCHAR(20)," 
					+ "imageUrl VARCHAR(20)," 
					+ "appUrl VARCHAR(20)," 
					+ "appGPUrl VARCHAR(20)," 
					+ "clickActionType INTEGER default 0,"
					+ "downloadActionType INTEGER default 0,"
					+ "previewUrl VARCHAR(20)," 
					
					+ "iconPath VARCHAR(20)," 
					+ "imagePath VARCHAR(20)," 
					+ "appPath VARCHAR(20)," 
					+ "previewPath VARCHAR(20)," 
					+ "packageName VARCHAR(20),"
					+ "version VARCHAR(20),"
					+ "updateTime INTEGER default 0,"
					+ "rewardpoints INTEGER default 0,"
					+ "trackid VARCHAR(20),"
					+ "localTime INTEGER default 0)");
			String sql = sb.toString();
			db.execSQL(sql);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Same schema as app_local, including rewardpoints and trackid, so the two tables accept
	 * identical ContentValues.
	 */
	private void createAppCacheTable(SQLiteDatabase db){
		try{
			//app cache
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS app_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "appId VARCHAR(20),"
					+ "sourceType INTEGER default 0,"
					+ "bannerPlate INTEGER default 0,"
					+ "column INTEGER default 0,"
					+ "type VARCHAR(20),"
					+ "Category1 VARCHAR(20),"
					+ "Category2 VARCHAR(20),"
					
					+ "name VARCHAR(20),"
					+ "description VARCHAR(50),"
					+ "developers VARCHAR(20),"
					+ "price VARCHAR(20),"
					+ "point VARCHAR(20),"
					+ "rate VARCHAR(20),"
					+ "downloadCount VARCHAR(20),"
					+ "size VARCHAR(20),"
					
					+ "iconUrl VARCHAR(20)," 
					+ "imageUrl VARCHAR(20)," 
					+ "appUrl VARCHAR(20)," 
					+ "appGPUrl VARCHAR(20)," 
					+ "clickActionType INTEGER default 0,"
					+ "downloadActionType INTEGER default 0,"
					+ "previewUrl VARCHAR(20)," 
					
					+ "iconPath VARCHAR(20)," 
					+ "imagePath VARCHAR(20)," 
					+ "appPath VARCHAR(20)," 
					+ "previewPath VARCHAR(20)," 
					+ "packageName VARCHAR(20),"
					+ "version VARCHAR(20),"
					+ "updateTime INTEGER default 0,"
					+ "rewardpoints INTEGER default 0,"
					+ "trackid VARCHAR(20),"
					+ "localTime INTEGER default 0)");
			String sql = sb.toString();
			db.execSQL(sql);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates banner_cache with the app_local columns minus rewardpoints and trackid. An insert
	 * carrying either key is rejected by SQLite, and insert then returns a URI ending in -1.
	 */
	private void createBannerCacheTable(SQLiteDatabase db){
		try{
			//banner cache
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS banner_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "appId VARCHAR(20),"
					+ "sourceType INTEGER default 0,"
					+ "bannerPlate INTEGER default 0,"
					+ "column INTEGER default 0,"
					+ "type VARCHAR(20),"
					+ "Category1 VARCHAR(20),"
					+ "Category2 VARCHAR(20),"
					
					+ "name VARCHAR(20),"
					+ "description VARCHAR(50),"
					+ "developers VARCHAR(20),"
					+ "price VARCHAR(20),"
					+ "point VARCHAR(20),"
					+ "rate VARCHAR(20),"
					+ "downloadCount VARCHAR(20),"
					+ "size VARCHAR(20),"
					
					+ "iconUrl VARCHAR(20)," 
					+ "imageUrl VARCHAR(20)," 
					+ "appUrl VARCHAR(20)," 
					+ "appGPUrl VARCHAR(20)," 
					+ "clickActionType INTEGER default 0,"
					+ "downloadActionType INTEGER default 0,"
					+ "previewUrl VARCHAR(20)," 
					
					+ "iconPath VARCHAR(20)," 
					+ "imagePath VARCHAR(20)," 
					+ "appPath VARCHAR(20)," 
					+ "previewPath VARCHAR(20)," 
					+ "packageName VARCHAR(20),"
					+ "version VARCHAR(20),"
					+ "updateTime INTEGER default 0,"
					+ "localTime INTEGER default 0)");
			String sql = sb.toString();
			db.execSQL(sql);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates theme_local and writes one seed row. consumepoints and pointsflag default to 50 and
	 * 2 when an insert omits them.
	 */
	private void createThemeLocalTable(SQLiteDatabase db){
		try{
			//theme local 
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS theme_local(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "themeId VARCHAR(20)," 
					+ "sourceType INTEGER default 0,"
					+ "column INTEGER default 0," 
					+ "name VARCHAR(20)," 
					+ "author VARCHAR(20)," 
					+ "version VARCHAR(20)," 
					+ "source VARCHAR(20)," 
					+ "size VARCHAR(20)," 
					+ "iconUrl VARCHAR(20)," 
					+ "zteIconUrl VARCHAR(20)," 
					+ "previewUrl VARCHAR(20)," 
					+ "themeUrl VARCHAR(20)," 
					+ "iconPath VARCHAR(20)," 
					+ "zteIconPath VARCHAR(20)," 
					+ "previewPath VARCHAR(20)," 
					+ "themePath VARCHAR(20)," 
					+ "packageName VARCHAR(20)," 
					+ "downloadCount VARCHAR(20)," 
					+ "updateTime INTEGER default 0,"
					+ "dailyicon VARCHAR(20),"
					+ "consumepoints INTEGER default 50,"
					+ "pointsflag INTEGER default 2,"
					+ "publishtime INTEGER,"
					+ "groupname VARCHAR(20)," 
					+ "localTime INTEGER default 0)");
			String sql = sb.toString();
			db.execSQL(sql);
			
			// The INSERT lists its values by position with no column list, so it must supply all
			// 26 columns in the order of the CREATE above, _id first. Adding or reordering a
			// theme_local column without changing this string makes SQLite reject it; the catch
			// prints the error and the table stays empty.
			StringBuilder sb2 = new StringBuilder();
			// The explicit _id of 1 also raises AUTOINCREMENT's counter, so the first row added
			// through insert gets _id 2. The four path values are built from storagePath and point
			// under LiveStore/theme, where copySeedFiles later places the asset files of the same
			// names.
			sb2.append("INSERT INTO theme_local VALUES(1,'ZT53b11d79e4b05795ef7d8f7d',0," +
					"999,'nq_ZT53b11d79e4b05795ef7d8f7d','Acme','1.1','','388505','http://cdn.store.example/theme/" +
					"58fd3e2a4cddd493982c3f36daa8d836.jpg','http://cdn.store.example/theme/" +
					"699f6a8cb8047733cd92f737a2858279.png','http://cdn.store.example/theme/" +
					"b0320873fc483ead9e890d0eb0f565ae.jpg;'," +
					"'http://cdn.store.example/theme/0d83d763e2112bad0bcfa05c158efce0.zip','" + 
					storagePath + "/LiveStore/theme/ZT53b11d79e4b05795ef7d8f7d_icon.png" +
					"','" + storagePath + "/LiveStore/theme/ZT53b11d79e4b05795ef7d8f7d_zteicon.png'," +
					"'" + storagePath + "/LiveStore/theme/ZT53b11d79e4b05795ef7d8f7d_preview0.png'," +
					"'" + storagePath + "/LiveStore/theme/ZT53b11d79e4b05795ef7d8f7d.zip','',100,0,'',0" +
					",2,1404284669482,'',1404284669482)");
			String sql2 = sb2.toString();
			db.execSQL(sql2);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates theme_cache with the theme_local columns plus showflag before localTime. Its size
	 * column is declared INTEGER(30) where theme_local has VARCHAR, so a numeric string such as
	 * '388505' stored here is converted to an integer.
	 */
	private void createThemeCacheTable(SQLiteDatabase db){
		try{
			//theme cache
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS theme_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "themeId VARCHAR(20)," 
					+ "sourceType INTEGER default 0,"
					+ "column INTEGER default 0," 
					+ "name VARCHAR(20)," 
					+ "author VARCHAR(20)," 
					+ "version VARCHAR(20)," 
					+ "source VARCHAR(20)," 
					+ "size INTEGER(30)," 
					+ "iconUrl VARCHAR(20)," 
					+ "zteIconUrl VARCHAR(20)," 
					+ "previewUrl VARCHAR(20)," 
					+ "themeUrl VARCHAR(20)," 
					+ "iconPath VARCHAR(20)," 
					+ "zteIconPath VARCHAR(20)," 
					+ "previewPath VARCHAR(20)," 
					+ "themePath VARCHAR(20)," 
					+ "packageName VARCHAR(20)," 
					+ "downloadCount VARCHAR(20)," 
					+ "updateTime INTEGER default 0,"
					+ "dailyicon VARCHAR(20),"
					+ "consumepoints INTEGER default 50,"
					+ "pointsflag INTEGER default 2,"
					+ "publishtime INTEGER,"
					+ "groupname VARCHAR(20)," 
					+ "showflag INTEGER default 0," 
					+ "localTime INTEGER default 0)");
			String sql = sb.toString();
			db.execSQL(sql);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates wallpaper_local and writes ten seed rows with explicit _id 1 to 10, one statement
	 * each.
	 */
	private void createWallpaperLocalTable(SQLiteDatabase db){
		try{
			//wallpaper local
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS wallpaper_local(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "wallpaperId VARCHAR(20),"
					+ "name VARCHAR(20),"
					+ "sourceType INTEGER default 0,"
					+ "column INTEGER default 0,"
					+ "type VARCHAR(20),"
					+ "author VARCHAR(20),"
					+ "version VARCHAR(20),"
					+ "source VARCHAR(20),"
					+ "size VARCHAR(20),"
					+ "iconUrl VARCHAR(20),"
					+ "url VARCHAR(20),"
					+ "iconPath VARCHAR(20)," 
					+ "previewUrl VARCHAR(20)," 
					+ "previewPath VARCHAR(20),"
					+ "path VARCHAR(20),"
					+ "packageName VARCHAR(20),"
					+ "downloadCount VARCHAR(20),"
					+ "updateTime INTEGER default 0,"
					+ "localTime INTEGER default 0,"
					+ "dailyicon VARCHAR(20),"
					+ "publishtime INTEGER,"
					+ "groupname VARCHAR(20)," 
					+ "downState INTEGER," 
					+ "downTime INTEGER," 
					+ "downloadId INTEGER default 0)");

			String sqlWal = sb.toString();
			db.execSQL(sqlWal);
			
			StringBuilder sb2 = new StringBuilder();
			// Positional like the theme seed: 26 values for the 26 columns above, in which
			// localTime comes before dailyicon, unlike wallpaper_cache where it comes last. Each
			// row uses one URL for both url and previewUrl, and three paths under
			// storagePath/LiveStore/wallpaper named after its id with _icon.png, _preview.jpg and
			// .jpg.
			sb2.append("INSERT INTO wallpaper_local VALUES(1,'BZ53b3d391e4b05795ef7d8f92'," +
					"'nq_BZ53b3d391e4b05795ef7d8f92',0,999,0,'Acme','','','165500'," +
					"'http://cdn.store.example/wallpaper/99175931862b3b8e0915d28092577b25.png'," +
					"'http://cdn.store.example/wallpaper/e89c27f4d7324ae3e1e8bbba5caa4e20.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d391e4b05795ef7d8f92_icon.png'," +
					"'http://cdn.store.example/wallpaper/e89c27f4d7324ae3e1e8bbba5caa4e20.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d391e4b05795ef7d8f92_preview.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d391e4b05795ef7d8f92.jpg'," +
					"'',100,0,1404294354141,'',1404294354141,'',1,1404294354141,0)");
			String sql2 = sb2.toString();
			db.execSQL(sql2);
			
			StringBuilder sb3 = new StringBuilder();
			// The nine following rows repeat the layout of row 1 with a different id, size and
			// pair of URLs. They share one try block, so if any of them fails, for instance on a
			// duplicate _id, the rows after it are skipped while the earlier ones stay.
			sb3.append("INSERT INTO wallpaper_local VALUES(2,'BZ53b3d357e4b05795ef7d8f91'," +
					"'nq_BZ53b3d357e4b05795ef7d8f91',0,999,0,'Acme','','','845818'," +
					"'http://cdn.store.example/wallpaper/0d13285e3dcedc26ddf2e8e88e0c6362.png'," +
					"'http://cdn.store.example/wallpaper/66c33161d108ee5a1eda56500c652caf.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d357e4b05795ef7d8f91_icon.png'," +
					"'http://cdn.store.example/wallpaper/66c33161d108ee5a1eda56500c652caf.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d357e4b05795ef7d8f91_preview.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d357e4b05795ef7d8f91.jpg'," +
					"'',100,0,1404294354141,'',1404294354141,'',1,1404294354141,0)");
			String sql3 = sb3.toString();
			db.execSQL(sql3);
			
			StringBuilder sb4 = new StringBuilder();
			sb4.append("INSERT INTO wallpaper_local VALUES(3,'BZ53b3d2cee4b05795ef7d8f90'," +
					"'nq_BZ53b3d2cee4b05795ef7d8f90',0,999,0,'Acme','','','311418'," +
					"'http://cdn.store.example/wallpaper/bd3d23a52e283bf3c6617a9d99d241c8.png'," +
					"'http://cdn.store.example/wallpaper/c30bd0e104d570571f63e732013682b9.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d2cee4b05795ef7d8f90_icon.png'," +
					"'http://cdn.store.example/wallpaper/c30bd0e104d570571f63e732013682b9.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d2cee4b05795ef7d8f90_preview.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d2cee4b05795ef7d8f90.jpg'," +
					"'',100,0,1404294354141,'',1404294354141,'',1,1404294354141,0)");
			String sql4 = sb4.toString();
			db.execSQL(sql4);
			
			StringBuilder sb5 = new StringBuilder();
			sb5.append("INSERT INTO wallpaper_local VALUES(4,'BZ53b3d0cfe4b05795ef7d8f8f'," +
					"'nq_BZ53b3d0cfe4b05795ef7d8f8f',0,999,0,'Acme','','','42551'," +
					"'http://cdn.store.example/wallpaper/19de962ed013db62f62f15eec499dd46.png'," +
					"'http://cdn.store.example/wallpaper/f3a95299772626466f46e199f157d2c4.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d0cfe4b05795ef7d8f8f_icon.png'," +
					"'http://cdn.store.example/wallpaper/f3a95299772626466f46e199f157d2c4.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d0cfe4b05795ef7d8f8f_preview.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d0cfe4b05795ef7d8f8f.jpg'," +
					"'',100,0,1404294354141,'',1404294354141,'',1,1404294354141,0)");
			String sql5 = sb5.toString();
			db.execSQL(sql5);
			
			StringBuilder sb6 = new StringBuilder();
			sb6.append("INSERT INTO wallpaper_local VALUES(5,'BZ53b3d09ae4b05795ef7d8f8e'," +
					"'nq_BZ53b3d09ae4b05795ef7d8f8e',0,999,0,'Acme','','','836212'," +
					"'http://cdn.store.example/wallpaper/5d060d6c63c50da0b0cc36174f6156e2.png'," +
					"'http://cdn.store.example/wallpaper/0951c4b66f5f09a0360c82e99501f711.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d09ae4b05795ef7d8f8e_icon.png'," +
					"'http://cdn.store.example/wallpaper/0951c4b66f5f09a0360c82e99501f711.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d09ae4b05795ef7d8f8e_preview.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d09ae4b05795ef7d8f8e.jpg'," +
					"'',100,0,1404294354141,'',1404294354141,'',1,1404294354141,0)");
			String sql6 = sb6.toString();
			db.execSQL(sql6);
			
			StringBuilder sb7 = new StringBuilder();
			sb7.append("INSERT INTO wallpaper_local VALUES(6,'BZ53b3d05ae4b05795ef7d8f8d'," +
					"'nq_BZ53b3d05ae4b05795ef7d8f8d',0,999,0,'Acme','','','429703'," +
					"'http://cdn.store.example/wallpaper/cc2343eef85c63dfaac1a7429b039fef.png'," +
					"'http://cdn.store.example/wallpaper/27c5008852188c76d535abbd1a3f4efa.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d05ae4b05795ef7d8f8d_icon.png'," +
					"'http://cdn.store.example/wallpaper/27c5008852188c76d535abbd1a3f4efa.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d05ae4b05795ef7d8f8d_preview.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3d05ae4b05795ef7d8f8d.jpg'," +
					"'',100,0,1404294354141,'',1404294354141,'',1,1404294354141,0)");
			String sql7 = sb7.toString();
			db.execSQL(sql7);

			StringBuilder sb8 = new StringBuilder();
			sb8.append("INSERT INTO wallpaper_local VALUES(7,'BZ53b3cffae4b05795ef7d8f8c'," +
					"'nq_BZ53b3cffae4b05795ef7d8f8c',0,999,0,'Acme','','','699179'," +
					"'http://cdn.store.example/wallpaper/efcaabc97d080329874d6ba56f8674e3.png'," +
					"'http://cdn.store.example/wallpaper/ac29b33a795af2c28246d3184000a385.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3cffae4b05795ef7d8f8c_icon.png'," +
					"'http://cdn.store.example/wallpaper/ac29b33a795af2c28246d3184000a385.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3cffae4b05795ef7d8f8c_preview.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3cffae4b05795ef7d8f8c.jpg'," +
					"'',100,0,1404294354141,'',1404294354141,'',1,1404294354141,0)");
			String sql8 = sb8.toString();
			db.execSQL(sql8);
			
			StringBuilder sb9 = new StringBuilder();
			sb9.append("INSERT INTO wallpaper_local VALUES(8,'BZ53b3cf0ee4b05795ef7d8f8b'," +
					"'nq_BZ53b3cf0ee4b05795ef7d8f8b',0,999,0,'Acme','','','925135'," +
					"'http://cdn.store.example/wallpaper/7c6c792a9468cebd8bdc36985e20f491.png'," +
					"'http://cdn.store.example/wallpaper/b63da1af1bbbca5d06f3408d875db5b9.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3cf0ee4b05795ef7d8f8b_icon.png'," +
					"'http://cdn.store.example/wallpaper/b63da1af1bbbca5d06f3408d875db5b9.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3cf0ee4b05795ef7d8f8b_preview.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b3cf0ee4b05795ef7d8f8b.jpg'," +
					"'',100,0,1404294354141,'',1404294354141,'',1,1404294354141,0)");
			String sql9 = sb9.toString();
			db.execSQL(sql9);
			
			StringBuilder sb10 = new StringBuilder();
			sb10.append("INSERT INTO wallpaper_local VALUES(9,'BZ53b36f82e4b05795ef7d8f7e'," +
					"'nq_BZ53b36f82e4b05795ef7d8f7e',0,999,0,'Acme','','','314996'," +
					"'http://cdn.store.example/wallpaper/2c573249a39eb09365abeac15ada464d.png'," +
					"'http://cdn.store.example/wallpaper/2dc20531601c6d4ee0dbc8c2f2f3d0a9.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b36f82e4b05795ef7d8f7e_icon.png'," +
					"'http://cdn.store.example/wallpaper/2dc20531601c6d4ee0dbc8c2f2f3d0a9.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b36f82e4b05795ef7d8f7e_preview.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b36f82e4b05795ef7d8f7e.jpg'," +
					"'',100,0,1404294354141,'',1404294354141,'',1,1404294354141,0)");
			String sql10 = sb10.toString();
			db.execSQL(sql10);
			
			StringBuilder sb11 = new StringBuilder();
			sb11.append("INSERT INTO wallpaper_local VALUES(10,'BZ53b37017e4b05795ef7d8f7f'," +
					"'nq_BZ53b37017e4b05795ef7d8f7f',0,999,0,'Acme','','','222342'," +
					"'http://cdn.store.example/wallpaper/a5e16c8bae6898050055aa80eaeef7fc.png'," +
					"'http://cdn.store.example/wallpaper/e213bb09d8042d54d3c5d4ab42b2f2b0.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b37017e4b05795ef7d8f7f_icon.png'," +
					"'http://cdn.store.example/wallpaper/e213bb09d8042d54d3c5d4ab42b2f2b0.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b37017e4b05795ef7d8f7f_preview.jpg'," +
					"'" + storagePath + "/LiveStore/wallpaper/BZ53b37017e4b05795ef7d8f7f.jpg'," +
					"'',100,0,1404294354141,'',1404294354141,'',1,1404294354141,0)");
			String sql11 = sb11.toString();
			// After row 10 the AUTOINCREMENT counter stands at 10, so the first insert made
			// through the provider gets _id 11.
			db.execSQL(sql11);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates wallpaper_cache with no seed rows. Its columns differ from wallpaper_local, which
	 * has downloadId but no showflag, and downState and downTime appear in the opposite order, so
	 * copies between the two must go by column name.
	 */
	private void createWallpaperCacheTable(SQLiteDatabase db){
		try{
			//wallpaper cache
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS wallpaper_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "wallpaperId VARCHAR(20),"
					+ "name VARCHAR(20),"
					+ "sourceType INTEGER default 0,"
					+ "column INTEGER default 0,"
					+ "type VARCHAR(20),"
					+ "author VARCHAR(20),"
					+ "version VARCHAR(20),"
					+ "source VARCHAR(20),"
					+ "size VARCHAR(20),"
					+ "iconUrl VARCHAR(20),"
					+ "url VARCHAR(20),"
					+ "iconPath VARCHAR(20),"
					+ "previewUrl VARCHAR(20)," 
					+ "previewPath VARCHAR(20),"
					+ "path VARCHAR(20),"
					+ "packageName VARCHAR(20),"
					+ "downloadCount VARCHAR(20),"
					+ "updateTime INTEGER default 0,"
					+ "dailyicon VARCHAR(20),"
					+ "publishtime INTEGER,"
					+ "groupname VARCHAR(20)," 
					+ "showflag INTEGER," 
					+ "downTime INTEGER," 
					+ "downState INTEGER," 
					+ "localTime INTEGER default 0)");

			String sqlWal = sb.toString();
			db.execSQL(sqlWal);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates widget_resource. get_icon is 0 for a row inserted without it, and type has no
	 * default, so it is NULL in that case.
	 */
	private void createWidgetResourceTable(SQLiteDatabase db){
		try{
			//create widget resource table
			StringBuilder sbWid = new StringBuilder();
			sbWid.append("CREATE TABLE IF NOT EXISTS widget_resource(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "resourceId VARCHAR(20),"
						+ "type INTEGER,"
						+ "icon_url VARCHAR(50),"
						+ "get_icon INTEGER default 0)");
			String sqlWid = sbWid.toString();
			db.execSQL(sqlWid);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates launcher_stat with an action text and an isUpload flag that is 0 on rows inserted
	 * without it, so a selection of isUpload=0 picks up those rows.
	 */
	private void createLauncherStatTable(SQLiteDatabase db){
		try{
			//create launcher_stat table
			StringBuilder sbStat = new StringBuilder();
			sbStat.append("CREATE TABLE IF NOT EXISTS launcher_stat(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "action VARCHAR(20)," 
						+ "isUpload INTEGER default 0)");
			String sqlStat = sbStat.toString();
			db.execSQL(sqlStat);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates store_stat with the same isUpload default. Its integer time column has no default,
	 * so rows inserted without it hold NULL there.
	 */
	private void createStoreStatTable(SQLiteDatabase db){
		try{
			//create store_stat table
			StringBuilder sbStore = new StringBuilder();
			sbStore.append("CREATE TABLE IF NOT EXISTS store_stat(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "desc VARCHAR(20),"
						+ "resourceId VARCHAR(20)," 
						+ "scene VARCHAR(20)," 
						+ "time INTEGER," 
						+ "isUpload INTEGER default 0)");
			String sqlStore = sbStore.toString();
			db.execSQL(sqlStore);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates launcher_setting with the two-column layout of launcher_stat, desc taking the place
	 * of action.
	 */
	private void createLauncherSettingTable(SQLiteDatabase db){
		try{
			//create launcher_setting table
			StringBuilder sbStat = new StringBuilder();
			sbStat.append("CREATE TABLE IF NOT EXISTS launcher_setting(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "desc VARCHAR(20)," 
						+ "isUpload INTEGER default 0)");
			String sqlStat = sbStat.toString();
			db.execSQL(sqlStat);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates daily_cache. seq defaults to 0, so when sorting on seq in ascending order, rows
	 * inserted without it come before rows with a positive seq.
	 */
	private void createDailyCacheTable(SQLiteDatabase db){
		try{
			//create daily_cache table
			StringBuilder sbDaily = new StringBuilder();
			sbDaily.append("CREATE TABLE IF NOT EXISTS daily_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "dailyId VARCHAR(20)," 
						+ "resourceId VARCHAR(20),"
						+ "type INTEGER," 
						+  "iconUrl VARCHAR(50),"
						+ "seq INTEGER default 0)");
			String sqlDaily = sbDaily.toString();
			db.execSQL(sqlDaily);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates new_package, a packageName with the same isUpload flag defaulting to 0.
	 */
	private void createNewPackageTable(SQLiteDatabase db){
		try{
			//create new_package table
			StringBuilder sbDaily = new StringBuilder();
			sbDaily.append("CREATE TABLE IF NOT EXISTS new_package(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "packageName VARCHAR(20)," 
						+ "isUpload INTEGER default 0)");
			String sqlDaily = sbDaily.toString();
			db.execSQL(sqlDaily);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates recommend_resource. A row inserted without enable or get_icon gets enable 1 and
	 * get_icon 0. onUpgrade calls this too.
	 */
	private void createRecommendResourceTable(SQLiteDatabase db){
		try{
			//create recommendResource table
			StringBuilder sbRcmd = new StringBuilder();
			sbRcmd.append("CREATE TABLE IF NOT EXISTS recommend_resource(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "resourceId VARCHAR(20),"
						+ "icon_url VARCHAR(20),"
						+ "get_icon INTEGER default 0," 
						+ "packageName VARCHAR(20)," 
						+ "column INTEGER," 
						+ "enable INTEGER default 1)");
			String sqlRcmd = sbRcmd.toString();
			db.execSQL(sqlRcmd);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates push_cache. validTime and ExpirTime are integers defaulting to 0, while startTime
	 * and endTime are declared VARCHAR and keep TEXT affinity.
	 */
	private void createPushCacheTable(SQLiteDatabase db){
		try{
			//create push cache table
			StringBuilder sbPush = new StringBuilder();
			sbPush.append("CREATE TABLE IF NOT EXISTS push_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "pushId VARCHAR(20),"
						+ "type INTEGER," 
						+ "resourceId VARCHAR(20)," 

						+ "title VARCHAR(20)," 
						+ "subtitle VARCHAR(20)," 

						+ "iconUrl VARCHAR(20)," 
						+ "style INTEGER," 
						+ "bigIconUrl VARCHAR(20)," 
						+ "useBtn INTEGER," 
						+ "unlikeText VARCHAR(10)," 
						+ "downText VARCHAR(10)," 

						+ "jumpType INTEGER," 
						+ "downUrl VARCHAR(20)," 
						+ "packageName VARCHAR(20)," 
						+ "desktopType INTEGER," 
						+ "netType INTEGER," 
						+ "validTime INTEGER default 0,"
						+ "ExpirTime INTEGER default 0,"
						+ "startTime VARCHAR(20),"
						+ "endTime VARCHAR(20))");
			String sqlPush = sbPush.toString();
			db.execSQL(sqlPush);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates points_resource from the app_local column set followed by integer columns defaulting
	 * to 0 and a themeid text column. Its trackId differs only in case from trackid in app_local;
	 * SQLite matches column names without regard to case, so one ContentValues key works for both.
	 */
	private void createPointsResourceTable(SQLiteDatabase db){
		try{
			//points resource
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS points_resource(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "appId VARCHAR(20),"
					+ "sourceType INTEGER default 0,"
					+ "bannerPlate INTEGER default 0,"
					+ "column INTEGER default 0,"
					+ "type VARCHAR(20),"
					+ "Category1 VARCHAR(20),"
					+ "Category2 VARCHAR(20),"
					
					+ "name VARCHAR(20),"
					+ "description VARCHAR(50),"
					+ "developers VARCHAR(20),"
					+ "price VARCHAR(20),"
					+ "point VARCHAR(20),"
					+ "rate VARCHAR(20),"
					+ "downloadCount VARCHAR(20),"
					+ "size VARCHAR(20),"
					
					+ "iconUrl VARCHAR(20)," 
					+ "imageUrl VARCHAR(20)," 
					+ "appUrl VARCHAR(20)," 
					+ "appGPUrl VARCHAR(20)," 
					+ "clickActionType INTEGER default 0,"
					+ "downloadActionType INTEGER default 0,"
					+ "previewUrl VARCHAR(20)," 
					
					+ "iconPath VARCHAR(20)," 
					+ "imagePath VARCHAR(20)," 
					+ "appPath VARCHAR(20)," 
					+ "previewPath VARCHAR(20)," 
					+ "packageName VARCHAR(20),"
					+ "version VARCHAR(20),"
					+ "updateTime INTEGER default 0,"
					+ "localTime INTEGER default 0,"
					
					+ "trackId VARCHAR(20),"
					+ "rewardpoints INTEGER default 0,"
					+ "time INTEGER default 0,"
					+ "donwload INTEGER default 0,"
					+ "downloadId INTEGER default 0,"
					+ "reward_state INTEGER default 0,"
					+ "themeid VARCHAR(50))");
			String sql = sb.toString();
			db.execSQL(sql);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates reward_points_history. scene, time and points default to 0, while resId and trackid
	 * are text with no default.
	 */
	private void createRewardPointsHistoryTable(SQLiteDatabase db){
		try{
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS reward_points_history(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "resId VARCHAR(20),"
					+ "scene INTEGER default 0,"
					+ "time INTEGER default 0,"
					+ "trackid VARCHAR(20),"
					+ "points INTEGER default 0)");

			String sqlWal = sb.toString();
			db.execSQL(sqlWal);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates locker_cache. Unlike the wallpaper tables, type here is an INTEGER defaulting to 0.
	 */
	private void createLockerCacheTable(SQLiteDatabase db){
		try{
		//locker cache
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS locker_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "lockerId VARCHAR(20),"
				+ "name VARCHAR(20)," 
				+ "sourceType INTEGER default 0,"
				+ "column INTEGER default 0,"
				+ "type INTEGER default 0,"
				+ "author VARCHAR(20),"
				+ "version VARCHAR(20),"
				+ "url VARCHAR(20),"
				+ "path VARCHAR(20),"
				+ "previewUrl VARCHAR(20)," 
				+ "previewPath VARCHAR(20)," 
				+ "iconUrl VARCHAR(20)," 
				+ "iconPath VARCHAR(20)," 
				+ "downloadCount VARCHAR(20)," 
				+ "size VARCHAR(20)," 
				+ "dailyicon VARCHAR(20),"
				+ "updateTime INTEGER default 0,"
				+ "localTime INTEGER default 0)");
		String sql = sb.toString();
		db.execSQL(sql);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates locker_local with the same column list and order as locker_cache and no seed rows,
	 * so a row can move between the two with the same ContentValues.
	 */
	private void createLockerLocalTable(SQLiteDatabase db){
		try{
			//locker local
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS locker_local(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "lockerId VARCHAR(20),"
					+ "name VARCHAR(20)," 
					+ "sourceType INTEGER default 0,"
					+ "column INTEGER default 0,"
					+ "type INTEGER default 0,"
					+ "author VARCHAR(20),"
					+ "version VARCHAR(20),"
					+ "url VARCHAR(20),"
					+ "path VARCHAR(20),"
					+ "previewUrl VARCHAR(20)," 
					+ "previewPath VARCHAR(20)," 
					+ "iconUrl VARCHAR(20)," 
					+ "iconPath VARCHAR(20)," 
					+ "downloadCount VARCHAR(20)," 
					+ "size VARCHAR(20)," 
					+ "dailyicon VARCHAR(20),"
					+ "updateTime INTEGER default 0,"
					+ "localTime INTEGER default 0)");
			String sql = sb.toString();
			db.execSQL(sql);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates web_cache. jumpType defaults to 0, and every other column apart from _id is text.
	 */
	private void createWebCacheTable(SQLiteDatabase db){
		try{
			//web cache
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS web_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "webId VARCHAR(20),"
					+ "name VARCHAR(20)," 
					+ "jumpType INTEGER default 0,"
					+ "url VARCHAR(20),"
					+ "dailyicon VARCHAR(20)," 
					+ "previewUrl VARCHAR(20)," 
					+ "iconUrl VARCHAR(20))"); 
			String sql = sb.toString();
			db.execSQL(sql);
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
	
	/**
	 * Creates bandge_cache. delivered starts at 0 for each row inserted without it, and url is
	 * VARCHAR(50), a length SQLite does not enforce.
	 */
	private void createBandgeCacheTable(SQLiteDatabase db){
		try{
		//bandge cache
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS bandge_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "resId VARCHAR(20),"
				+ "url VARCHAR(50)," 
				+ "delivered INTEGER default 0)"); 
		String sql = sb.toString();
		db.execSQL(sql);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates color_cache with the same columns and order as color_local but without seed rows.
	 */
	private void createColorCacheTable(SQLiteDatabase db){
		try{
		//color cache
		StringBuilder sb = new StringBuilder();
		sb.append("CREATE TABLE IF NOT EXISTS color_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "color_id VARCHAR(20),"
				+ "name VARCHAR(20),"
				+ "column INTEGER,"
				+ "value VARCHAR(20),"
				+ "downCount INTEGER default 0,"
				+ "showflag INTEGER,"
				+ "publishTime INTEGER,"
				+ "downTime INTEGER,"
				+ "groupName VARCHAR(20))"); 
		String sql = sb.toString();
		db.execSQL(sql);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates color_local and writes five seed rows with explicit _id 1 to 5. onUpgrade also calls
	 * this method. When color_local already holds _id 1, the CREATE does nothing and the first
	 * INSERT fails on that primary key; the catch prints the error and the remaining seed rows are
	 * skipped.
	 */
	private void createColorLocalTable(SQLiteDatabase db){
		try{
			//color local 
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS color_local(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "color_id VARCHAR(20),"
					+ "name VARCHAR(20),"
					+ "column INTEGER,"
					+ "value VARCHAR(20),"
					+ "downCount INTEGER default 0,"
					+ "showflag INTEGER,"
					+ "publishTime INTEGER,"
					+ "downTime INTEGER,"
					+ "groupName VARCHAR(20))");
			String sql = sb.toString();
			db.execSQL(sql);
			
			StringBuilder sb2 = new StringBuilder();
			// Ten positional values per row, matching the ten columns above: column gets 0,
			// downCount 100 and showflag 0, and downTime rises by one from each row to the next.
			sb2.append("INSERT INTO color_local VALUES(1,'YS53a256bfe4b0a9b7f2e7d943'," +
					"'nq_YS53a256bfe4b0a9b7f2e7d943',0,'#ad2320',100,0,1403261671835,1403261671835," +
					"'2014-6-20')");
			String sql2 = sb2.toString();
			db.execSQL(sql2);
			
			StringBuilder sb3 = new StringBuilder();
			sb3.append("INSERT INTO color_local VALUES(2,'YS53a2579fe4b0a9b7f2e7d949'," +
					"'nq_YS53a2579fe4b0a9b7f2e7d949',0,'#b994b6',100,0,1403261671835,1403261671836," +
					"'2014-6-20')");
			String sql3 = sb3.toString();
			db.execSQL(sql3);
			
			StringBuilder sb4 = new StringBuilder();
			sb4.append("INSERT INTO color_local VALUES(3,'YS53a25764e4b0a9b7f2e7d947'," +
					"'nq_YS53a25764e4b0a9b7f2e7d947',0,'#01a58d',100,0,1403261671835,1403261671837," +
					"'2014-6-20')");
			String sql4 = sb4.toString();
			db.execSQL(sql4);
			
			StringBuilder sb5 = new StringBuilder();
			sb5.append("INSERT INTO color_local VALUES(4,'YS53a25728e4b0a9b7f2e7d945'," +
					"'nq_YS53a25728e4b0a9b7f2e7d945',0,'#bcd74a',100,0,1403261671835,1403261671838," +
					"'2014-6-20')");
			String sql5 = sb5.toString();
			db.execSQL(sql5);
			
			StringBuilder sb6 = new StringBuilder();
			sb6.append("INSERT INTO color_local VALUES(5,'YS53a257dee4b0a9b7f2e7d94a'," +
					"'nq_YS53a257dee4b0a9b7f2e7d94a',0,'#104474',100,0,1403261671835,1403261671839," +
					"'2014-6-20')");
			String sql6 = sb6.toString();
			db.execSQL(sql6);
		}catch(SQLException e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates live_wallpaper_cache. showflag defaults to 0 and the other integer columns to NULL.
	 * It has the same columns as live_wallpaper_local, except that downState and downTime appear
	 * in the opposite order.
	 */
	private void createLiveWallpaperCacheTable(SQLiteDatabase db){
		try{
			//live wallpaper cache 
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS live_wallpaper_cache(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "livewallpaper_id VARCHAR(20),"
					+ "column INTEGER,"
					+ "name VARCHAR(20),"
					+ "desc VARCHAR(20),"
					+ "author VARCHAR(20),"
					+ "version VARCHAR(20),"
					+ "iconUrl VARCHAR(20),"
					+ "dailyIcon VARCHAR(20),"
					+ "iconpath VARCHAR(20),"
					+ "downloadUrl VARCHAR(20),"
					+ "downloadtimes INTEGER,"
					+ "size INTEGER,"					
					+ "path VARCHAR(20),"
					+ "preview VARCHAR(20),"					
					+ "previewpath VARCHAR(20),"
					+ "showflag INTEGER default 0,"
					+ "publishtime INTEGER,"
					+ "downState INTEGER," 
					+ "downTime INTEGER," 
					+ "groupname VARCHAR(20))"); 
			String sql = sb.toString();
			db.execSQL(sql);
			}catch(SQLException e){
				e.printStackTrace();
			}
	}
	
	/**
	 * Creates live_wallpaper_local with no seed rows. Its column names match the cache table's, so
	 * rows can be copied between them by name.
	 */
	private void createLiveWallpaperLocalTable(SQLiteDatabase db){
		try{
			//live wallpaper local 
			StringBuilder sb = new StringBuilder();
			sb.append("CREATE TABLE IF NOT EXISTS live_wallpaper_local(_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ "livewallpaper_id VARCHAR(20),"
					+ "column INTEGER,"
					+ "name VARCHAR(20),"
					+ "desc VARCHAR(20),"
					+ "author VARCHAR(20),"
					+ "version VARCHAR(20),"
					+ "iconUrl VARCHAR(20),"
					+ "dailyIcon VARCHAR(20),"
					+ "iconpath VARCHAR(20),"
					+ "downloadUrl VARCHAR(20),"
					+ "downloadtimes INTEGER,"
					+ "size INTEGER,"					
					+ "path VARCHAR(20),"
					+ "preview VARCHAR(20),"					
					+ "previewpath VARCHAR(20),"
					+ "showflag INTEGER default 0,"
					+ "publishtime INTEGER,"
					+ "downTime INTEGER," 
					+ "downState INTEGER," 
					+ "groupname VARCHAR(20))"); 
			String sql = sb.toString();
			db.execSQL(sql);
			}catch(SQLException e){
				e.printStackTrace();
			}
	}
	
	/**
	 * External storage root read in onCreate. The seed INSERTs in createThemeLocalTable and
	 * createWallpaperLocalTable and the copying in copySeedFiles all build their paths from it, so
	 * it must be set before the database is first opened.
	 */
	private String storagePath;

	/**
	 * Puts the files that the seed rows of theme_local and wallpaper_local name (plain placeholders,
	 * assets/LiveStore) in their place under storagePath.
	 */
	private void copySeedFiles() {
		// One try covers both kinds, so an IOException while listing or opening any asset stops
		// the rest of the copying, including the wallpaper files if it happens during theme. The
		// seed rows are already written by then.
		try {
			// theme runs before wallpaper. Each kind reads assets/LiveStore/<kind> and writes to
			// storagePath/LiveStore/<kind>, the same folders the seed rows' path columns point to.
			for (String kind : new String[] {"theme", "wallpaper"}) {
				File dir = new File(storagePath, "LiveStore/" + kind);
				// Creates the target folder and any missing parents before the copies write into
				// it.
				dir.mkdirs();
				for (String name : getContext().getAssets().list("LiveStore/" + kind)) {
					// Each asset keeps its name, e.g. LiveStore/wallpaper/<id>_icon.png lands at
					// storagePath/LiveStore/wallpaper/<id>_icon.png, which is the iconPath value
					// the matching seed row stores.
					FileUtils.copyStream(getContext().getAssets().open("LiveStore/" + kind + "/" + name), new File(dir, name));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
			
	/**
	 * SQLiteOpenHelper calls onCreate when the stored version is 0, as on a first run, and
	 * onUpgrade when it is below the version given here. It runs both inside its own transaction.
	 */
	private class DbHelper extends SQLiteOpenHelper{
		
		/**
		 * The version passed here is what decides whether onUpgrade runs on an existing data.db,
		 * so raising it makes onUpgrade run again on databases stored at the older number.
		 */
		public DbHelper(Context context){
			// database name data.db, version 2
			super(context, "data.db", null, 2);
		}

		/**
		 * Builds all 28 tables that tableNames lists, so every provider path has a table on a
		 * fresh install. Each create method catches its own SQLException, so one failing table
		 * does not stop the rest, and the helper's transaction still commits whatever was created.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			Logger.debug("DataProvider.DbHelper.onCreate()");
			createDownloadTable(db);
			createResourceTable(db);
			
			createAppCacheTable(db);
			createBannerCacheTable(db);
			createThemeCacheTable(db);
			createWallpaperCacheTable(db);
			
			createAppLocalTable(db);
			createThemeLocalTable(db);
			createWallpaperLocalTable(db);
			// Runs after the two seeded tables whose rows name the copied files. It does not check
			// the insert results, so it copies the files even when those inserts failed.
			copySeedFiles();
			
			createWidgetResourceTable(db);
			createHotCityTable(db);
			createLauncherStatTable(db);
			createLauncherSettingTable(db);
			createDailyCacheTable(db);
			createStoreStatTable(db);
			createNewPackageTable(db);
			createRecommendResourceTable(db);
			createPushCacheTable(db);
			createPointsResourceTable(db);
			createRewardPointsHistoryTable(db);
			createLockerCacheTable(db);
			createLockerLocalTable(db);
			createWebCacheTable(db);
			createBandgeCacheTable(db);
			createColorCacheTable(db);
			createColorLocalTable(db);
			
			createLiveWallpaperCacheTable(db);
			createLiveWallpaperLocalTable(db);
		}

		/**
		 * The tables that version 2 added are created on upgrade, so an upgraded device has the
		 * same tables as a new install.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Logger.debug("DataProvider.DbHelper.onUpgrade()");
			// SQLiteOpenHelper calls onUpgrade only when the stored version is below the requested
			// one, so coming from version 1 this branch runs.
			if (newVersion > oldVersion) {
				// No seed files are copied here and theme_local and wallpaper_local are not
				// touched, so an upgraded database keeps whatever rows those tables already held.
				createRecommendResourceTable(db);
				createPushCacheTable(db);
				createPointsResourceTable(db);
				createRewardPointsHistoryTable(db);
				createWebCacheTable(db);
				createBandgeCacheTable(db);
				createColorCacheTable(db);
				createColorLocalTable(db);
				createLiveWallpaperCacheTable(db);
				createLiveWallpaperLocalTable(db);
			}
		}
	}
}
