/* Stand-in for xUtils 2's @Column: names the column that DbUtils keeps a bean field in. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
	String column();

	/** Kept for the beans that declare it; DbUtils always writes every column, so it is never applied. */
	String defaultValue() default "";
}
