/*
 * Split block of list responses; cur starts at 1, other ints at 0.
 */
package com.selsaza.vehiclex.data.bean;

public class SplitRetData {
	public int cur = 1;
	public int start;
	public int end;
	public int per;
	public int max;
	public String count;
}
