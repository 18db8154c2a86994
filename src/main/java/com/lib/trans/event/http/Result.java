/*
 * Plain holder of code, message and data; DefaultWork treats code 200 as success.
 */
package com.lib.trans.event.http;

/** 
 * 此类并没有getter和setter方法。
 */
public class Result<T> {
	/*
	 * code：返回码，200=success
	 * message：返回信息描述，类型String
	 * data：数据实体，类型T
	 */
	public int code;
	public String message;
	public T data;
}
