package com.jalralio.core.jfinal;

/**
 * Dao基类
 * @ClassName: BaseDao
 */
public abstract class BaseDao {

	/**
	 * 用作判断方法，与返回信息无关。
	 */
	protected boolean success = false;

}
