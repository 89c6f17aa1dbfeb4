/*
 * Holds a vehicle's document record and turns it into a JSONObject for the inherited BaseBean
 * machinery. getJsonObject first asks legalMembers whether any field passes the inherited legality
 * checks. Only then does it build a fresh object in the shared mJsonObject field, writing license
 * and tax through stringArray2String and the five strings as they are, each under its public key
 * constant.
 */
package com.selsaza.vehiclex.data.bean;

import org.json.JSONObject;

public class Document extends BaseBean {
	public final static String LICENSE_SA = "license";
	public final static String TAX_SA = "tax";
	public final static String TRAFFIC = "traffic";
	public final static String COMMERCIAL = "commercial";
	public final static String INSPECTION = "inspection";
	public final static String TRANSFER = "transfer";
	public final static String TICKET = "ticket";
	private String[] license;
	private String[] tax;
	/**
	 * traffic, commercial and inspection start with a placeholder date string rather than null, so
	 * whether they count as set depends on how the inherited legalString treats that value.
	 */
	private String traffic = "0000-00-00";
	private String commercial = "0000-00-00";
	private String inspection = "0000-00-00";
	private String transfer;
	private String ticket;

	public String getTraffic() {
		return traffic;
	}

	public void setTraffic(String traffic) {
		this.traffic = traffic;
	}

	public String getCommercial() {
		return commercial;
	}

	public void setCommercial(String commercial) {
		this.commercial = commercial;
	}

	public String getInspection() {
		return inspection;
	}

	public void setInspection(String inspection) {
		this.inspection = inspection;
	}

	public String getTransfer() {
		return transfer;
	}

	public void setTransfer(String transfer) {
		this.transfer = transfer;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String[] getLicense() {
		return license;
	}

	public void setLicense(String[] license) {
		this.license = license;
	}

	public String[] getTax() {
		return tax;
	}

	public void setTax(String[] tax) {
		this.tax = tax;
	}

	@Override
	public JSONObject getJsonObject() {
		// Stays null when no member is legal, and in that case mJsonObject keeps whatever an
		// earlier call left in it.
		JSONObject jsonObject = null;
		if (legalMembers()) {
			mJsonObject = new JSONObject();
			putString2JO(LICENSE_SA, stringArray2String(license));
			putString2JO(TAX_SA, stringArray2String(tax));
			putString2JO(TRAFFIC, traffic);
			putString2JO(COMMERCIAL, commercial);
			putString2JO(INSPECTION, inspection);
			putString2JO(TRANSFER, transfer);
			putString2JO(TICKET, ticket);
			jsonObject = mJsonObject;
		}
		return jsonObject;
	}

	@Override
	public boolean legalMembers() {
		return (legalArray(license) || legalArray(tax) || legalString(traffic)
				|| legalString(commercial) || legalString(inspection)
				|| legalString(transfer) || legalString(ticket));
	}
}
