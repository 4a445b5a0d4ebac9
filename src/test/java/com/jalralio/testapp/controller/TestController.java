/*
 * Test controller at /crud that inherits CRUD actions and adds a POST-only action, an upload that
 * echoes the first file's original name, and a check that answers only when name is present.
 */
package com.jalralio.testapp.controller;

import com.jalralio.annotation.HasFile;
import com.jalralio.annotation.POST;
import com.jalralio.core.jfinal.CRUD;

/**
 * 测试控制器
 */
public class TestController extends CRUD {

	@Override
	protected String route() {
		return "/crud";
	}

	@POST
	public void onlyPost() {
		renderJSON(true, "ok");
	}

	@POST
	@HasFile
	public void upload() {
		renderJSON(true, "ok", getFileList().get(0).getOriginalFileName());
	}

	public void check() {
		if (checkPara("name")) renderJSON(true, "ok");
	}
}
