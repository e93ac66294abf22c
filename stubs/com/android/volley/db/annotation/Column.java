// Stands in for the volley-ext fork (HTTP/DB): marks a field as a stored column (fields without it are not stored).
package com.android.volley.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String name();

	boolean isId() default false;

	/**
	 * Only read for the id column. An integer id becomes INTEGER PRIMARY KEY AUTOINCREMENT: a 0 id is
	 * left to SQLite on insert and the new row id is written back into the field.
	 */
	boolean autoGen() default true;
}
