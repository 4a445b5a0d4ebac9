/*
 * Prefixes the table name with the configured table prefix, then looks up a matching row in
 * INFORMATION_SCHEMA.TABLES for the configured schema.
 */
package com.jalralio.db.core;

import com.jfinal.plugin.activerecord.Db;

import java.util.List;

/**
 * 数据表生成规则<br>
 *  规则规定于此
 */
public class TablesRule implements GenerateTable{

	@Override
	public void rule(DbConfig config, String tableName, List<DbField> dbField) {
		
		// For example, prefix t_ and name user give t_user.
		tableName = config.getTablePrefix() + tableName;
		StringBuffer select = new StringBuffer(" select TABLE_NAME from INFORMATION_SCHEMA.TABLES ");
		select.append(" where TABLE_SCHEMA=? and TABLE_NAME=? ");
		//查询数据表是否存在
		Db.findFirst(select.toString(), config.getSchemaName(), tableName);

	}

}
