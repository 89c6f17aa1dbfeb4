/*
 * Plain holder of fourteen public String fields, price included as text, with no methods.
 */
package com.selsaza.vehiclex.data.bean;

public class CarOffer {
	public String offerid;
	public String vid;
	public String uid;
	public String did;
	public String oid;
	public String bid;
	public String valid;
	public String tid;
	public String price;
	public String mid;
	public String dealer;
	public String time;
	public String owner;
	public String user;
	
}
