package com.jalralio.db.util;

/**
 * 数据库操作工具类
 */
public class DataBaseUtil {
}
