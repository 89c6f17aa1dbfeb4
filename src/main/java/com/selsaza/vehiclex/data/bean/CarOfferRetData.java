/*
 * Result holder with one CarOffer list, created empty in the constructor.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class CarOfferRetData extends BaseRetData {

	public ArrayList<CarOffer> offers;
	
	
	public CarOfferRetData() {
		offers = new ArrayList<CarOffer>();
	}
}
