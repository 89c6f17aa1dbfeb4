/*
 * setParam copies oid, sessionid and username from one data item; a missing key becomes an empty
 * string.
 */
package com.selsaza.vehiclex.data.bean;

import org.json.JSONObject;

/**
 * 注册、登录返回的用户信息
 */
public class UserInfoLogin extends BaseRetData {

	public String oid;
	public String sessionid;
	public String username;

	public void setParam(JSONObject info) {
		oid = info.optString("oid");
		sessionid = info.optString("sessionid");
		username = info.optString("username");
	}
}
