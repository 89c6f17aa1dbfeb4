/*
 * Plain public-String holder for one entry of OwnInfoRetData.vehicle; it has no behaviour of its
 * own.
 */
package com.selsaza.vehiclex.data.bean;

public class OwnVehicleInfo {
	public String vid;
	public String brand_chs;
	public String model_chs;
	public String trim_chs;
	public String ecolor;
	public String kilometre;
	public String vin;
	public String time;
	public String year;
	public String filename;
	public String quote;
	public String size;
}
