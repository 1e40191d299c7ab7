package com.common.android.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field of a class extending {@link com.common.android.data.sqlhelper.Entity} that is stored in a
 * column of its table.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface Column {

	/**
	 * Column name.
	 * 
	 * @return The name.
	 */
	String name();
}
