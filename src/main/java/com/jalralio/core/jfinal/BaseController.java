/*
 * Base for controllers whose actions each run inside a Tx transaction through the class-level
 * @Before. It keeps the uploaded files that the BaseConfig interceptor passes to setFileList, and
 * funnels every renderJSON overload into one JSON map with code, data, message and success keys.
 */
package com.jalralio.core.jfinal;

import com.jfinal.aop.Before;
import com.jfinal.core.Controller;
import com.jfinal.plugin.activerecord.tx.Tx;
import com.jfinal.upload.UploadFile;
import com.jalralio.core.beetl.BeetlRender;
import com.jalralio.utils.CodeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 基础控制器类
 * @ClassName: BaseController
 */
@Before(Tx.class)
public abstract class BaseController extends Controller {

	/**
	 * 用作判断方法，与返回信息无关。
	 */
	protected boolean success = false;
	
	protected abstract String route();
	
	/**
	 * 判断请求方式是否是Post
	 * @Title: isPost
	 */
	protected boolean isPost() {
		return "POST".equalsIgnoreCase(getRequest().getMethod());
	}
	
	/**
	 * Empty by default, so actions without uploads see an empty list.
	 */
	private List<UploadFile> list = new ArrayList<>();

	public List<UploadFile> getFileList() {
		return list;
	}

	public void setFileList(List<UploadFile> list) {
		this.list = list;
	}
	
	/**
	 * 使用beetl渲染视图文件
	 * @Title: renderBeelt
	 */
	protected void renderBeelt(String view) {
		render(BeetlRender.bee.getRender(view));
	}
	
	/**
	 * 检验参数，任一参数为空时渲染错误信息并返回false
	 * @Title: checkPara
	 */
	protected boolean checkPara(String ...name) {
		// Stops at the first blank value: checkPara("a", "b") with a blank renders code 401 and
		// returns false without checking b; passing no names returns true.
		for (String paraName : name) {
			String value = getPara(paraName);
			if (StringUtils.isBlank(value)) {
				renderJSON("401", "参数异常异常");
				return false;
			}
		}
		return true;
	}

	/**
	 * Json渲染
	 * @Title: renderJSON
	 */
	protected void renderJSON(boolean success, String message, Object object) {
		renderJSON(new CodeBean<Object>(success, message, object));
	}
	
	protected void renderJSON(boolean success, String message) {
		// An empty Object is passed so data serializes as an empty JSON object.
		renderJSON(new CodeBean<Object>(success, message, new Object()));
	}

	protected void renderJSON(String code, String message, Object object) {
		renderJSON(new CodeBean<Object>(code, message, object));
	}
	
	protected void renderJSON(String code, String message) {
		renderJSON(new CodeBean<Object>(code, message, new Object()));
	}

	/**
	 * 将CodeBean渲染为Json
	 * @Title: renderJSON
	 */
	protected <T> void renderJSON(CodeBean<T> bean) {
		Map<String, Object> result = new HashMap<>();
		result.put("code", bean.getCode());
		// Null data becomes an empty object so the data key is never null.
		result.put("data", bean.getData() == null ? new Object() : bean.getData());
		result.put("message", bean.getMessage()); 
		result.put("success", bean.isSuccess());
		renderJson(result);
	}
}
