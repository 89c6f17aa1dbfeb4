/*
 * Plain holder for one row of MyOfferRetData.data: public Strings only, adding offerid and price
 * to the usual listing fields.
 */
package com.selsaza.vehiclex.data.bean;

public class MyOfferData {
	public String did;
	public String uid;
	public String oid;
	public String typeid;
	public String vid;
	public String offerid;
	public String year;
	public String brand_chs;
	public String model_chs;
	public String trim_chs;
	public String ecolor;
	public String kilometre;
	public String quote;
	public String price;
	public String time;
}
