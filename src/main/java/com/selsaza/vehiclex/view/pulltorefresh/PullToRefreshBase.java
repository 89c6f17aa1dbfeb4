package com.selsaza.vehiclex.view.pulltorefresh;

/**
 * 旧版（非泛型）下拉刷新的接口；控件本身由 com.handmark.pulltorefresh.library 提供
 */
public final class PullToRefreshBase {
	/**
	 * The private constructor blocks instances; the class only namespaces the listener interface.
	 */
	private PullToRefreshBase() {
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
