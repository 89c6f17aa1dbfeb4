/*
 * Public String fields only; even doors, seats and since are kept as text and are null until set.
 */
package com.selsaza.vehiclex.data.bean;

public class BrandModel {
	public String mid;
	public String makeid;

	public String locationid;

	public String model_chs, model_en;

	public String class_chs;

	public String style_chs;
	public String since;
	public String doors;
	public String seats;
}
