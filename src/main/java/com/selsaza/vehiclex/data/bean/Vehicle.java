/*
 * Aggregates a vehicle's identifiers, nested BaseBean sections and a Nick array, and serialises
 * the whole tree to one JSONObject. getJsonObject checks legalMembers, which passes if any string,
 * nested bean or the nick array is legal, then rebuilds the shared mJsonObject. Top-level strings
 * go in directly, each nested section through putBaseBean2JO and the nick array through
 * putBaseBeanArray2JO. vid and the transient fields are held on the object but never written to
 * that JSON.
 */
package com.selsaza.vehiclex.data.bean;

import org.json.JSONObject;

public class Vehicle extends BaseBean {
	public final static String APPRAISAL = "appraisal";
	public final static String PRIVATEE = "private";
	public final static String WEBSITE = "website";
	public final static String NIKE_AB = "nick";

	public final static String TID = "tid";
	public final static String YEAR = "year";
	public final static String VIN = "vin";
	public final static String BASE_B = "base";
	public final static String OPTION_B = "option";
	public final static String HISTORY_B = "history";
	public final static String SALES_B = "sales";
	public final static String PRICE_B = "price";
	public final static String DOCUMENT_B = "document";
	public final static String CONDITION_B = "condition";
	public final static String EVALUATE_B = "evaluate";
	private String tid;
	private String year;
	private String vin;

	private String vid;

	/**
	 * transient excludes these from Java serialization, and getJsonObject also leaves them and
	 * take_photo out, so they travel only inside this object.
	 */
	private transient String bid;
	private transient String brand_chs;
	private transient String model_chs;

	private transient String take_photo;

	public String getTake_photo() {
		return take_photo;
	}

	public void setTake_photo(String take_photo) {
		this.take_photo = take_photo;
	}

	private transient String mid;
	private transient String trim_chs;
	private transient String size;
	private transient String transmission;
	private Base base;
	private Option option;
	private History history;
	private Sales sales;
	private Price price;
	private Document document;
	private Condition condition;
	private Evaluate evaluate;
	private String appraisal;
	private String privatee;
	private String website;
	private Nick[] nick;

	public Base getBase() {
		return base;
	}

	/**
	 * Section setters take Object and cast, so passing a bean of another type fails with
	 * ClassCastException at the call, not later during serialization. null passes the cast.
	 */
	public void setBase(Object base) {
		this.base = (Base) base;
	}

	public Option getOption() {
		return option;
	}

	public void setOption(Object option) {
		this.option = (Option) option;
	}

	public History getHistory() {
		return history;
	}

	public void setHistory(Object history) {
		this.history = (History) history;
	}

	public Sales getSales() {
		return sales;
	}

	public void setSales(Object sales) {
		this.sales = (Sales) sales;
	}

	public Price getPrice() {
		return price;
	}

	public void setPrice(Object price) {
		this.price = (Price) price;
	}

	public Document getDocument() {
		return document;
	}

	public void setDocument(Object document) {
		this.document = (Document) document;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Object condition) {
		this.condition = (Condition) condition;
	}

	public Evaluate getEvaluate() {
		return evaluate;
	}

	public void setEvaluate(Object evaluate) {
		this.evaluate = (Evaluate) evaluate;
	}

	public Nick[] getNick() {
		return nick;
	}

	/**
	 * The cast succeeds only when the runtime array type is Nick[] or a subtype; an Object[]
	 * filled with Nick elements still throws ClassCastException.
	 */
	public void setNick(Object[] nike) {
		nick = (Nick[]) nike;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getVin() {
		return vin;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public String getBrand_chs() {
		return brand_chs;
	}

	public void setBrand_chs(String brandStr) {
		this.brand_chs = brandStr;
	}

	public String getModel_chs() {
		return model_chs;
	}

	public void setModel_chs(String modelStr) {
		this.model_chs = modelStr;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getTrim_chs() {
		return trim_chs;
	}

	public void setTrim_chs(String trimString) {
		this.trim_chs = trimString;
	}

	public String getTransmission() {
		return transmission;
	}

	public void setTransmission(String transmission) {
		this.transmission = transmission;
	}

	public String getAppraisal() {
		return appraisal;
	}

	public void setAppraisal(String appraisal) {
		this.appraisal = appraisal;
	}

	public String getPrivatee() {
		return privatee;
	}

	public void setPrivatee(String privatee) {
		this.privatee = privatee;
	}

	public String getWebsite() {
		return website;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	@Override
	public JSONObject getJsonObject() {
		JSONObject jsonObject = null;
		if (legalMembers()) {
			// Legality is decided for the whole vehicle, so sections or strings that are null or
			// not legal themselves still reach the put helpers along with the legal ones.
			mJsonObject = new JSONObject();
			putString2JO(TID, tid);
			putString2JO(YEAR, year);
			putString2JO(VIN, vin);

			// Each section is passed as a bean, leaving its conversion to the inherited
			// putBaseBean2JO. Evaluate's getJsonObject always returns null, so the evaluate entry
			// depends on how that helper treats such a bean.
			putBaseBean2JO(BASE_B, base);
			putBaseBean2JO(OPTION_B, option);
			putBaseBean2JO(HISTORY_B, history);
			putBaseBean2JO(SALES_B, sales);
			putBaseBean2JO(PRICE_B, price);
			putBaseBean2JO(DOCUMENT_B, document);
			putBaseBean2JO(CONDITION_B, condition);
			putBaseBean2JO(EVALUATE_B, evaluate);

			putString2JO(APPRAISAL, appraisal);
			putString2JO(PRIVATEE, privatee);
			putString2JO(WEBSITE, website);

			putBaseBeanArray2JO(NIKE_AB, nick);

			jsonObject = mJsonObject;
		}
		return jsonObject;
	}

	@Override
	public boolean legalMembers() {
		// Any one member suffices. vid and the transient fields are not consulted, so a Vehicle
		// holding only those yields null from getJsonObject.
		return (legalString(tid) || legalString(year) || legalString(vin)
				|| legalBean(base) || legalBean(option) || legalBean(history)
				|| legalBean(sales) || legalBean(price) || legalBean(document)
				|| legalBean(condition) || legalBean(evaluate)
				|| legalString(appraisal) || legalString(privatee)
				|| legalString(website) || legalArray(nick));
	}

	/**
	 * vid is neither checked by legalMembers nor written to the JSON, although it is not
	 * transient.
	 */
	public String getVid() {
		return vid;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}
}
