package com.common.android.data.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.common.android.data.serializer.TypeConverter;
import com.common.android.data.sqlhelper.Entity;
import com.common.android.logcat.Logger2;

/**
 * Utils to get application metadata
 */
public final class AppMetaUtils {

  /**
   * @param theClass the class to test
   * @return true if theClass is a subclass of Entity.
   */
  public static boolean isSqlHelperClass(Class<?> theClass) {
    return isSubclassOf(theClass, Entity.class);
  }

  /**
   * @param theClass the class to test
   * @return true if theClass is a subclass of TypeConverter.
   */
  
  public static boolean isSerializerClass(Class<?> theClass) {
    return isSubclassOf(theClass, TypeConverter.class);
  }



  /**
   * Returns application meta-data by given key, ignoring its type.
   *
   * @param context used to access the meta-data
   * @param key     the name of the meta-data to return.
   * @param <T>     the type of the value. The value will be interpreted automatically.
   * @return value or null if the meta-data can't be found.
   */
  public static <T> T getMetaData(Context context, String key) {
    try {
      ApplicationInfo ai =
          context.getPackageManager().getApplicationInfo(context.getPackageName(),
              PackageManager.GET_META_DATA);
      if (ai.metaData != null) {
        // The cast is unchecked; a value of another type fails with ClassCastException where the
        // caller assigns it, outside this try.
        return (T) ai.metaData.get(key);
      }
    } catch (Exception e) {
      Logger2.warn("Couldn't find meta-data: " + key);
    }
    return null;
  }

  /**
   * Walks up the superclass chain of theClass looking for superClass.
   *
   * @param theClass  the class to test
   * @param superClass parent class
   * @return true if theClass is a subclass of superClass.
   */
  public static boolean isSubclassOf(Class<?> theClass, Class<?> superClass) {
    // Only proper superclasses count: a class is not its own subclass and interfaces never match.
    // The walk ends at Object, whose superclass is null.
    if (theClass.getSuperclass() != null) {
      if (theClass.getSuperclass().equals(superClass)) {
        return true;
      } else {
        return isSubclassOf(theClass.getSuperclass(), superClass);
      }
    }
    return false;
  }

  /**
   * Reads the database name from the meta-data, falling back to a default.
   *
   * @param context 上下文
   * @return the db name
   */
  public static String getDbName(Context context) {
    String name = getMetaData(context, "AA_DB_NAME");
    if (name == null) {
      // Used when the key is absent or the lookup failed.
      name = "Application.db";
    }
    return name;
  }
}
