/*
 * String constants naming the fields of a question record (subject, reply counts, owner, content,
 * replies, answer, time), with the nested Replies class holding the field names for each reply;
 * both classes extend BaseRBean.
 */
package com.selsaza.vehiclex.data.bean.retunbean;

public class Question extends BaseRBean{

	public static final String SUBJECT = "subject";
	public static final String REPLY = "reply";
	public static final String VIEW = "view";
	public static final String FAVOR = "favor";
	public static final String OWNER = "owner";
	public static final String CONTENT = "content";
	public static final String REPLIES_ = "replies";
	public static final String TOPICID = "topicid";
	public static final String ANSWER="answer";
	public static final String TIME = "time";
	
	/**
	 * Reply-level names; TOPICID, FAVOR, TIME and CONTENT repeat the outer values so either class
	 * can be used for shared fields.
	 */
	public static class Replies extends BaseRBean {
		public static final String TRID = "trid";
		public static final String TOPICID = "topicid";
		public static final String FAVOR = "favor";
		public static final String TIME = "time";		
		public static final String CONTENT = "content";
	}
}
