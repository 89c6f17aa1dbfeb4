/*
 * Holds a rows count and a ChatMessage list that the constructor creates empty.
 */
package com.selsaza.vehiclex.data.bean;

import java.util.ArrayList;

public class ChatMessageRetData extends BaseRetData {

	public int rows;
	public ArrayList<ChatMessage> chat ;

	public ChatMessageRetData() {
		chat = new ArrayList<ChatMessage>();
	}
}
