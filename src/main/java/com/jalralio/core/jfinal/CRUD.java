/*
 * Provides generic list, view, modify and delete actions that any subclass controller inherits.
 * The first URL segment names a model, which ModelPool turns into a fresh BaseModel instance. POST
 * requests get JSON back; other requests render the JSP whose name the model's view method
 * returns. modify and delete run inside a transaction.
 */
package com.jalralio.core.jfinal;

import com.alibaba.fastjson.JSONObject;
import com.jfinal.aop.Before;
import com.jfinal.plugin.activerecord.Page;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.tx.Tx;
import com.jalralio.utils.CodeBean;
import com.jalralio.utils.HttpCode;

import java.util.ArrayList;
import java.util.Enumeration;

import org.apache.commons.lang3.StringUtils;

public abstract class CRUD extends BaseController{
	/**
	 * 获取数据表数据列表
	 */
	public void viewList(){
		String modelName = getPara(0);
		BaseModel<?> baseModel = ModelPool.newInstance(modelName);
		if(isPost()){
			if(baseModel == null) {
				// An unknown model on POST still gets an empty page (page 1, size 10, no rows), so
				// table clients receive their usual shape.
				renderJSON(HttpCode.UNSUPPORTED, "数据不完整", new Page<Record>(new ArrayList<Record>(),1, 10, 0, 0));
				return;
			}
			Integer page = null,pageSize = null;
			// Two paging styles are accepted: page/pageSize, or offset/limit as sent by
			// offset-based tables.
			if(getParaToInt("page") == null){
				page = getParaToInt("offset", 1);
				pageSize = getParaToInt("limit", 10);
				// Integer division turns an offset into a 1-based page. For example, offset 20
				// with limit 10 gives 20/10=2, then 3; offset 25 also gives page 3.
				page /= pageSize;
				page++;
			} else {
				page = getParaToInt("page", 1);
				pageSize = getParaToInt("pageSize", 10);
			}
			JSONObject json = JSONObject.parseObject(getPara("where", "{}"));
			Page<Record> result = baseModel.getPaging(page, pageSize, new JSONObject(), json,getSession());
			// A null result becomes an empty page that keeps the requested pageSize.
			if(result == null) 
				result = new Page<Record>(new ArrayList<Record>(),1, pageSize, 0, 0);
			renderJSON(HttpCode.SERVER_SUCCESS, "数据已更新", result);
		} else {
			if(baseModel == null) {
				renderError(500);
				return;
			}
			// Every request parameter is passed to the model's view, with a flag marking which
			// action asked.
			JSONObject obj = getAllParaName();
			obj.put("viewList", true);
			setAttr("para", obj);
			String pageName = baseModel.view(modelName, obj);
			if(pageName == null) {
				renderError(404);
				return;
			}
			renderJsp(pageName + ".jsp");
		}
	}
	/**
	 * 获取数据表单模型
	 */
	public void view(){
		String modelName  = getPara(0), modelId = getPara("id");
		BaseModel<?> baseModel = ModelPool.newInstance(modelName);
		if(baseModel == null) {
			renderError(500);
			// The 500 render is set first, then the exception aborts the action.
			throw new RuntimeException("数据model没找到-----" + modelName);
		}

		// The id and an optional JSON where filter (default empty) are both given to the model.
		Record info = baseModel.showModel(modelId, JSONObject.parseObject(getPara("where", "{}")));
		if(isPost()) {
			renderJSON(true,"请求成功",info);
			return;
		}
		setAttr("v", info);
		// The second URL segment is exposed to the page as op.
		setAttr("op", getPara(1));
		setAttr("modelName", modelName);
		JSONObject obj = getAllParaName();
		obj.put("view", true);
		String pageName = baseModel.view(modelName,obj);
		if(pageName == null) {
			renderError(404);
			return;
		}
		renderJsp(pageName + ".jsp");
	}
	/**
	 * Copies each parameter name with the value getPara returns for it, so a repeated parameter
	 * keeps a single value.
	 */
	private JSONObject getAllParaName(){
		Enumeration<String> names = getParaNames();
		JSONObject param = new JSONObject();
		while(names.hasMoreElements()){
			String name = names.nextElement();
			param.put(name, getPara(name));
		}
		return param;
	}
	
	/**
	 * The Tx interceptor wraps the action in a database transaction, and an exception thrown
	 * inside rolls it back.
	 */
	@Before(Tx.class)
	//修改数据
	public void modify(){
		String modelName = getPara(0);
		BaseModel<?> baseModel = ModelPool.newInstance(modelName);
		if(baseModel == null){
			renderError(500);
			throw new RuntimeException("数据model没找到-----" + modelName);
		}
		String where = getPara("where");
		JSONObject json = new JSONObject();
		// A blank where is rejected before the model is touched.
		if(StringUtils.isBlank(where)){
			renderJSON(HttpCode.UNSUPPORTED,"操作失败");
			return;
		} else 	json = JSONObject.parseObject(where);
		CodeBean<BaseModel<?>> bean = baseModel.modifyModel(json, getSession());
		if(bean.isSuccess())
			renderJSON(true,bean.getMessage(),bean.getData());
		else renderJSON(false, bean.getMessage());
	}
	
	@Before(Tx.class)
	//删除数据，参数ids为需要删除的数据的id值
	public void delete(){
		String modelName = getPara(0);
		// The ids parameter is handed to deleteModel as one raw string.
		String modelId = getPara("ids");
		BaseModel<?> baseModel = ModelPool.newInstance(modelName);
		if(baseModel == null) {
			renderError(500);
			throw new RuntimeException("数据model没找到-----" + modelName);
		}
		CodeBean<Object> bean = baseModel.deleteModel(modelId);
		renderJSON(bean.isSuccess(), bean.getMessage());
	}
}
