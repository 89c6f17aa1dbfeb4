/*
 * Recommendation list response; data and split are allocated at construction, so neither starts
 * null.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class RecommendRetData extends BaseRetData {
	public ArrayList<Recommend> data = new ArrayList<Recommend>();
	public int rows;
	public SplitRetData split = new SplitRetData();

}
