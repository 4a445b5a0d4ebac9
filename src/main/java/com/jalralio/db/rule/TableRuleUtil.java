package com.jalralio.db.rule;

/**
 * 表开发规则
 * 
 */
public class TableRuleUtil {

	/**
	 * 表是否存在
	 * @param schemaName
	 * @param tableName
	 */
	public void findTable(String schemaName,String tableName){
		StringBuffer select = new StringBuffer();
		select.append(" select TABLE_NAME from INFORMATION_SCHEMA.TABLES ");
		// The query is only assembled and never run, so this method returns without touching the
		// database.
		select.append(" where TABLE_SCHEMA=? and TABLE_NAME=? ");
	}
	
	/**
	 * 创建表
	 * @param schemaName
	 * @param tableName
	 */
	public void createTable(String schemaName,String tableName){
	}
	
}
