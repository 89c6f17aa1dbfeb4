/*
 * Holds district and quote and turns them into JSON only when at least one of them is legal;
 * otherwise getJsonObject returns null.
 */
package com.selsaza.vehiclex.data.bean;

import org.json.JSONObject;

/**
 * 车辆基本信息：号牌所在地、心理价
 */
public class Base extends BaseBean {
	public final static String DISTRICT = "district";
	public final static String QUOTE = "quote";
	private String district;
	private String quote;

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getQuote() {
		return quote;
	}

	public void setQuote(String quote) {
		this.quote = quote;
	}

	@Override
	public JSONObject getJsonObject() {
		JSONObject jsonObject = null;
		if (legalMembers()) {
			// A fresh object is built on every call, replacing the inherited mJsonObject that
			// putString2JO writes into.
			mJsonObject = new JSONObject();
			putString2JO(DISTRICT, district);
			putString2JO(QUOTE, quote);
			jsonObject = mJsonObject;
		}
		return jsonObject;
	}

	@Override
	public boolean legalMembers() {
		return (legalString(district) || legalString(quote));
	}
}
