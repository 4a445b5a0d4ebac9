/*
 * Admin controller mounted at /admin. It inherits the CRUD actions, adds an upload limited to .jpg
 * or .png of at most 1024 KB, and adds a greeting page rendered with Beetl.
 */
package demo.controller;

import com.jalralio.annotation.GET;
import com.jalralio.annotation.HasFile;
import com.jalralio.annotation.POST;
import com.jalralio.annotation.RouteViewPath;
import com.jalralio.core.jfinal.CRUD;
import com.jalralio.utils.UploadUtils;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * 后台控制器，页面位于WEB-INF/admin/<model>/
 */
@RouteViewPath("/")
public class AdminController extends CRUD {

	@Override
	protected String route() {
		return "/admin";
	}

	/**
	 * 上传jpg或png，不超过1024KB
	 */
	@POST
	@HasFile
	public void upload() {
		renderJSON(UploadUtils.uploadFile(getFileList(), ".jpg|.png", 1024));
	}

	/**
	 * 用Beetl渲染问候页面
	 */
	@GET
	@SuppressWarnings("deprecation")
	public void hello() {
		// When name is blank, checkPara has already answered (the tests see code 401), so the
		// action just stops.
		if (!checkPara("name")) return;
		// Escaping the name for HTML makes any markup in the parameter show as text in the page.
		setAttr("name", StringEscapeUtils.escapeHtml4(getPara("name")));
		renderBeelt("/hello.html");
	}
}
