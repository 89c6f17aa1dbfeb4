/*
 * Empty bean: it never yields JSON and never reports a legal member.
 */
package com.selsaza.vehiclex.data.bean;

import org.json.JSONObject;

public class Evaluate extends BaseBean {
	@Override
	public JSONObject getJsonObject() {
		return null;
	}

	@Override
	public boolean legalMembers() {
		return false;
	}
}
