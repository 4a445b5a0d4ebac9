package com.jalralio.utils;

import com.jfinal.kit.PropKit;
import com.jfinal.plugin.activerecord.ActiveRecordPlugin;
import com.jfinal.plugin.activerecord.Db;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.c3p0.C3p0Plugin;

import java.util.List;

import javax.sql.DataSource;

/**
 * 利用c3p0连接数据库
 */
public class ConnDbUtils {
	
	// 构造函数
	private ConnDbUtils(String url,String userName,String passWord) {
		// Starts the pool and ActiveRecord immediately, so constructing this class opens database
		// connections.
		start(url, userName, passWord);
	}
	
	private ConnDbUtils() {
		// config.properties
		PropKit.use("config.properties");
		// Expects the keys url, userName and passWord in config.properties on the classpath.
		start(PropKit.get("url"), PropKit.get("userName"), PropKit.get("passWord"));
	}
	
	/**
	 * @param fileName 配置文件名称或地址
	 */
	private ConnDbUtils(String fileName) {
		// 加载配置文件
		PropKit.use(fileName);
		start(PropKit.get("url"), PropKit.get("userName"), PropKit.get("passWord"));
	}
	
	private DataSource dataSource = null;
	
	/** 
	 *  @Description: 获取数据源，创建连接池
	 *  @param url
	 *  @param userName
	 *  @param passWord
	 */
	private void start(String url,String userName,String passWord){
		// dataSource is an instance field and is null for every new instance, so each instance
		// builds its own pool.
		if (dataSource == null) {
			C3p0Plugin c3p0 = new C3p0Plugin(url,userName,passWord);
			c3p0.start();
			dataSource = c3p0.getDataSource();
		}
		// A new ActiveRecordPlugin is started on every construction. Db.* calls then work with the
		// started configuration.
		ActiveRecordPlugin arp = new ActiveRecordPlugin(dataSource);
		arp.start();
	}
	
	/**
	 * Used only to start the pool and ActiveRecord from config.properties. The instance is
	 * discarded.
	 */
	public static void start(){
		new ConnDbUtils();
	}
	
	public static ConnDbUtils newInstance(String url,String userName,String passWord){
		return new ConnDbUtils(url,userName,passWord);
	}
	
	public static ConnDbUtils newInstance(){
		return new ConnDbUtils();
	}
	
	/**
	 * @param fileName 配置文件名称或地址
	 */
	public static ConnDbUtils newInstance(String fileName){
		return new ConnDbUtils(fileName);
	}
	
	/** 
	 *  @param select
	 *  @return
	 */
	public List<Record> find(StringBuffer select){
		return find(select, null);
	}
	
	/**
	 *  @Description: 数据库查询方法
	 *  @param select 查询语句
	 *  @param list 或取可以为空
	 *  @return
	 */
	public List<Record> find(StringBuffer select,List<Object> list){
		// A null list means no parameters. An empty list is passed on as an empty array.
		if(list == null){
			return find(select.toString());
		}
		return find(select.toString(), list.toArray(new Object[list.size()]));
	}
	
	/** 
	 *  @param sql
	 *  @param paras
	 *  @return
	 */
	public List<Record> find(String sql,Object... paras){
		// Runs through the static Db facade, so it uses ActiveRecord's active configuration, not
		// this instance's dataSource directly.
		return Db.find(sql, paras);
	}
	
	/** 
	 *  @Description: 数据库更新方法
	 *  @param select 执行语句
	 *  @return true 数据成功更新，false 更新失败
	 */
	public boolean update(StringBuffer select){
		return update(select, null);
	}
	
	/**
	 *  @Description: 数据库更新方法
	 *  @param select 执行语句
	 *  @param list 或取可以为空
	 *  @return true 数据成功更新，false 更新失败
	 */
	public boolean update(StringBuffer select,List<Object> list){
		if(list == null){
			return update(select.toString());
		}
		return update(select.toString(), list.toArray(new Object[list.size()]));
	}
	
	/** 
	 *  @param sql
	 *  @param paras
	 *  @return true 数据成功更新，false 更新失败
	 */
	public boolean update(String sql,Object... paras){
		int result = Db.update(sql,paras);
		// Returns false when no rows change, so a valid statement that matches nothing still
		// reports false.
		if(result > 0){
			return true;
		}
		return false;
	}
	
	
	/** 
	 *  @param select
	 *  @return
	 */
	public Record findFirst(StringBuffer select){
		return findFirst(select, null);
	}
	
	/**
	 *  @Description: 数据库查询，获取第一条
	 *  @param select
	 *  @param list
	 *  @return
	 */
	public Record findFirst(StringBuffer select,List<Object> list){
		if(list == null){
			return findFirst(select.toString());
		}
		return findFirst(select.toString(), list.toArray(new Object[list.size()]));
	}
	
	/** 
	 *  @param sql
	 *  @param paras
	 *  @return
	 */
	public Record findFirst(String sql,Object... paras){
		// Returns null when no row matches.
		return Db.findFirst(sql, paras);
	}

	
}
