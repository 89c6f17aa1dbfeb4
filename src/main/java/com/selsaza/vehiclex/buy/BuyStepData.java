/*
 * Holds the string keys the buy screens share. The shown screens use them as step names, as the
 * request kind passed to fetchList, and as keys for reading results from existingList.
 */
package com.selsaza.vehiclex.buy;

import com.selsaza.vehiclex.data.StepData;

public class BuyStepData extends StepData {
	public static final String HOME = "home";
	public static final String CAR_SOURCE = "car_source";
	public static final String CAR_SOURCE_LOCAL = "car_source_local";
	public static final String V_SUMMARY = "v_summary";
	public static final String V_SUMMARY_DETAIL = "v_summary_detail";
	public static final String V_OWNER_SUMMARY = "v_owner_summary";
	public static final String V_PRICE_HISTORY = "v_price_history";
	public static final String BUY_MODEL_KEY_SEARCH = "buy_model_key_search";

	public static final String STORE_S_VEHICLE = "store_s_vehicle";
	/**
	 * Under this key the brand result is an array of arrays, which BuyMatchBrandActivity flattens.
	 */
	public static final String BUY_MATCH_BRAND = "buy_match_brand";
	public static final String SEARCH_V_AS_BRAND = "search_v_as_brand";
	public static final String SEARCH_V_AS_PRICE = "search_v_as_price";
	public static final String SEARCH_LIST = "search_list";
	public static final String BUY_OFFER_PRICE = "buy_offer_price";
	public static final String BUY_CHAT_LIST = "buy_chat_list";
	/**
	 * Sent as the request kind when posting a chat message, while the chat screen registers itself
	 * under BUY_CHAT_LIST.
	 */
	public static final String BUY_CHAT_POST = "buy_chat_post";
	public static final String CAR_SOURCE_SELECT_PRICE = "car_source_select_price";
	public static final String CAR_MODEL_SEARCH = "car_model_search";
}
