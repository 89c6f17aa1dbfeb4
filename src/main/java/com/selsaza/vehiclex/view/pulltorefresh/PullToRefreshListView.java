/*
 * List subclass that adds a setOnRefreshListener overload for the old non-generic listener,
 * adapting it to the library's generic one.
 */
package com.selsaza.vehiclex.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 下拉刷新列表，旧版用法：setOnRefreshListener(PullToRefreshBase.OnRefreshListener)。
 * 布局里设 ptrListViewExtrasEnabled="false"，列表不加头部，点击的 position 即数据下标
 */
public class PullToRefreshListView extends com.handmark.pulltorefresh.library.PullToRefreshListView {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(final PullToRefreshBase.OnRefreshListener listener) {
		// The adapter drops the refreshView argument and calls the old listener directly. A later
		// call replaces it like any other setOnRefreshListener.
		setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
				listener.onRefresh();
			}
		});
	}
}
