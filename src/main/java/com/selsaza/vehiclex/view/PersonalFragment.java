/*
 * Fragment showing the frag_qa_list layout; of the three BaseFragment hooks only findViews does
 * anything, storing the list view.
 */
package com.selsaza.vehiclex.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selsaza.vehiclex.R;

public class PersonalFragment extends BaseFragment {
	private ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_qa_list, container, false);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListeners() {
	}

	@Override
	protected void findViews(View v) {
		// mListView stays null until a caller passes the inflated root view to init.
		mListView = (ListView) v.findViewById(R.id.list_v);
	}

}
