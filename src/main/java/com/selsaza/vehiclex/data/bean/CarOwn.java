/*
 * Plain holder of String fields plus two lists, one of photos and one of offers.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class CarOwn {
	public String ecolor;
	public String equip;
	public String icolor;
	public String kilometre;
	public String describe;
	public String vid;
	public String time;
	public String year;
	public String quality;
	public String vin;
	public String quote;
	
	
	public ArrayList<CarInfoPhoto> photos;
	public String track;
	public String model_chs; 
	public String brand_chs;
	public String trim_chs;
	public String size;
	public String transmission;
	public String msrp;
	public String offer;
	public ArrayList<CarOffer> offers;
	
	
	/**
	 * Only photos is created here; offers stays null until assigned, so check it before iterating.
	 */
	public CarOwn() {
		photos = new ArrayList<CarInfoPhoto>();
	}
}
