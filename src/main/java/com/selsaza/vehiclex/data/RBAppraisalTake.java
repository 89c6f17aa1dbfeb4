/*
 * Key names for reading an appraisal take record from JSON, with Bid listing the keys of a bid
 * entry.
 */
package com.selsaza.vehiclex.data;

public class RBAppraisalTake {
	public static final String AID = "aid";
	public static final String TID = "tid";
	public static final String DID = "did";
	public static final String UID = "uid";
	public static final String ABID = "abid";
	public static final String MID = "mid";
	public static final String PRICE = "price";
	public static final String UPWARD = "upward";
	public static final String VALID = "valid";
	public static final String PRICE_EVALUATE = "price_evaluate";
	public static final String REFERENCE = "reference";
	public static final String PRICE_OWNER = "price_owner";
	public static final String PRICE_INVOICE = "price_invoice";
	public static final String EXPLAIN = "explain";
	public static final String TIME = "time";
	public static final String DEALER = "dealer";
	public static final String SALES = "sales";
	public static final String YEAR = "year";
	/**
	 * Holds the same value as Bid.BID; the underscore keeps this constant apart from the nested
	 * class name.
	 */
	public static final String BID_ = "bid";

	/**
	 * Every value here also appears in the outer class; Bid leaves out PRICE_EVALUATE, REFERENCE,
	 * PRICE_OWNER and PRICE_INVOICE.
	 */
	public static class Bid {
		public static final String UPWARD = "upward";
		public static final String TID = "tid";
		public static final String PRICE = "price";
		public static final String AID = "aid";
		public static final String ABID = "abid";
		public static final String MID = "mid";
		public static final String EXPLAIN = "explain";
		public static final String TIME = "time";
		public static final String DEALER = "dealer";
		public static final String SALES = "sales";
		public static final String YEAR = "year";
		public static final String BID = "bid";
		public static final String DID = "did";
		public static final String UID = "uid";
		public static final String VALID = "valid";
	}
}
