package com.jalralio.db.util;

/**
 * 数据库操作接口
 * 所有数据库操作都要实现该接口
 */
public interface DatabasesInterface {

	/**
	 * 创建表
	 * @param command
	 * @return
	 */
	boolean createTable(String command) ;
	
}
