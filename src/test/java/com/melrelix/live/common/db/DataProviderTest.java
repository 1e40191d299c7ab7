package com.melrelix.live.common.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The store's provider (content://com.melrelix.live, registered by the manifest) on its tables.
 */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private int count(Uri uri, String selection, String... args) {
        Cursor cursor = resolver.query(uri, null, selection, args, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void insertQueryUpdateDeleteOnWholeTables() {
        ContentValues values = new ContentValues();
        values.put("name", "Beijing");
        values.put("cityId", "101010100");
        Uri row = resolver.insert(DataProvider.hotCityUri, values);
        assertEquals(DataProvider.hotCityUri + "/1", row.toString());

        values.put("name", "Peking");
        assertEquals(1, resolver.update(DataProvider.hotCityUri, values, "cityId = ?", new String[] {"101010100"}));
        Cursor cursor = resolver.query(DataProvider.hotCityUri, new String[] {"name"}, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("Peking", cursor.getString(0));
        cursor.close();

        assertEquals(5, count(DataProvider.colorLocalUri, null));
        assertEquals(10, count(DataProvider.wallpaperLocalUri, null));
        assertEquals(1, resolver.delete(DataProvider.hotCityUri, null, null));
        assertEquals(0, count(DataProvider.hotCityUri, null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aRowUriIsUnknown() {
        resolver.query(Uri.withAppendedPath(DataProvider.hotCityUri, "1"), null, null, null, null);
    }

    @Test
    public void aBatchIsOneTransaction() throws Exception {
        ArrayList<ContentProviderOperation> batch = new ArrayList<ContentProviderOperation>();
        batch.add(ContentProviderOperation.newInsert(DataProvider.storeStatUri).withValue("desc", "a").build());
        batch.add(ContentProviderOperation.newInsert(DataProvider.storeStatUri).withValue("desc", "b").build());
        assertEquals(2, resolver.applyBatch("com.melrelix.live", batch).length);
        assertEquals(2, count(DataProvider.storeStatUri, null));

        batch.clear();
        batch.add(ContentProviderOperation.newDelete(DataProvider.storeStatUri).build());
        batch.add(ContentProviderOperation.newUpdate(DataProvider.storeStatUri).withValue("desc", "c")
                .withExpectedCount(1).build());
        try {
            resolver.applyBatch("com.melrelix.live", batch);
        } catch (OperationApplicationException e) {
            // the update finds no row: the delete before it is rolled back
        }
        assertEquals(2, count(DataProvider.storeStatUri, null));
    }

    @Test
    public void aVersionOneDatabaseIsUpgraded() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("data.db");
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("data.db"), null);
        v1.execSQL("CREATE TABLE hot_city(_id INTEGER PRIMARY KEY AUTOINCREMENT, name VARCHAR(20),"
                + " city_language VARCHAR(20), cityId VARCHAR(20))");
        v1.execSQL("INSERT INTO hot_city(name, cityId) VALUES('Shanghai', '101020100')");
        v1.setVersion(1);
        v1.close();

        Robolectric.setupContentProvider(DataProvider.class, "com.melrelix.live");
        assertEquals(1, count(DataProvider.hotCityUri, "cityId = ?", "101020100"));
        assertEquals(5, count(DataProvider.colorLocalUri, null));
        assertEquals(0, count(DataProvider.pushCacheUri, null));
        assertEquals(0, count(DataProvider.liveWallpaperLocalUri, null));
    }
}
