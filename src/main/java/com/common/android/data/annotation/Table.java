package com.common.android.data.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Name of the database table of a class extending {@link com.common.android.data.sqlhelper.Entity}.
 * 
 * <p>
 * There is no default, this annotation is optional and if omitted the name of the class will be used.
 * </p>
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface Table {

	/**
	 * Table name.
	 * 
	 * @return The name.
	 */
	String name();
}
