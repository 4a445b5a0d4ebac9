/*
 * Registers a route for every concrete BaseController subclass found in the controller package,
 * using each controller's own route() as the URL key. A throwaway instance is created only to read
 * that key, so each controller needs a usable no-argument constructor. A RouteViewPath annotation,
 * when present, supplies the view path.
 */
package com.jalralio.core.jfinal;

import com.jfinal.config.Routes;
import com.jalralio.annotation.RouteViewPath;
import com.jalralio.utils.ClassUtils;

import java.lang.reflect.Modifier;
import java.util.List;

/**
 * 控制器批量路由插件
 * @ClassName: RoutePlugin
 */
public class RoutePlugin extends Routes {

	private String viewPath;
	private String controllerPath;

	/**
	 * @param viewPath 视图根路径
	 * @param controllerPath 控制器存放包名
	 */
	public RoutePlugin(String viewPath, String controllerPath) {
		this.viewPath = viewPath;
		this.controllerPath = controllerPath;
	}

	@Override
	public void config() {
		setBaseViewPath(viewPath);
		// CRUD的方法定义在父类中，需映射父类方法
		setMappingSuperClass(true);
		List<Class<? extends BaseController>> list = ClassUtils.filterClassOfE(ClassUtils.getClasssFromPackage(controllerPath), BaseController.class);
		for (Class<? extends BaseController> clazz : list) {
			// Abstract controllers are skipped because newInstance cannot create them.
			if (Modifier.isAbstract(clazz.getModifiers())) continue;
			try {
				String key = clazz.newInstance().route();
				RouteViewPath path = clazz.getAnnotation(RouteViewPath.class);
				if (path != null) add(key, clazz, path.value());
				else add(key, clazz);
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
