/*
 * Holds the shared state and option lists for the vehicle-entering screens. A lazily created
 * singleton works with one static Vehicle that the screens fill in and postVehicle later sends as
 * JSON. getItems supplies a fixed option list per key. startForResult2SelectItem packs that list
 * with its selection flags into an Intent for the selection screen, and screenItems turns the
 * returned flags back into the chosen values. fetchList dispatches on a key: some keys only store
 * static menus in staticList, some start the given intent, and others register this manager with
 * DataManager and submit a JSON request. Keys it does not handle fall through to the superclass.
 */
package com.selsaza.vehiclex.entering;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.data.DataManager.DataSet;
import com.selsaza.vehiclex.data.DataManager.OnRequestSuccessListener;
import com.selsaza.vehiclex.data.bean.Vehicle;
import com.selsaza.vehiclex.sence.common.SceneDataManager;
import com.selsaza.vehiclex.sence.mainboard.MainBoard;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterDataManager extends SceneDataManager {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static EnterDataManager instance = null;
	/**
	 * Static, so every screen that reaches it through getInstance reads and writes the same
	 * Vehicle.
	 */
	private static Vehicle          vehicle  = null;

	public static final String YEAR         = "year";
	public static final String MAINTENANCE  = "maintenance";
	public static final String REFIT        = "refit";
	public static final String PART         = "part";
	public static final String DESCRIBE     = "describe";
	public static final String INDEX_KEY    = "index_key";
	public static final String INDEX_VALUE  = "index_value";
	public static final String DISTRICT     = "district";
	public static final String ECOLOR       = "ecolor";
	public static final String ICOLOR       = "icolor";
	public static final String EQUIP        = "equip";
	public static final String PROPERTY     = "property";
	public static final String DESTINATION  = "destination";
	public static final String DOCUMENT     = "document";
	public static final String TAX          = "tax";
	public static final String TRANSFER     = "transfer";
	public static final String QUALITY      = "quality";
	public static final String SOURCE       = "source";

	private EnterDataManager() {
		// Calls the superclass slot setup once, when the singleton is first built.
		super.initSlot();
	}

	/**
	 * Synchronized, so concurrent first calls still produce a single instance; the shared Vehicle
	 * is also created here if it does not exist yet.
	 */
	public static synchronized EnterDataManager getInstance() {
		if (instance == null) {
			instance = new EnterDataManager();
		}
		if (vehicle == null) {
			vehicle = new Vehicle();
		}
		return instance;
	}

	/**
	 * Returns null for any key not matched below, and a null key throws on key.equals. Callers
	 * that read items.length, such as startForResult2SelectItem, need one of the constants above.
	 */
	public String[] getItems(String key) {
		String[] items = null;
		if (key.equals(ICOLOR)) {
			items = new String[] { "深色", "浅色", "灰色" };
		} else if (key.equals(ECOLOR)) {
			items = new String[] { "黑色", "白色", "银色", "灰色", "红色", "蓝色", "黄色",
					"棕色", "橙色", "绿色", "粉色", "银灰色", "深灰色", "深红色", "深蓝色", "深黄色",
					"香槟色", "青铜色", "黄褐色", "紫红色" };
		} else if (key.equals(EQUIP)) {
			items = new String[] { "真皮座椅", "天窗", "GPS导航" };
		} else if (key.equals(PROPERTY)){
			items = new String[]{
				"私车", "非私车", "租赁营运", "租赁非营运"	
			};
		} else if (key.equals(DESTINATION)){
			items = new String[]{
				"本市", "外迁", "均可"	
			};
		} else if (key.equals(DOCUMENT)){
			items = new String[]{
					"原始发票", "机动车登记证", "行驶证", "车主身份证", "组织机构代码证"
			};
		} else if (key.equals(TAX)){
			items = new String[]{
				"购置税","车船使用税","附加税"
			};
		} else if (key.equals(TRANSFER)){
			items = new String[]{
					"无过户记录", "一次过户", "两次过户",
					"三次过户", "四次过户", "四次以上过户"
				};
		} else if (key.equals(QUALITY)){
			items = new String[]{
				"准新车(10成)", "很好(9成)", "较好(7-8成)", "一般(5-6成)",
				"较差(3-4成)", "很差(1-2成)","接近报废(1成)"
			};
		} else if (key.equals(PART)){
			items = new String[]{
					"撞击变形", "维修痕迹", "腐蚀生锈", "裂痕掉漆",
					"部件缺损", "部件松动", "凹坑划痕"
				};  
		} else if (key.equals(MAINTENANCE)){
			items = new String[]{
				"4S店保养", "自行保养"
			};
		} else if (key.equals(REFIT)){
			items = new String[]{
				"无改装", "外观改装", "性能改装"
			};
		} else if (key.equals(DESCRIBE)){
			items = new String[]{
					 "凹陷", "钣金", "锈蚀", "烧焊",
					"褶皱", "喷漆", "孔洞", "划痕",
					"变形", "更换", "污迹", "裂纹"
				};
		} else if (key.equals(INDEX_KEY)){
			// Has the same length (29) as the INDEX_VALUE list, so a position taken from one list
			// is valid in the other.
			items = new String[]{"11", "12", "13", "21", "22", "23", "24",
					"31", "32", "33", "41", "42", "43",
					"44", "50", "61", "62", "63", "64",
					"71", "72", "81", "82", "83", "84",
					"85", "86", "87", "88"};
		} else if (key.equals(INDEX_VALUE)){
			items = new String[]{
					 "发动机盖", "车顶", "后备箱盖", "左前叶子板", "右前叶子板"
					,"左后叶子板", "右后叶子板", "发动机散热栅", "前保险杠", "后保险杠"
					,"左前门", "右前门", "左后门", "右后门", "车窗"
					,"左前轮", "右前轮", "左后轮", "右后轮", "左后视镜"
					,"右后视镜", "左前大灯", "右前大灯", "左转向灯", "右转向灯"
					,"左前雾灯", "右前雾灯", "左后车灯", "右后车灯"
				};
		} else if (key.equals(DISTRICT)){
			items = new String[] {
					"华北", "北京", "天津", "河北", "河南", "山东", "山西", "内蒙古", "华东", "上海", "浙江",
					"江苏", "安徽", "华南", "广东", "广西", "福建", "海南", "香港", "澳门", "台湾", "西南",
					"重庆", "四川", "贵州", "云南", "青海", "西藏", "华中", "湖北", "湖南", "江西", "东北",
					"辽宁", "吉林", "黑龙江", "西北", "陕西", "甘肃", "宁夏", "新疆" };
		} else if (key.equals(YEAR)) {
			// The first entry is not a year, so code that parses these entries as numbers must
			// skip index 0.
			items = new String[] { "不限", "2014", "2013", "2012", "2011", "2010",
					"2009", "2008", "2007", "2006", "2005", "2004", "2003",
					"2002", "2001", "2000", "1999", "1998", "1997", "1996",
					"1995", "1994", "1993", "1992", "1991", "1990" };
		} else if (key.equals(SOURCE)){
			items = new String[]{
					"不限", "经销商", "4S店", "个人"
			};
		}
		return items;
	}

			/**
			 * Opens the selection screen with the list for key, passing select_mode as "style".
			 * The flag array travels beside the items as "true"/"false" strings.
			 */
			public void startForResult2SelectItem(Activity from,int request_code, String key, int select_mode, String title, String[] selected_status){
				Intent item_entering = new Intent();
				item_entering.setClass(from, EnterBaseInfoSelectActivity.class);
				item_entering.putExtra("style", select_mode);
				item_entering.putExtra("title", title);
				String[] items = getItems(key);
				// Default flags, all "false", sized to match items.
				String[] status = new String[items.length]; 
				for (int i = 0; i < items.length; i++) {
					status[i] = "false";
				}
				item_entering.putExtra("items", items);
				// Caller flags are used as they are when non-null and non-empty. screenItems later
				// indexes them by item position, so they must be at least as long as items.
				if (selected_status!=null && selected_status.length>0){
					item_entering.putExtra("status", selected_status);
				}else{
					item_entering.putExtra("status", status);
				}
				
				// request_code is sent both as an extra and as the result code.
				item_entering.putExtra("request_code", request_code);
				from.startActivityForResult(item_entering, request_code);
			}

	/*
	 * Extract selected items from a string array.
	 */
	@Deprecated
	public String[] onActivityResult2ItemSelect(TextView container, Intent data,
			boolean sigle_selected) {
		// Reads back the items and flags returned by the selection screen.
		String[] items = (String[]) data.getCharSequenceArrayExtra("items");
		String[] status = (String[]) data.getCharSequenceArrayExtra("status");
		String[] result = null;
		if (sigle_selected) { // Extract those with selected status marked.
			// Single mode keeps only the first flagged item and stores it as the exterior colour.
			// It reads result[0], so at least one item must be flagged.
			result = EnterDataManager.getInstance().screenItems(items, status,true);
			EnterDataManager.getInstance().getVehicle().getOption()
					.setEcolor(result[0]);
			container.setText(result[0]);
		} else {
			// Multi mode stores every flagged item as equipment and shows them joined by commas,
			// for example {A, B} becomes "A,B".
			result = EnterDataManager.getInstance().screenItems(items, status,
					false);
			EnterDataManager.getInstance().getVehicle().getOption()
			.setEquip(result);
			StringBuilder text = new StringBuilder();
			for (int i = 0; i < result.length; i++) {
				text.append(result[i]);
				if (i != result.length - 1) {
					text.append(",");
				}
			}
			container.setText(text);
			// With nothing selected the joined text is empty, so this second setText replaces it
			// with the not-assigned string.
			if (result.length == 0) {
				container.setText(R.string.not_assign);
			}
		}
		// Returns the flags so a caller can pass them back as selected_status when it reopens the
		// selection.
		return status;
	}

	/**
	 * Example: items {A, B, C} with status {"false", "true", "true"} gives {B} in single mode,
	 * because the loop breaks after the first match, and {B, C} otherwise. Only the exact string
	 * "true" counts as selected.
	 */
	public String[] screenItems(String[] items, String[] status,
			boolean sigle_selected) {
		// Extract those with selected status marked.
		List<String> pitch = new ArrayList<String>();
		for (int i = 0; i < items.length; i++) {
			// A null flag entry throws here.
			if (status[i].equals("true")) {
				if (sigle_selected) {
					pitch.add(items[i]);
					break;
				}
				pitch.add(items[i]);
			}
		}
		return pitch.toArray(new String[0]);
	}
	
	/**
	 * Returns true for every key handled below. Any other key goes to super.fetchList, which is
	 * not given the intent.
	 */
	@Override
	public Boolean fetchList(String key, Bundle info, Intent intent) {
		Boolean started = false;

		// "match" and "year" only store static menus and start nothing. This year menu begins at
		// 2013 and has no non-year first entry, unlike getItems(YEAR).
		if (key.equals("match")) {
			Bundle flow = new Bundle();
			flow.putStringArray("menu",
					new String[] { "从完整车型库中选择", "按照VIN码匹配" });
			staticList.putBundle(key, flow);
			started = true;
		} else if (key.equals("year")) {
			Bundle flow = new Bundle();
			flow.putStringArray("menu",new String[]{
				"2013","2012","2011","2010","2009","2008",
				"2007","2006","2005","2004","2003","2002","2001","2000",
				"1999","1998","1997","1996","1995","1994","1993","1992","1991","1990"
			});
			staticList.putBundle(key, flow);	
			started = true;
		} else if (key.equals("brand")) {
			// Brand lookup filtered by the year in info. setContext is called before
			// submitFormRequest so DataManager knows which manager and key the response belongs
			// to. The empty array put into existingList afterwards is a placeholder under that
			// key.
			JSONObject param = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "library");
				param.put("category", "brand");
				param.put("year", info.get("year"));
				JSONObject request = new JSONObject();
				request.put("param", param);
				DataManager.getInstance().setContext(this,key, lastActivity,intent,DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(request);
				existingList.put(key, new JSONArray());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Set even when building the JSON failed, so a true result does not prove a request
			// was sent.
			started = true;
		} else if (key.equals("model")) {
			// Same pattern as "brand", narrowed by the brand id.
			JSONObject param = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "library");
				param.put("category", "model");
				param.put("year", info.get("year"));
				param.put("bid", info.get("bid"));
				JSONObject request = new JSONObject();
				request.put("param", param);
				DataManager.getInstance().setContext(this, key, lastActivity, intent, DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(request);
				existingList.put(key, new JSONArray());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			started = true;
		} else if (key.equals("release_bid")) {
			JSONObject param = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "vehicle");
				param.put("operate", "publish");
				param.put("vid", info.get("vid"));
				param.put("describe", info.get("describe"));
				param.put("quote", info.get("quote"));
				JSONObject request = new JSONObject();
				request.put("param", param);
				// Replaces the "param" value set on the previous line with the result of
				// appendAccess(param).
				request.put("param", MainBoard.getInstance().appendAccess(param));
				// Uses the overload without an intent and expects a dictionary response rather
				// than an array.
				DataManager.getInstance().setContext(this, key, lastActivity, DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);
				existingList.put(key, new JSONArray());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			started = true;
		} else if (key.equals("size")) {
			// The "size" key asks the library for the "trim" category, narrowed by year, brand id
			// and model id.
			JSONObject param = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "library");
				param.put("category", "trim");
				param.put("year", info.get("year"));
				param.put("bid", info.get("bid"));
				param.put("mid", info.get("mid"));
				JSONObject request = new JSONObject();
				request.put("param", param);
				DataManager.getInstance().setContext(this, key, lastActivity, intent, DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(request);
				existingList.put(key, new JSONArray());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			started = true;
		} else if (key.equals("trim")) {
			// "trim" and the keys below only open the screen the caller prepared.
			lastActivity.startActivity(intent);
			started = true;
		} else if (key.equals("general")) {
			Bundle flow = new Bundle();
			flow.putStringArray("field", new String[] { 
					"年份" ,"品牌", "车型", "车款", 
					"排量", "变速器", "驱动方式", "车系级别", 
					"车身类型", "排放标准", "发布时间", "厂商指导价" });
			staticList.putBundle(key, flow);
			lastActivity.startActivity(intent);
			started = true;
		} else if (key.equals("option") || key.equals("history")
				|| key.equals("document") || key.equals("condition") 
				|| key.equals("evaluate") || key.equals("nick") ||  key.equals("price")) {
			lastActivity.startActivity(intent);
			started = true;
		} else if (key.equals("vehicle_info_confirm")) {
			// Only stores the field labels; unlike "general", it starts no activity.
			Bundle flow = new Bundle();
			flow.putStringArray("field", new String[] { 
					"年份" ,"品牌", "车型", "车款", 
					"排量", "变速器", "车身颜色", "内饰颜色"  });
			staticList.putBundle(key, flow);
			started = true;
		} else if (key.equals("summary")) {
			// Stores the labels and also requests the vehicle summary by vid, expecting a
			// dictionary, so the placeholder is a JSONObject.
			Bundle flow = new Bundle();
			flow.putStringArray("field", new String[] {
					"年份","品牌","车型","车款","排量","变速器",
					"所有权","销售渠道","外部颜色","内部颜色","主要配置",
					"行驶里程","发票价格","外观成色"
			});
			staticList.putBundle(key, flow);
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try{
				param.put("action", "get");
				param.put("result", "vehicle");
				param.put("category", "summary");
				// info.getString expects vid to have been stored as a String in the bundle.
				param.put("vid", info.getString("vid"));
				request.put("param", MainBoard.getInstance().appendAccess(param));
				DataManager.getInstance().setContext(this, key, lastActivity, intent, DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);
				existingList.put(key, new JSONObject());
			}catch (JSONException e){
				e.printStackTrace();
			}
			started = true;
		} else {
			started = super.fetchList(key, info);
		}
		return started;
	}
	

	
	/**
	 * Returns the shared static Vehicle that every screen of this flow fills in.
	 */
	public Vehicle getVehicle() {
		return vehicle;
	}
	
	/**
	 * Post vehicle information to the server.
	 * @param key
	 * @param intent
	 * @param context Context
	 * @param listener OnRequestSuccessListener
	 */
	public void postVehicle(String key, Bundle info, Intent intent, Context context, OnRequestSuccessListener listener){
		// Sends the whole current Vehicle together with the credentials from info and the uid
		// taken from MainBoard's user info.
		JSONObject param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "vehicle");
			param.put("operate", "add");
			param.put("data", parcelVehicle());
			param.put("username", info.getString("username"));
			param.put("password", info.getString("password"));
			param.put("uid", MainBoard.getInstance().getUserInfo().getString("uid"));
			JSONObject request = new JSONObject();
			request.put("param", param);
			// The reward string is set before submission, using the submitting text resource.
			DataManager.getInstance().setRewardString(context.getString(R.string.in_submmit));
			DataManager.getInstance().setContext(EnterDataManager.getInstance(), key, lastActivity, intent, DataSet.DS_DICTIONARY);
			DataManager.getInstance().submitFormRequest(request);
			// The listener is registered only after submitFormRequest has been called.
			DataManager.getInstance().setOnRequestSuccessListener(listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Serialises the shared Vehicle through its own getJsonObject.
	 */
	private JSONObject parcelVehicle(){
		JSONObject value = getInstance().getVehicle().getJsonObject();
		return value;
	}
}
