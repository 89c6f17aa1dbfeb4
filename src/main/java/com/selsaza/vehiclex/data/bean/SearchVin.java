/*
 * Serializable holder for one match in SearchVinRetData.cars. The fixed serialVersionUID keeps
 * stored or passed instances readable while the field set stays compatible.
 */
package com.selsaza.vehiclex.data.bean;

import java.io.Serializable;

public class SearchVin implements Serializable {

	private static final long serialVersionUID = -983804645124797894L;

	public String bid;
	public String mid;
	public String tid;
	public String size;
	public String transmission;
	public String driveid;
	public String exhaust;
	public String release;
	public String msrp;
	public String year;
	public String brand_chs;
	public String model_chs;
	public String trim_chs;
	public String class_chs;
	public String style_chs;

}
