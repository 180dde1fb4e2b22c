/*
 * Annotation kept at run time so reflection can read it; it marks fields with one int id, default
 * -1.
 */
package com.telvolix.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target ({
ElementType.FIELD})
public @interface InjectFragment {
	/**
	 * ID value for findViewById result assign
	 * @return
	 */
	int id() default -1;
}
