package com.jalralio.db.core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据表信息<br>
 * 用于存放所有数据表字段信息<br>
 * 便于获取字段信息用于动态拼装sql，完善逻辑
 * @see com.jalralio.core.jfinal.BaseModel
 */
public class DbTableInfo {
	private DbTableInfo(){}
	/**
	 * The only instance; the map is static, so all lookups share one table registry.
	 */
	protected static DbTableInfo db = new DbTableInfo();
	/**
	 * 存放单表字段信息<br>
	 * key:表名；value:此表的字段信息
	 */
	private static Map<String,List<DbField>> database = new HashMap<String, List<DbField>>();
	
	/**
	 * 存入表字段信息
	 * @param tableName 表明
	 * @param dbFields 字段信息
	 */
	protected void set(String tableName,List<DbField> dbFields){
		// Setting the same table name again replaces its field list.
		database.put(tableName, dbFields);
	}
	/**
	 * 获取某个表内的所有字段信息
	 * @param tableName 表名
	 * @return List Filed 字段信息集合
	 */
	public List<DbField> getDbField(String tableName){
		// Null for a table that was never set.
		return database.get(tableName);
	}
}
