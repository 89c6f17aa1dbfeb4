/*
 * Offer list response; data and split are created up front, so neither starts null.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class MyOfferRetData extends BaseRetData {
	public ArrayList<MyOfferData> data = new ArrayList<MyOfferData>();
	public int rows;
	public SplitRetData split = new SplitRetData();
}
