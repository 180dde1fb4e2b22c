package com.telvolix.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 用在需要参加比较的字段上，如果有多个字段，需指定排序标志sortflag值 不能重复。然后在自定义字段上实现使用标志进行比较
 * 
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD })
public @interface CompareAnnotation {
	
	/**
	 * 标志排序字段
	 * @return
	 */
	public int sortFlag() default 0;

}
