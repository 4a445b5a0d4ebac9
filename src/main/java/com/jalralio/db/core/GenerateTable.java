package com.jalralio.db.core;

import java.util.List;

/**
 * 数据表生成规则<br>
 *  如果对于单表什么数据需要，则实现此对象<br>
 *  自定义生成单表信息规则进行数据信息存储，<br>
 *  如若需对表操作，请在{@link #rule(DbConfig, String, List)}方法中拓展<br>
 *  {@link DbTableInfo#set(String, List)}表信息<br>
 *  {@link DbConfig#set(String, String)}数据库信息<br>
 *  {@link DbField#set(String, String)}单行字段信息<br>
 *  规则规定于此
 */
public interface GenerateTable {

	/**
	 * 单表逻辑验证<br>
	 * 对当前表的增减字段的验证<br>
	 * 如某字段不存在则增加该字段，或则直接存入某字段<br>
	 * 数据库表验证规则
	 * @param config 数据库信息
	 * @param tableName 表名
	 * @param dbField 表字段信息
	 */
	public void rule(DbConfig config, String tableName, List<DbField> dbField);
}
