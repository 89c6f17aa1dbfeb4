/*
 * Looks up cars by a VIN and lists the matches; tapping one opens either a model listing or a
 * car-entry screen, depending on the "type" extra. onCreate reads the "vin" and "type" extras.
 * initView then wires the search button and title, and initData binds the adapter to carList and
 * searches at once if a VIN was passed in. SearchVinTask does the network call off the UI thread
 * and on success refills carList in place, so the adapter keeps reading the same list object. It
 * also records the searched VIN in mVin for later navigation.
 */
package com.selsaza.vehiclex.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.data.bean.SearchVin;
import com.selsaza.vehiclex.data.bean.SearchVinRetData;
import com.selsaza.vehiclex.net.ChejtAPI;
import com.selsaza.vehiclex.net.ChejtException;
import com.selsaza.vehiclex.tools.Asserts;
import com.selsaza.vehiclex.tools.CommonHelper;
import com.selsaza.vehiclex.view.BaseArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @category 扫描VIN返回的界面
 * 
 */

public class SearchVinActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ArrayList<SearchVin> carList;
	private ListView listView;
	private VinListViewAdapter listAdapter;
	/**
	 * Starts as the "vin" extra and is replaced by each VIN whose search succeeds, so onItemClick
	 * forwards the VIN that produced the list on screen.
	 */
	private String mVin;
	private String mType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scan_vin_contents_activity);
		mVin = getIntent().getStringExtra("vin");
		mType = getIntent().getStringExtra("type");
		initView();
		// initData must follow initView because it sets the adapter on listView, which initView
		// looks up.
		initData();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.list);
		final EditText searchEdit = (EditText) findViewById(R.id.search_edit);
		final TextView search = (TextView) findViewById(R.id.search_btn);
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String key = searchEdit.getText().toString();
				// Keys shorter than 17 characters are rejected with a toast; longer keys are
				// accepted as typed, e.g. a 3-character key never reaches the network.
				if (CommonHelper.isEmpty(key) || key.length() < 17) {
					showToast(R.string.input_right_vin);
					return;
				}
				// A new task per click; mVin changes only if this search succeeds.
				new SearchVinTask().execute(key);
			}
		});
		if (!CommonHelper.isEmpty(mVin)) {
			searchEdit.setText(mVin);
		}
		TextView title = (TextView) findViewById(R.id.title);
		// Any other or missing type leaves the layout's default title.
		if (mType != null && mType.equals("scan")) {
			title.setText(R.string.scan_title);
		} else if (mType != null && mType.equals("add")) {
			title.setText(R.string.entry_car_by_vin);
		}

		TextView back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initData() {
		carList = new ArrayList<SearchVin>();
		listAdapter = new VinListViewAdapter(mContext, R.layout.car_vin_item,
				carList);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(this);

		if (!CommonHelper.isEmpty(mVin)) {
			new SearchVinTask().execute(mVin);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes carList directly, the same list the adapter was built on.
		SearchVin r = carList.get(position);
		// With a type other than "scan" or "add" the tap does nothing.
		if (mType != null && mType.equals("scan")) {
			startActivity(new Intent(mContext, SearchVinListActivity.class)
					.putExtra("vin", mVin)
					.putExtra("mid", r.mid)
					.putExtra("bid", r.bid)
					.putExtra("title", r.brand_chs + " " + r.model_chs));
		} else if (mType != null && mType.equals("add")) {
			// Intent.putExtra accepts the object only because SearchVin is Parcelable or
			// Serializable.
			startActivity(new Intent(mContext, EntryCarByVinActivity.class)
					.putExtra("car", r));
		}

	}

	private class SearchVinTask extends
			AsyncTask<String, Void, SearchVinRetData> {
		/**
		 * Kept so onPostExecute can tell which VIN the results belong to, since the button and the
		 * initial load may search different keys.
		 */
		private String vin;
		private Throwable tr;

		@Override
		protected void onPreExecute() {
			showProgressDialog(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling makes AsyncTask skip onPostExecute, so the list is left as it
					// was.
					cancel(true);
				}
			}, getString(R.string.search_ing));
		}

		@Override
		protected SearchVinRetData doInBackground(String... params) {
			vin = params[0];
			SearchVinRetData result = null;
			ChejtAPI api = new ChejtAPI();
			try {
				result = api.getVinCarData(vin);
			} catch (ChejtException e) {
				// Only ChejtException is caught; it is reduced to its root cause and result stays
				// null.
				tr = Asserts.getRootCause(e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(SearchVinRetData result) {
			dismissProgressDialog();
			// Success needs code 1. An exception shows a network error, and any other code shows
			// the API message. A null result with no exception shows nothing.
			if (result != null && result.code == 1) {
				// Clearing and refilling the same list, rather than assigning a new one, keeps the
				// adapter bound to current data.
				carList.clear();
				mVin = vin;
				carList.addAll(result.cars);
				listAdapter.notifyDataSetChanged();
			} else if (tr != null) {
				showNetConectError(tr);
			} else if (result != null) {
				showApiError(result.msg, result.desc);
			}
		}
	}
	
	private static class ViewHolder {
		TextView title;
		TextView exw_price;
		TextView second_price;
		TextView type;
		TextView level;
		TextView market;
		TextView size;
		TextView transmission;
		TextView exhaust;
		ImageView image;
	}

	/**
	 * Built on carList, so changes to that list appear after notifyDataSetChanged.
	 */
	private class VinListViewAdapter extends BaseArrayAdapter<SearchVin> {
		public VinListViewAdapter(Context context, int layout,
				List<SearchVin> array) {
			super(context, layout, array);
		}

		@Override
		public Object createViewHolder(View view, SearchVin data) {

			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.exw_price = (TextView) view.findViewById(R.id.exw_price);
			holder.second_price = (TextView) view
					.findViewById(R.id.second_price);
			holder.type = (TextView) view.findViewById(R.id.type);
			holder.level = (TextView) view.findViewById(R.id.level);
			holder.market = (TextView) view.findViewById(R.id.market);
			holder.size = (TextView) view.findViewById(R.id.size);
			holder.transmission = (TextView) view
					.findViewById(R.id.transmission);
			holder.exhaust = (TextView) view.findViewById(R.id.exhaust);

			holder.image = (ImageView) view.findViewById(R.id.image);
			return holder;
		}

		@Override
		public void bindView(final SearchVin data, int position, View view) {
			ViewHolder holder = (ViewHolder) getViewHolder(view, data);
			holder.title.setText(data.year + " " + data.brand_chs + " "
					+ data.model_chs + " " + data.trim_chs);
			// The price is shown in units of 万, e.g. msrp 12.5 displays "12.5万".
			holder.exw_price.setText(data.msrp + "万");
			// No second-hand price is available, so a fixed placeholder is shown.
			holder.second_price.setText("暂无");
			holder.type.setText(getString(R.string.vin_car_type) + data.style_chs);
			holder.level.setText(getString(R.string.vin_car_level) + data.class_chs);
			holder.market.setText(getString(R.string.vin_car_market) + data.release);

			holder.size.setText(getString(R.string.vin_car_size) + data.size);
			holder.transmission.setText(getString(R.string.vin_car_transmission)
					+ data.transmission);
			holder.exhaust.setText(getString(R.string.vin_car_exhaust) + data.exhaust);

		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// The empty view belongs to the activity layout, not the row; INVISIBLE hides it but
			// keeps its space.
			if (mArray.size() == 0) {
				findViewById(R.id.empty).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.empty).setVisibility(View.INVISIBLE);
			}
		}
	}

}
