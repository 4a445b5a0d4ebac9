/*
 * Configures a JFinal application for subclasses, which supply only the paths. JFinal calls
 * configConstant first; it loads config.properties and hands the shared static PathConst to
 * configConstPath, whose values configRoute and configPlugin read afterwards, so both depend on
 * the subclass having filled it. configPlugin builds a C3P0 pool and ActiveRecord from the same
 * properties. A global interceptor checks every action against its GET or POST annotation and, for
 * POST actions marked HasFile, stores the uploaded files on the BaseController before the action
 * runs.
 */
package com.jalralio.core.jfinal;

import com.jfinal.aop.Interceptor;
import com.jfinal.aop.Invocation;
import com.jfinal.config.Constants;
import com.jfinal.config.Handlers;
import com.jfinal.config.Interceptors;
import com.jfinal.config.JFinalConfig;
import com.jfinal.config.Plugins;
import com.jfinal.config.Routes;
import com.jfinal.kit.PathKit;
import com.jfinal.kit.PropKit;
import com.jfinal.plugin.activerecord.ActiveRecordPlugin;
import com.jfinal.plugin.c3p0.C3p0Plugin;
import com.jfinal.render.ViewType;
import com.jfinal.template.Engine;
import com.jalralio.annotation.GET;
import com.jalralio.annotation.HasFile;
import com.jalralio.annotation.POST;
import com.jalralio.utils.CodeBean;
import com.jalralio.utils.HttpCode;
import com.jalralio.utils.PathConst;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Jfinal的基础配置文件
 * @ClassName: BaseConfig
 */
public abstract class BaseConfig extends JFinalConfig {

	/**
	 * 配置路径
	 */
	private static final PathConst path = new PathConst();

	/**
	 * 后台模板路径
	 */
	public static final String adminViewPath = "WEB-INF/admin";

	/**
	 * 控制器路径
	 */
	public static final String controllerPath = "controller";

	/**
	 * 模型路径
	 */
	public static final String modelPath = "model";

	/**
	 * SQL文件路径
	 */
	public static final String baseSqlPath = "dao/mysql/";

	/**
	 * 配置常量
	 * @see com.jfinal.config.JFinalConfig#configConstant(com.jfinal.config.Constants)
	 */
	@Override
	public void configConstant(Constants me) {

		// Loads the properties that configPlugin later reads through PropKit, so it must run
		// before any of those get calls.
		PropKit.use("config.properties");
		me.setDevMode(PropKit.getBoolean("debug", false));
		me.setEncoding("utf-8");
		me.setViewType(ViewType.JSP);
		me.setBaseUploadPath(PathKit.getWebRootPath() + "/file");
		// 1024 * 1024 * 100 = 104,857,600 bytes, a 100 MB limit on request bodies.
		me.setMaxPostSize(1024 * 1024 * 100);
		configConstPath(path);
	}

	/**
	 * 由子类配置路径
	 */
	protected abstract void configConstPath(PathConst path);

	/**
	 * 请求路由
	 * @see com.jfinal.config.JFinalConfig#configRoute(com.jfinal.config.Routes)
	 */
	@Override
	public void configRoute(Routes me) {
		// Reads values set by configConstPath during configConstant.
		me.add(new RoutePlugin(path.getAdminViewPath(), path.getControllerPath()));
	}

	/**
	 * 模板引擎配置
	 * @see com.jfinal.config.JFinalConfig#configEngine(com.jfinal.template.Engine)
	 */
	@Override
	public void configEngine(Engine me) {
	}

	/**
	 * 配置Sql插件
	 * @see com.jfinal.config.JFinalConfig#configPlugin(com.jfinal.config.Plugins)
	 */
	@Override
	public void configPlugin(Plugins me) {
		C3p0Plugin c3p0 = new C3p0Plugin(PropKit.get("url"), PropKit.get("userName"), PropKit.get("passWord"));
		// Started here because ActiveRecordPlugin needs a live data source; added to me so it is
		// stopped with the app.
		c3p0.start();
		me.add(c3p0);
		ActiveRecordPlugin arp = new ActiveRecordPlugin(c3p0.getDataSource());
		// Added before arp; JFinal starts plugins in the order they are added.
		me.add(new ModelPlugin(arp, path.getModelPath(), path.getBaseSqlPath()));
		me.add(arp);
		
		// 开启sql输出
		arp.setShowSql(PropKit.getBoolean("showSql", false));
	}

	/**
	 * 配置全局拦截器
	 * @see com.jfinal.config.JFinalConfig#configInterceptor(com.jfinal.config.Interceptors)
	 */
	@Override
	public void configInterceptor(Interceptors me) {
		me.addGlobalActionInterceptor(new Interceptor() {

			/**
			 * 拦截器校验请求方式并处理文件上传
			 * @see com.jfinal.aop.Interceptor#intercept(com.jfinal.aop.Invocation)
			 */
			@Override
			public void intercept(Invocation inv) {
				String requestType = inv.getController().getRequest().getMethod();
				Method method = inv.getMethod();
				// A POST-annotated action reached by any other method gets a FORBIDDEN JSON reply
				// and never runs; an action carrying both GET and POST can never pass.
				if (method.isAnnotationPresent(POST.class)) {
					if (!"POST".equalsIgnoreCase(requestType)) {
						inv.getController().renderJson(new CodeBean<Object>(HttpCode.FORBIDDEN, "请求被拒绝"));
						return;
					}
				}
				if (method.isAnnotationPresent(GET.class)) {
					if (!"GET".equalsIgnoreCase(requestType)) {
						inv.getController().renderJson(new CodeBean<Object>(HttpCode.FORBIDDEN, "请求被拒绝"));
						return;
					}
				}
				
				// Only POST requests are checked for uploads, and HasFile(false) turns collection
				// off.
				if ("POST".equalsIgnoreCase(requestType) && method.isAnnotationPresent(HasFile.class)) {
					boolean isFile = method.getAnnotation(HasFile.class).value();
					if (isFile) {
						Class<?> baseClass = BaseController.class;
						try {
							// Looked up on BaseController by reflection; if the controller is not
							// a BaseController, invoke throws and the catch below answers with an
							// error.
							method = baseClass.getMethod("setFileList", List.class);
							method.setAccessible(true);
							method.invoke(inv.getController(), inv.getController().getFiles());
						} catch (Exception e) {
							// A failure here is printed and answered with an error; the action does
							// not run.
							e.printStackTrace();
							inv.getController().renderJson(new CodeBean<Object>(false, "文件上传失败"));
							return;
						}
					}
				}
				
				// Reached only when no check above has rendered a reply.
				inv.invoke();
			}
		});
	}

	/**
	 * 配置处理器
	 * @see com.jfinal.config.JFinalConfig#configHandler(com.jfinal.config.Handlers)
	 */
	@Override
	public void configHandler(Handlers me) {
	}

}
