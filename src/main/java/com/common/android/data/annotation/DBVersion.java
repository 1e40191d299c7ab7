package com.common.android.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Version of the database of a class extending {@link com.common.android.data.sqlhelper.Entity}.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface DBVersion {

	/**
	 * Version
	 * 
	 * @return The version.
	 */
	int version();
}
