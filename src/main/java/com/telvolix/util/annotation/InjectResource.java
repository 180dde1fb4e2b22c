/*
 * Annotation kept at run time for fields, parameters and methods, holding one int id that defaults
 * to -1.
 */
package com.telvolix.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target ({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
public @interface InjectResource {
	/**
	 * ID value for findViewById result assign
	 * @return
	 */
	int id() default -1;
}
