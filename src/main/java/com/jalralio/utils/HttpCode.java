package com.jalralio.utils;

/**
 * 返回的HTTP状态代码
 */
public class HttpCode {

	/**
	 * 正常执行了请求
	 */
	public final static String SERVER_SUCCESS = "200";
	
	/**
	 * 用户未登录
	 */
	public final static String USER_NOT_LOGIN = "302";
	
	
	/**
	 * 权限不够，被服务器拒绝
	 */
	public final static String FORBIDDEN = "403";
	
	
	/**
	 * 资源找不到:这一状态码有时用在资源实际存在，但服务器被设置成不显示这些资源的情况下。
	 */
	public final static String NOT_FOUND = "404";
	
	/**
	 * 资源类型不支持:返回的数据类型不是所请求的类型。
	 */
	public final static String UNSUPPORTED = "415";
	
	/**
	 * 服务器错误:服务器错误时，用于隐藏底层代码和错误代码
	 */
	public final static String SERVER_ERROR = "500";

	
}
