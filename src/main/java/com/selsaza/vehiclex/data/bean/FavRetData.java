/*
 * Response holder whose data list and split block start non-null, so readers need no null checks.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class FavRetData extends BaseRetData {
	public ArrayList<FavData> data = new ArrayList<FavData>();
	public int rows;
	public SplitRetData split = new SplitRetData();
}
