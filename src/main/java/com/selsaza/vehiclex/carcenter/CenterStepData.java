/*
 * String keys naming the car-center requests and stored lists. The same keys tag requests in
 * CarcenterDataManager and index the existingList arrays used by the search screen, such as
 * "car_serch" for fetched results and "car_source_local" for the accumulated list.
 */
package com.selsaza.vehiclex.carcenter;

import com.selsaza.vehiclex.data.StepData;

public class CenterStepData extends StepData
{
	public static final String HOME = "home";
	public static final String VEHICLE_SEARCH = "vehicle_search";
	public static final String CAR_SERCH = "car_serch"; //车市的搜索接口
	public static final String MODEL_HOT = "model_hot";
	public static final String CAR_SOURCE_LOCAL = "car_source_local";//本地存储的车源列表
	/** 区域遍历list; **/
	public static final String DISTRICT = "district";
	/** 区域id**/
	public static final String DISTRICTID = "districtid";
	/** 区域选择; 一级区域地址 **/
	public static final String MATCH_DISTRICT_P = "match_district_p";
	/**车市区域**/
	public static final String MATCH_DISTINCT = "match_distinct";
	
	public static final String CAR_SOURCE = "car_source";
	
	public static final String MODEL_SEARCH = "model_search";
}
