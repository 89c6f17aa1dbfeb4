/*
 * Search response: a row count and a cars list that starts empty.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class SearchVinRetData extends BaseRetData {
	public int rows;
	public ArrayList<SearchVin> cars = new ArrayList<SearchVin>();
}
