/*
 * Runtime-visible class annotation holding a view path string; value has no default, so every use
 * must give one.
 */
package com.jalralio.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 路由视图路径注解
 * @ClassName: RouteViewPath
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouteViewPath {
	String value();
}
