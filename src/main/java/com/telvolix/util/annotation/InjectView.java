package com.telvolix.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime for reflection. id defaults to -1, and each event attribute holds a name string
 * that is empty when unset.
 */
@Retention(RetentionPolicy.RUNTIME)  
@Target ({ElementType.FIELD})  
public @interface InjectView {  
    /**
     * ID value for findViewById result assign
     * @return
     */
    int id() default -1;   
    /**
     * 点击事件
     * @return
     */
    String click() default "";
    /**
     * 长按事件
     * @return
     */
    String longClick() default "";
    /**
     * 焦点改变事件
     * @return
     */
    String focuschange() default "";
    /**
     * 键盘按键事件
     * @return
     */
    String key() default "";
    
    // Capitalised, unlike the other event attributes, so it must be written as Touch.
    String Touch() default "";
}
