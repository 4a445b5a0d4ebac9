/*
 * Finds classes by scanning the directories a package maps to through the context class loader,
 * then filters them by assignable type. getClasssFromPackage gets every resource root for the
 * package path and walks the file: roots recursively. It loads each .class file under a binary
 * name built from the directory path.
 */
package com.jalralio.utils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 类扫描工具类
 * @ClassName: ClassUtils
 */
public class ClassUtils {

	/**
	 * 获取类路径目录中某包及其子包下的所有类，包名可用"."或"/"分隔
	 * @Title: getClasssFromPackage
	 */
	public static List<Class<?>> getClasssFromPackage(String packageName) {
		String packagePath = packageName.replace('.', '/');
		List<Class<?>> classes = new ArrayList<>();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		try {
			Enumeration<URL> urls = loader.getResources(packagePath);
			while (urls.hasMoreElements()) {
				URL url = urls.nextElement();
				// Roots of any other protocol, such as classes inside jars, are not scanned.
				if ("file".equals(url.getProtocol())) {
					findClasses(new File(url.toURI()), packagePath.replace('/', '.'), loader, classes);
				}
			}
		} catch (Exception e) {
			// Any failure is printed, and the classes loaded so far are returned, so this method
			// never throws.
			e.printStackTrace();
		}
		return classes;
	}

	private static void findClasses(File dir, String packageName, ClassLoader loader, List<Class<?>> classes) throws ClassNotFoundException {
		File[] files = dir.listFiles();
		if (files == null) return;
		for (File file : files) {
			String name = file.getName();
			if (file.isDirectory()) {
				findClasses(file, packageName + "." + name, loader, classes);
			} else if (name.endsWith(".class")) {
				// Removing the six characters of ".class" leaves the class name; e.g.
				// demo/controller/AdminController.class loads demo.controller.AdminController.
				classes.add(loader.loadClass(packageName + "." + name.substring(0, name.length() - 6)));
			}
		}
	}

	/**
	 * 筛选出可赋值给指定类型的类
	 * @Title: filterClassOfE
	 */
	@SuppressWarnings("unchecked")
	public static <E> List<Class<? extends E>> filterClassOfE(List<Class<?>> classes, Class<?> type) {
		List<Class<? extends E>> result = new ArrayList<>();
		for (Class<?> clazz : classes) {
			if (type.isAssignableFrom(clazz)) {
				result.add((Class<? extends E>) clazz);
			}
		}
		return result;
	}
}
