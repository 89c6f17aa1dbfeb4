/*
 * Plain holder of four public String fields, with no methods.
 */
package com.selsaza.vehiclex.data.bean;

public class ChatMessage {
	public String message;
	public String own;
	public String msgid;
	public String time;
}
