/*
 * Holds a rows count and a Brand list that starts empty, not null, after construction.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class BrandRetData extends BaseRetData {

	public int rows;
	public ArrayList<Brand> brand;
	
	
	public BrandRetData() {
		 brand = new ArrayList<Brand>();
	}
}
