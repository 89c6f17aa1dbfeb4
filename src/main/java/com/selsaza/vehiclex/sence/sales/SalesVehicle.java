/*
 * Acts as the single scene data manager for an owner listing a vehicle for sale. fetchList maps a
 * step name to a JSON request of the form {"param": {...}}, built from the Bundle or from the
 * session Vehicle. It binds the DataManager to this manager, the step, lastActivity and the
 * intent, then submits the request; steps it does not know go to the superclass. The session
 * Vehicle is shared state: initVehicle or setmVehicle must run before any step that reads it
 * (model, trim, add, update). freeEnvi clears two cached step results and starts a fresh Vehicle.
 */
package com.selsaza.vehiclex.sence.sales;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.data.bean.Vehicle;
import com.selsaza.vehiclex.login.LoginSenceManager;
import com.selsaza.vehiclex.sence.common.SceneDataManager;
import com.selsaza.vehiclex.sence.mainboard.MainBoard;
import com.selsaza.vehiclex.tools.CommonTool;
import com.selsaza.vehiclex.tools.ImageHelper;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*车主登记车辆，场景管理器SalesVehicle的方法：
 * 1.initVehicle();创建本次会话需要的Vehicle类
 * 2.fetchList();根据实际情况组装参数，发起请求。发起请求前先设置请求超时监听
 * 3.存放结果的json都放到existingList里
 *  */

public class SalesVehicle extends SceneDataManager {

	/**
	 * Null until initVehicle or setmVehicle runs; the model, trim, add and update steps
	 * dereference it.
	 */
	private Vehicle mVehicle;// 存放车辆资料在这里

	/**
	 * Created lazily by getInstance and kept for the life of the process, so every screen of the
	 * flow sees the same Vehicle and existingList.
	 */
	private static SalesVehicle instance = null;

	/**
	 * Synchronized so two threads calling it first at the same time still create only one
	 * instance.
	 */
	public static synchronized SalesVehicle getInstance() {
		if (instance == null) {
			instance = new SalesVehicle();
		}
		return instance;
	}

	private SalesVehicle() {
		// The superclass slot store is set up before anything else in this manager can use
		// existingList.
		super.initSlot();// 初始化existingList
		initdata();
	}

	private void initdata() {

	}

	// 创建本次会话需要的Vehicle类
	public void initVehicle() {
		// Replaces the current vehicle, so all fields entered so far in the session are dropped.
		mVehicle = new Vehicle();
	}

	@Override
	public Boolean fetchList(String step, Bundle info, Intent intent) {

		// Installed on the shared DataManager on every call, replacing any earlier timeout
		// listener; the toast appears only while lastActivity is set.
		DataManager.getInstance().setRequestTimeoutListener(new DataManager.RequestTimeoutListener() {
			@Override
			public void timeout() {
				if (lastActivity != null)
					Toast.makeText(lastActivity, "网络超时", Toast.LENGTH_SHORT).show();
			}
		});
		// Every branch below sets this to true, even when building the JSON fails. Unknown steps
		// return whatever the superclass reports.
		Boolean processed = false;// 此次fetchList，是否处理过参数
		// step must be non-null, because equals is called on it; info must also be non-null in
		// every branch that reads from it.
		if (step.equals("home")) {
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "topic");
				param.put("category", "content");
				param.put("topicid", info.get("topicid"));
				request.put("param", param);
				// setContext must come before submit so the reply is tied to this manager, this
				// step and this activity. Single-object replies here use DS_DICTIONARY; list
				// lookups such as brand, model, trim, own listing and VIN use DS_ARRAY.
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				// A JSONException is only logged, and nothing is sent for the step.
				e.printStackTrace();
			}
			processed = true;
		}

		else if (step.equals("sales_match_brand")) {
			// 根据车辆匹配品牌
			// 品牌属性
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "library");
				param.put("category", "brand");
				request.put("param", param);
				// The brand list needs no ids, unlike the model and trim lookups that follow.
				DataManager.getInstance().setContext(this, step, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			processed = true;// 这里有参数处理
		} else if (step.equals("sales_match_model")) {
			// 车型属性
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "library");
				param.put("category", "model");
				// Models are requested for the brand id stored on the session vehicle, so the
				// vehicle must already hold the chosen bid.
				param.put("bid", getInstance().getVehicle().getBid());
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			processed = true;
		} else if (step.equals("sales_match_trim")) {
			// 配置属性
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "library");
				param.put("category", "trim");
				param.put("bid", getInstance().getVehicle().getBid());
				// Trims need both the brand id and the model id already set on the session
				// vehicle.
				param.put("mid", getInstance().getVehicle().getMid());
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			processed = true;
		} else if (step.equals("sales_infos_main")) {// 把填好信息发送到服务器
			// 资料初次填写
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "vehicle");
				param.put("operate", "add");
				// param is handed to the login manager before "data" is added, so any account
				// fields it writes travel in the same param object.
				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				// The add request sends the whole vehicle, as serialized by Vehicle.getJsonObject.
				param.put("data", getInstance().parcelVehicle());
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_DICTIONARY);

				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			processed = true;
		} else if (step.equals("sales_infos_main_update")) {
			// 资料修改后进行更新
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "vehicle");
				param.put("operate", "update_base");
				// The update sends only the fields listed below, not the whole vehicle. Each
				// nested part (sales, history, document, condition, base, option) must be
				// non-null.
				param.put("vid", info.get("vid"));
				JSONObject data = new JSONObject();
				Vehicle v = getInstance().getVehicle();
				// 属性参数
				data.put("property", v.getSales().getProperty());
				// 注册时间
				data.put("register", v.getHistory().getRegister());
				// 通行情况
				data.put("traffic", v.getDocument().getTraffic());
				// 保养情况
				data.put("maintenance", v.getCondition().getMaintenance());
				// 是否年检
				data.put("inspection", v.getDocument().getInspection());
				// 号牌所在地
				data.put("district", v.getBase().getDistrict());
				// 公里数
				data.put("kilometre", v.getHistory().getKilometre());
				// 内饰颜色
				data.put("icolor", v.getOption().getIcolor());
				// 外饰颜色
				data.put("ecolor", v.getOption().getEcolor());
				// 心理价
				data.put("quote", v.getBase().getQuote());
				// 车况等级
				data.put("quality", v.getCondition().getQuality());
				// 软件来源
				data.put("sys", "and");
				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				param.put("data", data);
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_DICTIONARY);

				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			processed = true;
		} else if (step.equals("sales_upload_photo")) {
			// 上传图片
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "vehicle");
				param.put("operate", "upload");
				param.put("key", "photo");
				param.put("vid", info.get("vid"));
				param.put("typeid", info.get("typeid"));
				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_DICTIONARY);
				// Uses the file upload path: the local file path comes from the "file" key. The
				// File is created without checking that the file exists.
				DataManager.getInstance().submitFileFormRequest(request, true, new File(info.getString("file")));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			processed = true;
		} else if (step.equals("sales_remove_photo")) {
			// 删除图片
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "vehicle");
				param.put("operate", "upload");
				param.put("remove", "true");
				// A photo is identified by its vfid, not by the vehicle id.
				param.put("vfid", info.get("vfid"));
				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				request.put("param", param);

				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			processed = true;
		} else if (step.equals("sales_vehicle_description")) {
			// 提交车辆描述和联系人信息
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "vehicle");
				param.put("operate", "ownerpublish");
				param.put("vid", info.get("vid"));
				// These contact fields come from SalesVehicleDescriptionActivity's save button.
				param.put("describe", info.get("describe"));
				param.put("fullname", info.get("fullname"));
				param.put("phone", info.get("phone"));
				param.put("email", info.get("email"));
				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			processed = true;
		} else if (step.equals("owner_cars")) {
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "listing");
				param.put("category", "own");
				// The own-listing query carries no ids, only what fetchAccount adds.
				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			processed = true;
		} else if (step.equals("sales_remove_vehicle")) {
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "vehicle");
				param.put("operate", "remove");
				param.put("vid", info.get("vid"));
				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			processed = true;
		} else if (step.equals("sales_vin_search")) {// VIN搜索
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "library");
				param.put("category", "vin");
				// The partial or full VIN text is sent under the key "string".
				param.put("string", info.get("string"));
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			processed = true;
		} else if (step.equals("sales_vehicle_description_v2")) {
			// 发布车辆：报价和发票信息
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				// The v2 steps use another schema (action "vehicle", category "update", type
				// "publish" or "content"). They call no fetchAccount and are sent through
				// submitFormRequestUseJava.
				param.put("action", "vehicle");
				param.put("category", "update");
				param.put("type", "publish");
				param.put("typename", info.get("typename"));
				param.put("vid", info.get("vid"));
				param.put("quote", info.get("quote"));
				param.put("invoice", info.get("invoice"));
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequestUseJava(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			processed = true;
		} else if (step.equals("sales_infos_main_v2")) {// 把填好信息发送到服务器V2
			// 资料初次填写
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "vehicle");
				param.put("category", "update");
				param.put("type", "content");
				// The v2 content step takes every id, including uid and vid, straight from info
				// rather than from the session vehicle.
				param.put("uid", info.get("uid"));
				param.put("did", info.get("did"));
				param.put("dname", info.get("dname"));
				param.put("bid", info.get("bid"));
				param.put("mid", info.get("mid"));
				param.put("tid", info.get("tid"));
				param.put("districtid", info.get("districtid"));
				param.put("district", info.get("district"));
				param.put("ecolor", info.get("ecolor"));
				param.put("year", info.get("year"));
				param.put("equip", info.get("equip"));
				param.put("kilometre", info.get("kilometre"));
				param.put("malfunction", info.get("malfunction"));
				param.put("channel", info.get("android"));
				param.put("register", info.get("register"));
				param.put("phone", info.get("phone"));
				param.put("vname", info.get("vname"));
				param.put("vin", info.get("vin"));
				param.put("quality", info.get("quality"));
				param.put("vid", info.get("vid"));
				param.put("aid", info.get("aid"));
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequestUseJava(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			processed = true;
		} else {
			// The intent is not passed on; the superclass only sees step and info.
			processed = super.fetchList(step, info);
		}
		return processed;
	}

	/**
	 * 获取图片并显示
	 *
	 * @param type
	 *            图片类型
	 * @param photos
	 *            照片JSON数组
	 * @param imView
	 *            显示照片的ImageView
	 * @param mContext
	 *            上下文
	 */
	public void imgOpr(String type, JSONArray photos, ImageView imView, Context mContext) {

		// Every photo whose typeid matches is loaded into the same ImageView, one after another;
		// photos with other typeids are skipped.
		for (int i = 0; i < photos.length(); i++) {
			JSONObject photo = photos.optJSONObject(i);
			if (photo.optString("typeid").equals(type)) {
				fetchImage(photo, type, imView, mContext);
			}
		}
	}

	private void fetchImage(JSONObject photo, String type, ImageView imageView, Context context) {
		if (photo.optString("typeid").equals(type)) {
			try {
				// Only filename, sfilename and vid are copied into the object that ImageHelper
				// reads.
				JSONObject info = new JSONObject();
				info.put("filename", photo.optString("filename"));
				info.put("sfilename", photo.optString("sfilename"));
				info.put("vid", photo.optString("vid"));
				ImageHelper.setCacheVehicleImage(imageView, info, context, false, 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public Boolean submitData(String step, Bundle data) {
		// Only "home" is handled here: it sends a bid (aid, price, upward) on an appraisal. Every
		// other step is left to the superclass.
		Boolean processed = false;// 此次submitData，是否处理过参数
		if (step.equals("home")) {
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "appraisal");
				param.put("operate", "bid");
				param.put("aid", data.getString("aid"));
				param.put("price", data.getString("price"));
				param.put("upward", data.getString("upward"));
				// Account data is added through MainBoard.appendAccess here, not through
				// LoginSenceManager.fetchAccount as in fetchList.
				request.put("param", MainBoard.getInstance().appendAccess(param));
				// This setContext call passes no intent.
				DataManager.getInstance().setContext(this, step, lastActivity, DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			processed = true;
		} else {
			processed = super.submitData(step, data);
		}
		return processed;

	}

	public Vehicle getVehicle() {
		return mVehicle;
	}

	public void setmVehicle(Vehicle mVehicle) {
		this.mVehicle = mVehicle;
	}

	/**
	 * 打包车辆信息对象，发送服务器
	 *
	 * */
	private JSONObject parcelVehicle() {
		// mVehicle must be non-null here, since it is dereferenced directly.
		JSONObject vehicle = mVehicle.getJsonObject();
		return vehicle;
	}

	/*
	 * 这里释放新模式需要释放的部分
	 */
	public void freeEnvi() {
		// Clears the cached entries for the add step and the owner's car resource, then replaces
		// the session vehicle, so the next listing starts empty.
		CommonTool.freeSet(getInstance().existingList, "sales_infos_main");
		CommonTool.freeSet(getInstance().existingList, "sales_mycar_resource");
		getInstance().initVehicle();
	}
}
