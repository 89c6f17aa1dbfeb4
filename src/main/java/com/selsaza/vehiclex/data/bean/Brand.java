/*
 * Plain holder of three public String fields, bid, brand_chs and brand_en, with no methods.
 */
package com.selsaza.vehiclex.data.bean;

public class Brand {
	public String bid;
	public String brand_chs, brand_en;
	
}
