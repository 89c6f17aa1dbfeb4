/*
 * Runs one page request of a paged pull-to-refresh list. doQrery first registers success and
 * failure listeners on the shared DataManager, then calls operator.operate() to issue the request.
 * On success, the page stored under step in existingList is appended to the accumulated array
 * under localStep. The adapter then receives the whole accumulated array, and the refresh
 * indicator is stopped. On failure, only the indicator is stopped.
 */
package com.selsaza.vehiclex.tools;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsaza.vehiclex.data.DataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下拉刷新、翻页列表的请求：每次请求一页，成功后把这一页接到本地列表的末尾再交给 adapter 显示
 */
public class PullRefreshHelper {
	/**
	 * Process-wide singleton, so an empty-result listener set by one screen stays in place until
	 * another screen replaces it.
	 */
	private static PullRefreshHelper instance = null;
	private OnEmptyResultListener mOnEmptyResultListener;

	public static synchronized PullRefreshHelper getInstance() {
		if (instance == null) {
			instance = new PullRefreshHelper();
		}
		return instance;
	}

	/** 发起当前页的请求 */
	public interface NetOperator {
		public void operate();
	}

	/** 这一页没有数据 */
	public interface OnEmptyResultListener {
		public void onEmpty();
	}

	public void setOnEmptyResultListener(OnEmptyResultListener listener) {
		mOnEmptyResultListener = listener;
	}

	/**
	 * @param step 这一页的数据在 existingList 中的名字
	 * @param localStep 本地累积的列表的名字
	 */
	public void doQrery(final PullToRefreshListView list, final String step, final String localStep,
			final JSONObject existingList, NetOperator operator, final CommonRefreshAdapter adapter) {
		// Captured into a final local now, so replacing the listener later does not affect a
		// request already issued.
		final OnEmptyResultListener emptyListener = mOnEmptyResultListener;
		DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
			@Override
			public void onSuccess() {
				JSONArray page = existingList.optJSONArray(step);
				try {
					// The accumulated array is created only on the first successful page. Later
					// calls on the same existingList keep appending to it.
					if (!existingList.has(localStep)) {
						existingList.put(localStep, new JSONArray());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				CommonTool.putJSONArray2Surfix(existingList.optJSONArray(localStep), page);
				// The adapter always receives the full accumulated list, not just the new page.
				adapter.fetchData(existingList.optJSONArray(localStep));
				list.onRefreshComplete();
				// An empty page still refreshes the adapter and stops the indicator before onEmpty
				// is called.
				if (page.length() == 0 && emptyListener != null) {
					emptyListener.onEmpty();
				}
			}
		});
		DataManager.getInstance().setOnRequestFailListener(new DataManager.OnRequestFailListener() {
			@Override
			public void onFail() {
				list.onRefreshComplete();
			}
		});
		operator.operate();
	}
}
