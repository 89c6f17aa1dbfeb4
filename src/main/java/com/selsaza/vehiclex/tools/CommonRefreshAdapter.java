package com.selsaza.vehiclex.tools;

import org.json.JSONArray;

/**
 * listview 的刷新回调
 */
public interface CommonRefreshAdapter {

	/**
	 * @param array 需要填充的array
	 */
	public void fetchData(JSONArray array);
}
