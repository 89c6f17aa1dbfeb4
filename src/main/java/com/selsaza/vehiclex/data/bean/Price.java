/*
 * Holds four String values (invoice, owner, evaluate, agency) and serialises them through the
 * BaseBean pattern. getJsonObject calls legalMembers, and only if any of the four passes
 * legalString does it replace mJsonObject with a new object carrying all four under their key
 * constants.
 */
package com.selsaza.vehiclex.data.bean;

import org.json.JSONObject;

public class Price extends BaseBean {
	public final static String INVOICE = "invoice";
	public final static String OWNER = "owner";
	public final static String EVALUATE = "evaluate";
	public final static String AGENCY = "agency";
	/**
	 * None of the four has a default, so a fresh Price has only null members. Whether that yields
	 * null JSON depends on how legalString handles null.
	 */
	private String invoice;
	private String owner;
	private String evaluate;
	private String agency;

	public String getInvoice() {
		return invoice;
	}

	public void setInvoice(String invoice) {
		this.invoice = invoice;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(String evaluate) {
		this.evaluate = evaluate;
	}

	public String getAgency() {
		return agency;
	}

	public void setAgency(String agency) {
		this.agency = agency;
	}

	@Override
	public JSONObject getJsonObject() {
		JSONObject jsonObject = null;
		if (legalMembers()) {
			mJsonObject = new JSONObject();
			putString2JO(INVOICE, invoice);
			putString2JO(OWNER, owner);
			putString2JO(EVALUATE, evaluate);
			putString2JO(AGENCY, agency);
			jsonObject = mJsonObject;
		}
		return jsonObject;
	}

	@Override
	public boolean legalMembers() {
		return (legalString(invoice) || legalString(owner)
				|| legalString(evaluate) || legalString(agency));
	}
}
