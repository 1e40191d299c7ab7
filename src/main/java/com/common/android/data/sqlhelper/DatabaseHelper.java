package com.common.android.data.sqlhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.common.android.data.serializer.TypeConverter;
import com.common.android.data.util.AppMetaUtils;

import java.lang.reflect.Field;

/**
 * Opens one database and creates the tables of the entities that name it: an INTEGER primary key
 * "Id" and a column per field, of the type its converter stores for a type that is not plain. A
 * version below 1 (no DBVersion) is taken from the meta-data AA_DB_VERSION, else 1.
 */
final class DatabaseHelper extends SQLiteOpenHelper {

	private final String name;

	DatabaseHelper(Context context, String name, int version) {
		super(context, name, null, version > 0 ? version : metaVersion(context));
		this.name = name;
	}

	private static int metaVersion(Context context) {
		Integer version = AppMetaUtils.getMetaData(context, "AA_DB_VERSION");
		return version == null ? 1 : version;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (TableInfo tableInfo : DatabaseRegistry.getTableInfos()) {
			if (name.equals(tableInfo.getDbName())) {
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableInfo.getTableName())
						.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
				for (Field field : tableInfo.getFields()) {
					String column = tableInfo.getColumnName(field);
					if (!"Id".equals(column)) {
						sql.append(", ").append(column).append(' ').append(sqlType(field.getType()));
					}
				}
				db.execSQL(sql.append(')').toString());
			}
		}
	}

	/** Tables of entities added since are created; existing tables stay as they are. */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	private static String sqlType(Class<?> type) {
		TypeConverter converter = DatabaseRegistry.getSerializer(type);
		if (converter != null) {
			type = converter.getDbType();
		}
		if (type == String.class || type == char.class || type == Character.class) {
			return "TEXT";
		} else if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		} else if (type == byte[].class) {
			return "BLOB";
		}
		return type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class ? "INTEGER" : "TEXT";
	}
}
