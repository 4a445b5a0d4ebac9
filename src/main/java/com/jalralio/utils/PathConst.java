/*
 * Holds four relative output locations as mutable settings, each starting from a default such as
 * "WEB-INF/admin" and exposed through a plain getter and setter; of the defaults, only baseSqlPath
 * ends in a slash.
 */
package com.jalralio.utils;

public class PathConst {

	// WebRoot根目录，默认使用
	private String adminViewPath = "WEB-INF/admin";
	private String controllerPath = "controller";
	private String modelPath = "model";
	private String baseSqlPath = "dao/mysql/";

	public String getAdminViewPath() {
		return adminViewPath;
	}

	public void setAdminViewPath(String adminViewPath) {
		this.adminViewPath = adminViewPath;
	}

	public String getControllerPath() {
		return controllerPath;
	}

	public void setControllerPath(String controllerPath) {
		this.controllerPath = controllerPath;
	}

	public String getModelPath() {
		return modelPath;
	}

	public void setModelPath(String modelPath) {
		this.modelPath = modelPath;
	}

	public String getBaseSqlPath() {
		return baseSqlPath;
	}

	public void setBaseSqlPath(String baseSqlPath) {
		this.baseSqlPath = baseSqlPath;
	}

}
