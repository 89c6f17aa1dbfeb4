/*
 * Holds four String members (property, destination, dealer, salesman) and serialises them with the
 * BaseBean pattern used by Price. legalMembers ORs the inherited legalString checks, and
 * getJsonObject builds a new mJsonObject only when that is true, otherwise returning null.
 */
package com.selsaza.vehiclex.data.bean;

import org.json.JSONObject;

public class Sales extends BaseBean {
	public final static String PROPERTY = "property";
	public final static String DESTINATION = "destination";
	public final static String DEALER = "dealer";
	public final static String SALESMAN = "salesman";
	private String property;
	private String destination;
	private String dealer;
	private String salesman;

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getDealer() {
		return dealer;
	}

	public void setDealer(String dealer) {
		this.dealer = dealer;
	}

	public String getSalesman() {
		return salesman;
	}

	public void setSalesman(String salesman) {
		this.salesman = salesman;
	}

	@Override
	public JSONObject getJsonObject() {
		JSONObject jsonObject = null;
		// All four keys are written once any single member is legal, so members that fail the
		// check still reach putString2JO and its own handling of them.
		if (legalMembers()) {
			mJsonObject = new JSONObject();
			putString2JO(PROPERTY, property);
			putString2JO(DESTINATION, destination);
			putString2JO(DEALER, dealer);
			putString2JO(SALESMAN, salesman);
			jsonObject = mJsonObject;
		}
		return jsonObject;
	}

	@Override
	public boolean legalMembers() {
		return (legalString(property) || legalString(destination)
				|| legalString(dealer) || legalString(salesman));
	}
}
