/*
 * Result carrier pairing a code, a message and optional data; success is true only when the code
 * equals HttpCode.SERVER_SUCCESS.
 */
package com.jalralio.utils;

/**
 * 返回结果对象
 * @ClassName: CodeBean
 */
public class CodeBean<T> {

	private String code;
	private String message;
	private T data;
	private boolean success;

	public CodeBean(String code, String message) {
		this(code, message, null);
	}

	public CodeBean(String code, String message, T data) {
		this.code = code;
		this.message = message;
		this.data = data;
		// success is fixed here at construction, so any other code gives false.
		this.success = HttpCode.SERVER_SUCCESS.equals(code);
	}

	public CodeBean(boolean success, String message) {
		this(success, message, null);
	}

	public CodeBean(boolean success, String message, T data) {
		// true maps to SERVER_SUCCESS and false to SERVER_ERROR, so isSuccess returns the flag
		// that was passed in.
		this(success ? HttpCode.SERVER_SUCCESS : HttpCode.SERVER_ERROR, message, data);
	}

	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}

	public boolean isSuccess() {
		return success;
	}
}
