/*
 * Reads table and column metadata from information_schema through ConnDbUtils and turns prefixed
 * table names into CamelCase class names for the generator. The four-argument getModelInfo returns
 * one record per primary-key column, which Generator.buildModel uses. The three-argument overload
 * returns every column, grouped by class name, which Generator.buildAdminView uses. Both overloads
 * apply the same name filter and the same name conversion.
 */
package com.jalralio.generate.core;

import com.jfinal.plugin.activerecord.Record;
import com.jalralio.utils.ConnDbUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 操作数据模型
 */
public class DbModel {

	/**
	 * Filled by the constructor: a new ConnDbUtils reads url, userName and passWord from
	 * config.properties and starts a pool plus the active-record plugin, so queries can run right
	 * after construction.
	 */
	private ConnDbUtils db = null;
	
	public DbModel(){
		db = ConnDbUtils.newInstance();
	}
	
	/**
	 * 获取数据库表信息，主表(用来生成Model)
	 * @param dbPrefix
	 * @param schemaName
	 * @param packageName
	 * @return
	 */
	public List<Record> getModelInfo(String dbPrefix,String schemaName,String packageName,String dbTableName){
		StringBuffer select = new StringBuffer();
		select.append(" select tab.CREATE_TIME addTime,tab.TABLE_NAME tableName,tab.TABLE_COMMENT comment ");
		select.append(" ,tab.TABLE_NAME dbName,col.COLUMN_NAME dbKey ");
		select.append(" from information_schema.tables tab ");
		select.append(" inner join information_schema.COLUMNS col on col.table_name = tab.table_name and col.table_schema = tab.table_schema ");
		// Only primary-key columns are joined, so a table without a key yields no record and a
		// composite key yields one record per key column.
		select.append(" where tab.table_schema=? and col.COLUMN_KEY='PRI' ");
		Object []param = new Object[2];
		param[0] = schemaName;
		// A non-blank dbTableName selects exactly that table; otherwise every table whose name
		// contains dbPrefix matches.
		if(StringUtils.isNotBlank(dbTableName)){
			select.append(" and tab.table_name = ?");
			param[1] = dbTableName;
		}else{
			select.append(" and tab.table_name like ?");
			param[1] = "%" + dbPrefix + "%";
		}
		List<Record> list = db.find(select.toString(),param);
		String tableName = null ;
		// Makes the prefix end with one underscore: "t" and "t_" both become "t_".
		dbPrefix = dbPrefix + (dbPrefix.lastIndexOf("_")==dbPrefix.length()-1?"":"_");
		dbPrefix = dbPrefix.toLowerCase(); // 使用前缀，转为小写
		for (Record record : list) {
			// 设置表名
			tableName = record.getStr("tableName").toLowerCase();
			// Example with prefix "t": "T_USER_INFO" is lowercased to "t_user_info" and becomes
			// "_user_info" here. The loop turns it into "_User_Info", and removing underscores
			// gives "UserInfo". String.replace swaps every occurrence, not only a leading one.
			tableName = tableName.replace(dbPrefix, "_");
			// Only letters change case, so a digit after '_' stays as it is.
			char[] ch = tableName.toCharArray(); // 做首字母大写，其他小写
			for (int i = 0; i < ch.length; i++) {
				if (ch[i] == '_') { //  遇到'_'就将下一个字母做成大写
					ch[i + 1] = Character.toUpperCase(ch[i + 1]);
				}
			}
			tableName = new String(ch).replace("_", "");
			record.set("tableName", tableName);
			// packageName arrives as a path and is stored in dotted form, e.g. "com/app/model"
			// becomes "com.app.model"; dbName still holds the raw table name.
			record.set("packageName", packageName.replace("/", "."));
		}
		
		return list;
	}
	
	/**
	 * 获取数据库视图信息
	 * @param dbPrefix
	 * @param schemaName
	 * @param dbTableName
	 * @return
	 */
	public Map<String,List<Record>> getModelInfo(String dbPrefix,String schemaName,String dbTableName){
		StringBuffer select = new StringBuffer();
		select.append(" select tab.TABLE_NAME tableName,col.COLUMN_NAME columnName,col.COLUMN_KEY dbKey, ");
		select.append(" col.COLUMN_COMMENT comment ");
		select.append(" from information_schema.tables tab ");
		select.append(" inner join information_schema.COLUMNS col on col.table_name = tab.table_name and col.table_schema = tab.table_schema ");
		// Unlike the other overload there is no key filter: every column of each matching table is
		// returned, with its COLUMN_KEY as dbKey.
		select.append(" where tab.table_schema= ?  ");
		Object []param = new Object[2];
		param[0] = schemaName;
		if(StringUtils.isNotBlank(dbTableName)){
			select.append(" and tab.table_name = ?");
			param[1] = dbTableName;
		}else{
			select.append(" and tab.table_name like ?");
			param[1] = "%" + dbPrefix + "%";
		}
		List<Record> list = db.find(select.toString(),param);
		String tableName = null ;
		dbPrefix = dbPrefix + (dbPrefix.lastIndexOf("_")==dbPrefix.length()-1?"":"_");
		dbPrefix = dbPrefix.toLowerCase(); // 使用前缀，转为小写
		Map<String,List<Record> > map = new HashMap<>();
		
		List<Record> columns = null;
		for (Record record: list) {
			// 设置表名
			tableName = record.getStr("tableName").toLowerCase();
			tableName = tableName.replace(dbPrefix, "_");
			char[] ch = tableName.toCharArray(); // 做首字母大写，其他小写
			for (int i = 0; i < ch.length; i++) {
				if (ch[i] == '_') { //  遇到'_'就将下一个字母做成大写
					ch[i + 1] = Character.toUpperCase(ch[i + 1]);
				}
			}
			tableName = new String(ch).replace("_", "");
			record.set("tableName", tableName);
			// Groups column records by converted class name. The HashMap keeps no order between
			// tables, while each list keeps the row order of the query.
			if(!map.containsKey(tableName)){
				map.put(tableName, new ArrayList<Record>());
			}
			columns = map.get(tableName);
			columns.add(record);
		}
		return map;
	}
	
	
	
	
}
