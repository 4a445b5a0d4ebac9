/*
 * Configures the test application, naming controllers with dots and models with slashes;
 * getClasssFromPackage accepts either form.
 */
package com.jalralio.testapp;

import com.jalralio.core.jfinal.BaseConfig;
import com.jalralio.utils.PathConst;

/**
 * 测试应用配置
 */
public class TestConfig extends BaseConfig {

	@Override
	protected void configConstPath(PathConst path) {
		path.setControllerPath("com.jalralio.testapp.controller");
		path.setModelPath("com/jalralio/testapp/model");
	}
}
