package com.common.android.data.serializer;

/**
 * Type converters are responsible for serializing/deserializing types not
 * natively persistable in SQLite.
 */
public abstract class TypeConverter {
	
	/**
	 * Gets the Java type this converter handles, the counterpart of getDbType.
	 */
	public abstract Class<?> getJavaType();

	/**
	 * Gets the serialized type for use with the database.
	 * 
	 * @return The serialized type.
	 */
	public abstract Class<?> getDbType();
	
}
