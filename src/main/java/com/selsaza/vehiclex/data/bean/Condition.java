/*
 * Condition data that serializes to a JSONObject through BaseBean's helpers. Each private field
 * has a matching key constant and a get/set pair, so BaseBean.convert2 can also fill the String
 * fields from a flat JSONObject. getJsonObject returns null when every field is null or empty.
 */
package com.selsaza.vehiclex.data.bean;

import org.json.JSONObject;

public class Condition extends BaseBean {
	private String quality;
	public final static String QUALITY = "quality";
	private String maintenance;
	public final static String MAINTENANCE = "maintenance";
	private String refit;
	public final static String REFIT = "refit";
	private String additional;
	public final static String ADDITIONAL = "additional";
	
	private String[] part;
	/**
	 * The array is not sent as a JSON array: getJsonObject joins it, so {"door","hood"} is written
	 * under part as "door,hood".
	 */
	public final static String PART_SA = "part";
	


	public String getQuality() {
		return quality;
	}

	public void setQuality(String status) {
		this.quality = status;
	}

	public String getMaintenance() {
		return maintenance;
	}

	public void setMaintenance(String maintenance) {
		this.maintenance = maintenance;
	}

	public String getRefit() {
		return refit;
	}

	public void setRefit(String refit) {
		this.refit = refit;
	}

	public String getAdditional() {
		return additional;
	}

	public void setAdditional(String additional) {
		this.additional = additional;
	}

	public String[] getPart() {
		return part;
	}

	public void setPart(String[] part) {
		this.part = part;
	}

	@Override
	public boolean legalMembers() {
		return legalString(quality)||legalString(maintenance)||legalString(refit)||legalString(additional)||legalArray(part);
	}

	/**
	 * Starts a new JSONObject on each call, so a build never carries keys from an earlier one;
	 * empty fields are omitted.
	 */
	@Override
	public JSONObject getJsonObject() {
		if (legalMembers()) {
			mJsonObject = new JSONObject();
			putString2JO(QUALITY, quality);
			putString2JO(PART_SA, stringArray2String(part));
			putString2JO(MAINTENANCE, maintenance);
			putString2JO(REFIT, refit);
			putString2JO(ADDITIONAL, additional);

			return mJsonObject;
		} 
		else 
			return null;
		
		
	}

}
