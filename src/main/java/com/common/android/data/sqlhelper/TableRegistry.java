package com.common.android.data.sqlhelper;

import android.app.Application;

import com.common.android.data.serializer.TypeConverter;
import com.common.android.data.util.AppMetaUtils;
import com.common.android.logcat.Logger2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * The entity classes and type converters the application hands the library, listed by class name
 * (comma separated) in its manifest meta-data AA_MODELS and AA_SERIALIZERS.
 */
final class TableRegistry {

	private final Map<Class<? extends Entity>, TableInfo> tableInfos = new HashMap<Class<? extends Entity>, TableInfo>();
	private final Map<Class<?>, TypeConverter> serializers = new HashMap<Class<?>, TypeConverter>();

	@SuppressWarnings("unchecked")
	TableRegistry(Application application) {
		for (Class<?> type : classes(application, "AA_MODELS")) {
			if (AppMetaUtils.isSqlHelperClass(type)) {
				tableInfos.put((Class<? extends Entity>) type, new TableInfo((Class<? extends Entity>) type));
			}
		}
		for (Class<?> type : classes(application, "AA_SERIALIZERS")) {
			if (AppMetaUtils.isSerializerClass(type)) {
				try {
					TypeConverter converter = (TypeConverter) type.getDeclaredConstructor().newInstance();
					serializers.put(converter.getJavaType(), converter);
				} catch (ReflectiveOperationException e) {
					Logger2.debugWithCause("Couldn't create type converter " + type, e);
				}
			}
		}
	}

	private static Iterable<Class<?>> classes(Application application, String key) {
		HashMap<String, Class<?>> found = new HashMap<String, Class<?>>();
		String names = AppMetaUtils.getMetaData(application, key);
		if (names != null) {
			for (String name : names.split(",")) {
				try {
					found.put(name.trim(), Class.forName(name.trim(), false, application.getClassLoader()));
				} catch (ClassNotFoundException e) {
					Logger2.warn("Couldn't find class " + name);
				}
			}
		}
		return found.values();
	}

	Collection<TableInfo> getAll() {
		return tableInfos.values();
	}

	/** Null for a class that was not handed to the library. */
	TableInfo getTableInfo(Class<? extends Entity> table) {
		return tableInfos.get(table);
	}

	TypeConverter getSerializer(Class<?> type) {
		return serializers.get(type);
	}
}
