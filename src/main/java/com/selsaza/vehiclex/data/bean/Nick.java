/*
 * Holds one nick entry of a Vehicle and serialises index, describe and cost once legalMembers
 * finds any of them legal.
 */
package com.selsaza.vehiclex.data.bean;

import org.json.JSONObject;

public class Nick extends BaseBean {
	public final static String INDEX = "index";
	public final static String DESCRIBE_SA = "describe";
	public final static String COST = "cost";
	private String index;
	private String[] describe;
	private String cost = "0";

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String[] getDescribe() {
		return describe;
	}

	public void setDescribe(String[] describe) {
		this.describe = describe;
	}

	@Override
	public JSONObject getJsonObject() {
		JSONObject jsonObject = null;
		// describe is joined with single spaces before the legality check, so {"red", "leather",
		// "seat"} becomes "red leather seat". The separator is skipped after the last element, and
		// the builder stays empty when legalArray rejects the array.
		StringBuilder describeSB = new StringBuilder();
		if (legalArray(describe)) {
			for (int i = 0; i < describe.length; i++) {
				describeSB.append(describe[i]);
				if (i < describe.length - 1) {
					describeSB.append(" ");
				}
			}
		}
		if (legalMembers()) {
			mJsonObject = new JSONObject();
			putString2JO(INDEX, index);
			putString2JO(DESCRIBE_SA, describeSB.toString());
			putString2JO(COST, cost);
			jsonObject = mJsonObject;
		}
		return jsonObject;
	}

	@Override
	public boolean legalMembers() {
		return (legalString(index) || legalArray(describe) || legalString(cost));
	}
}
