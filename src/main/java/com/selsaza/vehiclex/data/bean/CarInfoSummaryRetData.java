/*
 * Serializable result holder of public String fields only, so numeric data such as kilometre, msrp
 * and price_invoice arrive as text and must be parsed before any arithmetic. The explicit
 * serialVersionUID keeps serialized instances readable across compatible class changes. Several
 * field names match ReturnData key strings: certifiedid from CarInfo.Basic, and destination and
 * price_invoice from CarInfo.Sale.
 */
package com.selsaza.vehiclex.data.bean;

import java.io.Serializable;

public class CarInfoSummaryRetData extends BaseRetData implements Serializable {
	private static final long serialVersionUID = 157975738667315433L;

	public String mid;
	public String quality;
	public String equip;
	public String year;
	public String tid;
	public String filename;
	public String icolor, ecolor;
	public String kilometre;
	public String describe;
	public String salesman;
	public String valid;
	public String time;
	public String vid;
	public String vin;
	public String oid;
	
	
	public String model_chs; 
	public String dealer;
	public String foursdealer;
	public String brand_chs;
	public String certifiedid ;
	
	public String track;
	public String did;
	public String identifier ;
	public String districtid;
	public String destination ;
	public String price_invoice;
	public String size;
	public String transmission;
	public String msrp;
	
	
	public String bid;
	public String trim_chs;
	public String exhaust ;
	public String property ;
	public String isPublic ;
	
	public String report;
	public String view;
	public String offer;
	public String uid;
	public String ctime;
	public String quote;
	public String typeid;
	
}
