/*
 * Holds kilometre, product and register and serialises them with the same pattern as the other
 * BaseBean subclasses. legalMembers gates getJsonObject, which then rebuilds the shared
 * mJsonObject with the three values under their key constants.
 */
package com.selsaza.vehiclex.data.bean;

import org.json.JSONObject;

public class History extends BaseBean {
	public final static String KILOMETRE = "kilometre";
	public final static String PRODUCT = "product";
	public final static String REGISTER = "register";
	private String kilometre;
	/**
	 * product and register start as a placeholder date string, so a fresh History may already pass
	 * legalMembers, depending on the inherited legalString.
	 */
	private String product = "0000-00-00";
	private String register = "0000-00-00";

	public String getKilometre() {
		return kilometre;
	}

	public void setKilometre(String kilometre) {
		this.kilometre = kilometre;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getRegister() {
		return register;
	}

	public void setRegister(String register) {
		this.register = register;
	}

	@Override
	public JSONObject getJsonObject() {
		JSONObject jsonObject = null;
		if (legalMembers()) {
			mJsonObject = new JSONObject();
			putString2JO(KILOMETRE, kilometre);
			putString2JO(PRODUCT, product);
			putString2JO(REGISTER, register);
			jsonObject = mJsonObject;
		}
		return jsonObject;
	}

	@Override
	public boolean legalMembers() {
		return (legalString(kilometre) || legalString(product) || legalString(register));
	}
}
