/*
 * Reads a classpath resource through the class's own loader, stripping one leading slash because
 * ClassLoader resource paths are relative to the classpath root.
 */
package com.jalralio.utils;

import java.io.InputStream;

/**
 * jar包资源工具类
 * @ClassName: JarUtils
 */
public class JarUtils {

	/**
	 * 读取类路径下的资源，无论类在jar包还是目录中
	 * @Title: getResourceAsStreamFromJar
	 */
	public static InputStream getResourceAsStreamFromJar(Class<?> clazz, String path) {
		return clazz.getClassLoader().getResourceAsStream(path.startsWith("/") ? path.substring(1) : path);
	}
}
