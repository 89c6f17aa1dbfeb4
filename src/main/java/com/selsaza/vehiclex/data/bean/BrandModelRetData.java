/*
 * Result holder pairing an int rows count with a BrandModel list that the constructor creates
 * empty.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class BrandModelRetData extends BaseRetData {

	public int rows;
	public ArrayList<BrandModel> model;
	
	
	public BrandModelRetData() {
		model = new ArrayList<BrandModel>();
	}
}
