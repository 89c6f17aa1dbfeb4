/*
 * Plain holder of five public String fields, with no methods or validation; all start as null.
 */
package com.selsaza.vehiclex.data.bean;

public class AttentionData {
	public String trackid;
	
	public String brand_chs;
	public String model_chs;
	public String trim_chs;
	
	public String year;
	
	
	
}
