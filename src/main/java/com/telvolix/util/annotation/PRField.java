package com.telvolix.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * PRField Annotation
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface PRField {

	/**
	 * @return 参数名称
	 */
	public String name() default "";

	/**
	 * @return 默认值
	 */
	public String defaultValue() default "";

}
