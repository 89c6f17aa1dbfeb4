/*
 * Holds a rows count and a BrandStyle list that the constructor creates empty, so items can be
 * added directly.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class BrandStyleRetData extends BaseRetData {

	public int rows;
	public ArrayList<BrandStyle> style;
	
	
	public BrandStyleRetData() {
		style = new ArrayList<BrandStyle>();
	}
}
