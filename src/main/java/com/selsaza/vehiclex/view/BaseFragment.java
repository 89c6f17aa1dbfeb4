/*
 * Base fragment that keeps the attaching activity as mContext and splits view setup into three
 * hooks that subclasses fill in.
 */
package com.selsaza.vehiclex.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

public abstract class BaseFragment extends Fragment {

	protected Context mContext;

	/**
	 * Looks up views first, so initData and setListeners can use the views that findViews stored.
	 */
	protected void init(View v) {
		findViews(v);
		initData();
		setListeners();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	protected abstract void findViews(View v);

	protected abstract void initData();

	protected abstract void setListeners();

}
