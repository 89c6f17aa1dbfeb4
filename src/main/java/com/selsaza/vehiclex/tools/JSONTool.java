/*
 * Null-tolerant JSON lookups: a null object yields "" for strings and null for child objects.
 * Otherwise the optString and optJSONObject defaults apply.
 */
package com.selsaza.vehiclex.tools;

import org.json.JSONObject;

/**
 * 不抛异常的 JSON 取值：对象为空或没有该字段时返回空串（取子对象时返回 null）
 */
public final class JSONTool {

	public static String getString(JSONObject obj, String key) {
		return obj == null ? "" : obj.optString(key);
	}

	public static JSONObject getJsonObject(JSONObject obj, String key) {
		return obj == null ? null : obj.optJSONObject(key);
	}
}
