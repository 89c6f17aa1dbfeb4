/*
 * Holds a rows count and a CarOwn list that the constructor creates empty.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class CarOwnRetData extends BaseRetData {

	public int rows;
	public ArrayList<CarOwn> own;

	
	public CarOwnRetData() {
		own = new ArrayList<CarOwn>();
	
	}
}
