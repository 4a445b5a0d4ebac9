/*
 * Runtime-visible marker for methods or classes, inherited by subclasses only when placed on a
 * class; isValidate defaults to true, so bare use means validate.
 */
package com.jalralio.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 校验Token的注解
 * @ClassName: ValidateTOKEN
 */
@Inherited
@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ValidateTOKEN {
	boolean  isValidate() default true;
}
