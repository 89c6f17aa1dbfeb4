/*
 * Lists price offers made on one vehicle, fetched from the server for the vid intent extra;
 * pulling the list down fetches them again. Each fetch runs in a new GetCarOfferTask. Its
 * doInBackground calls ChejtAPI off the main thread, and its onPostExecute either replaces mOffers
 * and notifies the adapter or reports the error through BaseActivity. Tapping an offer opens
 * OwnInfoActivity for it, and the adapter shows the empty view whenever it holds no offers.
 */
package com.selsaza.vehiclex.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.data.bean.CarOffer;
import com.selsaza.vehiclex.data.bean.CarOfferRetData;
import com.selsaza.vehiclex.net.ChejtAPI;
import com.selsaza.vehiclex.net.ChejtException;
import com.selsaza.vehiclex.tools.Asserts;
import com.selsaza.vehiclex.view.BaseArrayAdapter;
import com.selsaza.vehiclex.view.pulltorefresh.PullToRefreshBase;
import com.selsaza.vehiclex.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CarOfferListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private PullToRefreshListView mListView;
	private ArrayList<CarOffer> mOffers;
	private CarOfferListViewAdapter mAdapter;
	private String mBackName;
	private String mVid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.car_offer_info_list);
		mBackName = getIntent().getStringExtra("back");
		mVid = getIntent().getStringExtra("vid");
		mOffers = new ArrayList<CarOffer>();
		// The adapter shares mOffers, so the task updates the list by changing this list in place
		// and then notifying.
		mAdapter = new CarOfferListViewAdapter(this, R.layout.car_offer_item,
				mOffers);
		initView();
		// The first load starts only after initView has set the adapter, so results arrive into a
		// list that is ready.
		new GetCarOfferTask().execute(mVid);
	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		TextView tv = (TextView) findViewById(R.id.back);
		tv.setText(mBackName);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mListView.getRefreshableView().setAdapter(mAdapter);
		mListView.getRefreshableView().setOnItemClickListener(this);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

					@Override
					public void onRefresh() {
						new GetCarOfferTask().execute(mVid);
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is used directly as an index into mOffers; the chosen offer's oid and the
		// offer-price label are passed on.
		CarOffer offer = mOffers.get(position);
		startActivity(new Intent(this, OwnInfoActivity.class).putExtra("oid",
				offer.oid).putExtra("back", getString(R.string.offer_price)));
	}

	private static class ViewHolder {
		TextView price, time;
	}

	private class CarOfferListViewAdapter extends BaseArrayAdapter<CarOffer> {

		public CarOfferListViewAdapter(Context context, int viewRes,
				List<CarOffer> array) {
			super(context, viewRes, array);
		}

		@Override
		public Object createViewHolder(View view, CarOffer data) {
			ViewHolder holder = new ViewHolder();
			holder.price = (TextView) view.findViewById(R.id.price);
			holder.time = (TextView) view.findViewById(R.id.time);
			return holder;
		}

		@Override
		public void bindView(CarOffer data, int pos, View view) {
			ViewHolder holder = (ViewHolder) getViewHolder(view, data);
			holder.price.setText(data.price + "元");
			holder.time.setText(getString(R.string.make_price_time) + data.time);
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Toggles the empty view on every notify. INVISIBLE rather than GONE keeps its layout
			// space while offers are shown.
			if (mArray.size() == 0) {
				findViewById(R.id.empty).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.empty).setVisibility(View.INVISIBLE);
			}
		}
	}

	private class GetCarOfferTask extends
			AsyncTask<String, Void, CarOfferRetData> {

		@Override
		protected void onPreExecute() {
		}

		/**
		 * Holds the root cause of a failed request. A new task is made for each load, so an error
		 * from an earlier load does not carry over.
		 */
		private Throwable tr;

		@Override
		protected CarOfferRetData doInBackground(String... params) {
			String vehicle_id = params[0];
			CarOfferRetData result = null;
			ChejtAPI api = new ChejtAPI();
			try {
				result = api.getCarOfferData(vehicle_id);
			} catch (ChejtException e) {
				// On failure, result stays null and only the root cause is kept;
				// showNetConectError then sorts it into a connection or other error.
				tr = Asserts.getRootCause(e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(CarOfferRetData result) {
			// Ends the pull-to-refresh state in every case, including the first load, which no
			// pull started.
			mListView.onRefreshComplete();
			// Only code 1 counts as success, and then the old offers are replaced in full rather
			// than appended to. A failure leaves the offers from the last good load on screen.
			if (result != null && result.code == 1) {// 获取报价成功
				mOffers.clear();
				mOffers.addAll(result.offers);
				mAdapter.notifyDataSetChanged();
			} else if (tr != null) {
				showNetConectError(tr);
			} else if (result != null) {
				showApiError(result.msg, result.desc);
			}
		}
	}
}
