/*
 * Plain holder that JsonParser fills from the response's return object.
 */
package com.selsaza.vehiclex.data.bean;

/**
 * 接口返回的公共部分：return 里的 code、msg、desc
 */
public class BaseRetData {

	public int code;
	public String msg;
	public String desc;
}
