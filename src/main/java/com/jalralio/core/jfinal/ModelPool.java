/*
 * Static registry mapping model names to model classes. ModelPlugin fills it at startup, and
 * newInstance gives each caller a new instance.
 */
package com.jalralio.core.jfinal;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据表模型池<br>
 * 用于将所有model放入池中，便于调用<br>
 */
public class ModelPool {
	private static final Map<String,Class<? extends BaseModel<?>>> models = new HashMap<String, Class<? extends BaseModel<?>>>();
	
	public static void pushModel(String modelName,Class<? extends BaseModel<?>> clazz ){
		// Registering a name again replaces the earlier class.
		models.put(modelName, clazz);
	}
	public static BaseModel<?> newInstance(String modelName){
		Class<? extends BaseModel<?>> clazz = models.get(modelName);
		// Null signals an unknown name, and CRUD checks for it.
		if(clazz == null) return null;
		BaseModel<?> model = null;
		try {
			model = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		if(model == null) 
			throw new RuntimeException(modelName + " Instantiation failed!");
		return model;
	}
}
