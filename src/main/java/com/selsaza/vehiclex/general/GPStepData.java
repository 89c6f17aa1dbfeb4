/*
 * Holds string keys naming the app's steps, covering photo taking, summaries, vehicle, bid and
 * deal actions, plus two integer result codes. The three GP_TAKE_PHOTO_* keys are the stepName
 * values of the photo list, photo position and photo confirm screens in this package.
 */
package com.selsaza.vehiclex.general;

import com.selsaza.vehiclex.data.StepData;

/**
 * 导出步骤，定义的常量
 * 
 */
public class GPStepData extends StepData {
	public static final String PHOTO = "photo"; // 拍照步骤
	public static final String SUMMARY = "summary"; // 总览步骤
	public static final String CHECK_NICK = "check_nick"; // 检查车辆部件细节

	public static final String REMOVE_VEHICLE = "remove_vehicle"; // 从列表删除车辆
	public static final String REMOVE_BID_VEHICLE = "remove_bid_vehicle"; // 从招标单车辆列表中删除车辆
	public static final String REMOVE_BID = "remove_bid"; // 删除招标单
	public static final String RELEASE_BID = "release_bid"; // 发布招标
	public static final String RELEASE_VEHICLE = "release_vehicle"; // 车辆所属车源
	public static final String BID_PRICE = "bid_price"; // 查看/修改报价单
	public static final String BID_PRICE_ACCEPT = "bid_price_accept"; // 接受某个过来的询价
	public static final String COMPLETE_DEAL = "complete_deal"; // 完成车辆交易

	public static final String VERBOSE = "verbose"; // 车辆详情
	public static final String APPRAISAL = "appraisal";// 车辆评估报告
	public static final String SUMMARY_BELONG_SET = "summary_belong_set";

	/**
	 * GP_TAKE_PHOTO_LIST also keys the vehicle id read from GeneralPage.existingList and names the
	 * upload request sent through fetchList by the confirm screen.
	 */
	public static final String GP_TAKE_PHOTO_LIST = "gp_take_photo_list";
	public static final String GP_TAKE_PHOTO_POSITION = "gp_take_photo_position";
	public static final String GP_TAKE_PHOTO_CONFIRM = "gp_take_photo_confirm";
	public static final int RESULT_CODE_NOT_FINISH = 4093;
	public static final int RESULT_CODE_FINISH = 4094;
	

}
