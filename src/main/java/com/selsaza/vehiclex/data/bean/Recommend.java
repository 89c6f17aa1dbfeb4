/*
 * Plain holder for one RecommendRetData row. Unlike the similar row classes, it keeps sourceid as
 * an int, which is 0 until set.
 */
package com.selsaza.vehiclex.data.bean;

public class Recommend {
	public String did;
	public String uid;
	public String oid;
	public String typeid;
	public String vid;
	public String year;
	public String brand_chs;
	public String model_chs;
	public String trim_chs;
	public String ecolor;
	public String kilometre;
	public String filename;
	public String size;
	public int sourceid;
	public String quote;
	public String time;
	public String source;
	public String dealer;
}
