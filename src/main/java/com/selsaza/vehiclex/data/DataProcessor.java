/*
 * Post-processes a stored reply for a step; only the "summary" step has work, others pass through.
 */
package com.selsaza.vehiclex.data;

import com.selsaza.vehiclex.sence.common.SceneDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DataProcessor {

	/**
	 * Copies fourteen fields, year through quality, of the object stored under "summary" into the
	 * step's static bundle as the string array "value", in this fixed order. A missing field or a
	 * non-object entry returns false and writes nothing; other steps return true.
	 */
	public static Boolean handle(SceneDataManager stepDataSource,
			String stepName) {
		// 车辆概要信息写入静态列表
		if ("summary".equals(stepName)) {
			try {
				JSONObject curObj = stepDataSource.existingList
						.getJSONObject(stepName);
				stepDataSource.staticList.getBundle(stepName).putStringArray(
						"value",
						new String[] { curObj.getString("year"),
								curObj.getString("brand_chs"),
								curObj.getString("model_chs"),
								curObj.getString("trim_chs"),
								curObj.getString("size"),
								curObj.getString("transmission"),
								curObj.getString("property"),
								curObj.getString("destination"),
								curObj.getString("ecolor"),
								curObj.getString("icolor"),
								curObj.getString("equip"),
								curObj.getString("kilometre"),
								curObj.getString("price_invoice"),
								curObj.getString("quality")

						});
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
		}

		return true;
	}
}
