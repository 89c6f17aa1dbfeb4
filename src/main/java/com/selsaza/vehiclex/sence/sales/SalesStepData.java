/*
 * Holds the step-name strings for the selling flow on top of StepData. The same strings serve as
 * stepName values, as keys into SalesVehicle's existingList, and as request names passed to
 * fetchList, so a value has to match every place that uses it.
 */
package com.selsaza.vehiclex.sence.sales;

import com.selsaza.vehiclex.data.StepData;

public class SalesStepData extends StepData{
	public static final String HOME = "home";
	public static final String SALES_VIN_SEARCH= "sales_vin_search";                             //通过vin码它picar看车
	public static final String SALES_SOURCE_VEHICLE = "sales_source_vehicle";                    //车源类型
	public static final String SALES_MYCAR_RESOURCE = "sales_mycar_resource";                    //我的车源
	public static final String SALES_MAIN = "sales_main";                                        //卖车主界面
	public static final String SALES_INFOS_MAIN = "sales_infos_main";                            //卖车完善车辆信息
	public static final String SALES_INFOS_MAIN_UPDATE = "sales_infos_main_update";              //修改卖车完善车辆信息
	public static final String SALES_VEHICLE_DESCRIPTION = "sales_vehicle_description";          //车辆说明
	public static final String SALES_UP_PHOTO_MAIN = "sales_up_photo_main";                      //首图
	public static final String SALES_UPLOAD_PHOTO = "sales_upload_photo";                        //待上传图片
	public static final String SALES_UP_PHOTO_MORE = "sales_up_photo_more";                      //更多图片
	public static final String SALES_REMOVE_PHOTO = "sales_remove_photo";                        //删除图片
	/**
	 * Passed to SalesVehicle.fetchList, together with a Bundle holding the vid, when a vehicle is
	 * deleted from the owner list.
	 */
	public static final String SALES_REMOVE_VEHICLE = "sales_remove_vehicle";                    //删除车辆
	/**
	 * Used both as the owner-list screen's stepName and as the key of the vehicle array in
	 * existingList.
	 */
	public static final String OWNER_CARS = "owner_cars";                                         //车辆列表
	
	public static final String SALES_MATCH_MODEL = "sales_match_model";                                         //车系
	public static final String SALES_MATCH_BRAND = "sales_match_brand";                                         //品牌
	/**
	 * Its value equals the literal key the trim picker reads from existingList, though that screen
	 * writes the string out directly.
	 */
	public static final String SALES_MATCH_TRIM = "sales_match_trim";                                         //车型
	

	public static final String SALES_VEHICLE_DESCRIPTION_V2 = "sales_vehicle_description_v2";    //车辆说明保存图片

	public static final String SALES_INFOS_MAIN_V2 = "sales_infos_main_v2";

}
