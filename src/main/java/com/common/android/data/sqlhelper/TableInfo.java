/*
 * Reads an entity class's annotations once to derive its table name, database name and version. It
 * also builds a map from each column-annotated field to its column name. The constructor looks at
 * fields declared directly on the class, plus the id field found by walking up to the Entity base
 * class. The registry uses the database name and version to create databases, and the provider
 * uses the table name for its URIs.
 */
package com.common.android.data.sqlhelper;

import com.common.android.data.annotation.Column;
import com.common.android.data.annotation.DBName;
import com.common.android.data.annotation.DBVersion;
import com.common.android.data.annotation.Table;
import com.common.android.logcat.Logger2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents the parsed model information.
 */
public final class TableInfo {
	///////////////////////////////////////////////////////////////////////
	// Private Members
	///////////////////////////////////////////////////////////////////////

	private Class<? extends Entity> entityClass;

	private String tableName;

	private String dbName;

	private int dbVersion;

	private Map<Field, String> columnNames = new HashMap<Field, String>();

	///////////////////////////////////////////////////////////////////////
	// Public Constructors
	///////////////////////////////////////////////////////////////////////

	public TableInfo(Class<? extends Entity> table) {
		entityClass = table;

		Table tableAnnotation = table.getAnnotation(Table.class);
		if (tableAnnotation != null) {
			tableName = tableAnnotation.name();

		} else {
			// Without @Table the simple class name is used, so a class Note maps to table Note,
			// which the provider lowercases to note in its paths.
			tableName = table.getSimpleName();

		}

		DBName dBNameAnnotation = table.getAnnotation(DBName.class);
		if (dBNameAnnotation != null) {
			dbName = dBNameAnnotation.name();
		}

		DBVersion dBVersionAnnotation = table.getAnnotation(DBVersion.class);
		if (dBVersionAnnotation != null) {
			dbVersion = dBVersionAnnotation.version();
			
		}

		List<Field> allFields = new ArrayList<Field>(Arrays.asList(table.getDeclaredFields()));
		// The id field is private to Entity, so a subclass's getDeclaredFields never contains it;
		// adding it here gives each table its Id column.
		allFields.add(findIdField(table));
		for (Field field : allFields) {
			if (field.isAnnotationPresent(Column.class)) {
				Column columnAnnotation = field.getAnnotation(Column.class);
				columnNames.put(field, columnAnnotation.name());
			}
		}
	}

	///////////////////////////////////////////////////////////////////////
	// Public Methods
	///////////////////////////////////////////////////////////////////////

	public Class<? extends Entity> getEntityClass() {
		return entityClass;
	}

	public String getTableName() {
		return tableName;
	}

	public String getDbName() {
		return dbName;
	}

	public int getDbVersion() {
		return dbVersion;
	}

	public Collection<Field> getFields() {
		// The key view of a HashMap is returned, so fields come back in hash order rather than
		// declaration order.
		return columnNames.keySet();
	}

	public String getColumnName(Field field) {
		return columnNames.get(field);
	}

	///////////////////////////////////////////////////////////////////////
	// Private Methods
	///////////////////////////////////////////////////////////////////////

	private Field findIdField(Class<?> table) {
		Field retField = null;
		// Recurses up the superclass chain until reaching Entity, then reads its mId field; a
		// class directly extending Entity takes one recursive step.
		if (table.equals(Entity.class)) {
			try {
				retField = table.getDeclaredField("mId");
				
			} catch (NoSuchFieldException e) {
				Logger2.debugWithCause("Impossible!", e);
				
			}
			
		} else if (table.getSuperclass() != null) {
			retField = findIdField(table.getSuperclass());
			
		}
		
		return retField;
	}

}
