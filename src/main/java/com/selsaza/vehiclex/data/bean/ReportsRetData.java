/*
 * Report list response; data and split are allocated at construction, so neither starts null.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class ReportsRetData extends BaseRetData {
	public ArrayList<ReportsData> data = new ArrayList<ReportsData>();
	public int rows;
	public SplitRetData split = new SplitRetData();
}
