package com.jalralio.db.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库配置<br>
 * 便于与xml配置文件中的db-config标签对应
 */
public class DbConfig {
	/**
	 * The only instance; values live in a static map, so every holder sees the same settings.
	 */
	protected static DbConfig db = new DbConfig();
	/**
	 * 隐藏默认构造方法，防止被外层实例化
	 */
	private DbConfig(){}
	/**
	 * 存入配置信息
	 */
	private static final Map<String,String> dbConfig = new HashMap<String, String>();
	
	/**
	 * 存入数据库配置
	 * @param configName 属性名
	 * @param value 属性值
	 */
	protected void set(String configName,String value){
		// A repeated key overwrites the earlier value. Getters return null for keys never set.
		dbConfig.put(configName, value);
	}
	/**
	 * 获取表前缀
	 */
	public String getTablePrefix(){
		return dbConfig.get("table-prefix");
	}
	/**
	 * 获取schema
	 * @return String schema名字
	 */
	public String getSchemaName(){
		return dbConfig.get("schema-name");
	}
}
