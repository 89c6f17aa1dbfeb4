/*
 * Message list response; data and split start non-null, sparing readers null checks.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class MessageRetData extends BaseRetData {
	public ArrayList<MessageData> data = new ArrayList<MessageData>();
	public int rows;
	public SplitRetData split = new SplitRetData();
}
