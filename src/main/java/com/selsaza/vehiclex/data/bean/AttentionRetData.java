/*
 * Result holder whose constructor starts the AttentionData list empty and creates a SplitRetData,
 * so neither is null initially.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class AttentionRetData extends BaseRetData {

	public int rows;
	public ArrayList<AttentionData> data;
	
	public SplitRetData split ;
	
	
	public AttentionRetData() {
		data = new ArrayList<AttentionData>();
		split = new SplitRetData();
	}
}
