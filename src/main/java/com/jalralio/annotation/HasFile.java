/*
 * Marks an action whose POST requests carry uploads; the BaseConfig interceptor stores the files
 * in the controller only when value is true.
 */
package com.jalralio.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 是否带有文件上传
 * @ClassName: HasFile
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface HasFile {
	boolean value() default true;
}
