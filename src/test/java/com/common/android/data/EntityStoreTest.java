package com.common.android.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;

import com.common.android.data.annotation.Column;
import com.common.android.data.annotation.DBName;
import com.common.android.data.annotation.DBVersion;
import com.common.android.data.annotation.Table;
import com.common.android.data.content.MyContentProvider;
import com.common.android.data.serializer.TypeConverter;
import com.common.android.data.sqlhelper.Database;
import com.common.android.data.sqlhelper.DatabaseRegistry;
import com.common.android.data.sqlhelper.Entity;
import com.common.android.data.sqlhelper.TableInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * The annotation ORM as a caller uses it: the caller's entity and type converter are named in the
 * manifest meta-data, the database is made from the annotations, and rows of the entity go in and
 * out through DatabaseRegistry's database and through MyContentProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class EntityStoreTest {

	/** The caller's entity: a note with a date, which SQLite can't store as it is. */
	@Table(name = "Note")
	@DBName(name = "notes.db")
	@DBVersion(version = 3)
	public static class Note extends Entity {
		@Column(name = "title")
		String title;
		@Column(name = "created")
		Date created;
	}

	/** The caller's converter: a Date is stored as its milliseconds. */
	public static class DateConverter extends TypeConverter {
		public Class<?> getJavaType() {
			return Date.class;
		}

		public Class<?> getDbType() {
			return Long.class;
		}

		Object serialize(Object date) {
			return ((Date) date).getTime();
		}
	}

	/** What a caller puts in a row: each column of the entity, through its converter if it has one. */
	private static ContentValues values(Entity entity) throws Exception {
		ContentValues values = new ContentValues();
		TableInfo info = DatabaseRegistry.getTableInfo(entity.getClass());
		for (Field field : info.getFields()) {
			field.setAccessible(true);
			Object value = field.get(entity);
			DateConverter converter = (DateConverter) DatabaseRegistry.getSerializer(field.getType());
			if (value != null && !"Id".equals(info.getColumnName(field))) {
				values.put(info.getColumnName(field), String.valueOf(converter == null ? value : converter.serialize(value)));
			}
		}
		return values;
	}

	private static String rows(Cursor cursor) {
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			rows.append(cursor.getLong(0)).append(' ').append(cursor.getString(1)).append(' ').append(cursor.getLong(2)).append(';');
		}
		cursor.close();
		return rows.toString();
	}

	@Test
	public void rowsOfACallersEntityGoThroughTheRegistryAndTheProvider() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bundle meta = new Bundle();
		meta.putString("AA_MODELS", Note.class.getName());
		meta.putString("AA_SERIALIZERS", DateConverter.class.getName());
		meta.putString("AA_DB_NAME", "notes.db");
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
		Database.init(app);

		// the database named by the annotations, at their version, with the converter's column type
		SQLiteDatabase db = DatabaseRegistry.openDatabase("notes.db");
		assertEquals(3, db.getVersion());
		Note note = new Note();
		note.title = "first";
		note.created = new Date(1000);
		long id = db.insert(DatabaseRegistry.getTableName(Note.class), null, values(note));
		note.title = "second";
		note.created = new Date(2000);
		db.insert("Note", null, values(note));
		ContentValues renamed = new ContentValues();
		renamed.put("title", "first, renamed");
		db.update("Note", renamed, "Id=?", new String[] { String.valueOf(id) });
		db.delete("Note", "title=?", new String[] { "second" });
		assertEquals("1 first, renamed 1000;", rows(db.query("Note", null, null, null, null, null, "Id")));
		Cursor types = db.rawQuery("SELECT typeof(created) FROM Note", null);
		types.moveToFirst();
		assertEquals("integer", types.getString(0));
		types.close();

		// the provider, at content://<package>/<table>, on the database the meta-data names
		Robolectric.buildContentProvider(MyContentProvider.class).create(app.getPackageName());
		ContentResolver resolver = app.getContentResolver();
		Uri notes = Uri.parse("content://" + app.getPackageName() + "/note");
		note.title = "third";
		note.created = new Date(3000);
		Uri third = resolver.insert(notes, values(note));
		assertEquals(Uri.withAppendedPath(notes, "3"), third);
		assertEquals(1, resolver.update(notes, renamed, "Id=?", new String[] { "3" }));
		assertEquals("1 first, renamed 1000;3 first, renamed 3000;", rows(resolver.query(notes, null, null, null, "Id")));
		// the URI that insert returns reaches that row alone
		assertEquals("3 first, renamed 3000;", rows(resolver.query(third, null, null, null, null)));
		assertEquals(1, resolver.delete(notes, "Id=?", new String[] { "1" }));
		assertEquals("3 first, renamed 3000;", rows(resolver.query(notes, null, null, null, null)));
		assertEquals(1, resolver.delete(third, null, null));

		// a table that was not handed to the library has no table name
		assertNull(DatabaseRegistry.getTableInfo(Unlisted.class));
		try {
			resolver.query(Uri.parse("content://" + app.getPackageName() + "/unlisted"), null, null, null, null);
			fail();
		} catch (NullPointerException expected) {
		}
	}

	public static class Unlisted extends Entity {
	}
}
