/*
 * Plain public-field holder for one message row in MessageRetData.data.
 */
package com.selsaza.vehiclex.data.bean;

public class MessageData {
	public String user;
	public String owner;
	public String time;
	public String message;
	public String msgid;
	public String sid;
}
