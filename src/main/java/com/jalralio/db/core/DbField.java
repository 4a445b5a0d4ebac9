package com.jalralio.db.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据字段对象<br>
 * 与xml中字段对应
 */
public class DbField {
	/**
	 * 存放字段信息
	 * key为字段的属性名如：name...
	 */
	private final Map<String,String> field = new HashMap<String, String>();
	
	/**
	 * 装配字段
	 * @param key 字段名
	 * @param value 字段值
	 */
	protected void set(String key,String value){
		// Keys are the XML attribute names of a column tag; a repeated key overwrites.
		field.put(key, value);
	}
	
	/**
	 * 获取字段列名
	 * @return String 字段列名
	 */
	public String getColumnName(){
		// Null when the column has no name attribute.
		return field.get("name");
	}
	
	/**
	 * 通用方法，便于拓展
	 */
	public String get(String key){
		return field.get(key);
	}
}
