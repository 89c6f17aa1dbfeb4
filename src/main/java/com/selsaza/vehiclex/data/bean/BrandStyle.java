/*
 * Public String fields only; each field name matches a key in ReturnData.VINMatch, such as tid,
 * msrp and transmission.
 */
package com.selsaza.vehiclex.data.bean;

public class BrandStyle {
	public String tid;

	public String driveid;
	public String release;

	public String trim_chs;
	public String msrp;

	public String exhaust;

	public String size;

	public String transmission;
}
