/*
 * Holds icolor, ecolor and the equip array and emits them as JSON only when legalMembers finds a
 * legal member. The two strings are written as given, and equip is flattened through the inherited
 * stringArray2String.
 */
package com.selsaza.vehiclex.data.bean;

import org.json.JSONObject;

public class Option extends BaseBean {
	public final static String ICOLOR = "icolor";
	public final static String ECOLOR = "ecolor";
	public final static String EQUIP_SA = "equip";
	private String icolor;
	private String ecolor;
	private String[] equip;

	public String getIcolor() {
		return icolor;
	}

	public void setIcolor(String icolor) {
		this.icolor = icolor;
	}

	public String getEcolor() {
		return ecolor;
	}

	public void setEcolor(String ecolor) {
		this.ecolor = ecolor;
	}

	public String[] getEquip() {
		return equip;
	}

	public void setEquip(String[] equip) {
		this.equip = equip;
	}

	@Override
	public JSONObject getJsonObject() {
		JSONObject jsonObject = null;
		if (legalMembers()) {
			mJsonObject = new JSONObject();
			putString2JO(ICOLOR, icolor);
			putString2JO(ECOLOR, ecolor);
			// The array is reduced by stringArray2String before being written, the same way
			// Document writes license and tax.
			putString2JO(EQUIP_SA, stringArray2String(equip));
			jsonObject = mJsonObject;
		}
		return jsonObject;
	}

	@Override
	public boolean legalMembers() {
		return (legalString(icolor) || legalString(ecolor) || legalArray(equip));
	}
}
