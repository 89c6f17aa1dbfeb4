/*
 * Shows a pull-to-refresh list of car listings for the model id passed as "mid", and opens a
 * detail screen for the tapped entry. onCreate reads the extras and builds the adapter over
 * mVehicle. initView attaches the adapter and a refresh listener, and the first fetch then starts
 * without a pull gesture. GetVinCarListTask sends mid together with the stored user account,
 * password, oid and session, and on success refills mVehicle in place. Rows load thumbnails
 * asynchronously, tagging each ImageView with its URL so that late callbacks reach the right view.
 */
package com.selsaza.vehiclex.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.data.bean.Recommend;
import com.selsaza.vehiclex.data.bean.RecommendRetData;
import com.selsaza.vehiclex.net.ChejtAPI;
import com.selsaza.vehiclex.net.ChejtException;
import com.selsaza.vehiclex.tools.Asserts;
import com.selsaza.vehiclex.tools.CommonHelper;
import com.selsaza.vehiclex.tools.ImageLoader;
import com.selsaza.vehiclex.tools.URLManager;
import com.selsaza.vehiclex.view.BaseArrayAdapter;
import com.selsaza.vehiclex.view.pulltorefresh.PullToRefreshBase;
import com.selsaza.vehiclex.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchVinListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ArrayList<Recommend> mVehicle;
	private RecommendListViewAdapter mAdapter;
	private PullToRefreshListView mListView;
	private String mTitle;
	private String mMid;
	private String mBid;
	private String mVin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_car_list_activity);
		mTitle = getIntent().getStringExtra("title");
		mVin = getIntent().getStringExtra("vin");
		mMid = getIntent().getStringExtra("mid");
		mBid = getIntent().getStringExtra("bid");
		mVehicle = new ArrayList<Recommend>();
		// Created before initView, which sets it on the list's refreshable view.
		mAdapter = new RecommendListViewAdapter(this, R.layout.car_show_item,
				mVehicle);
		initView();
		// The initial load uses the same task as a pull, so onRefreshComplete runs even without a
		// pull gesture.
		new GetVinCarListTask().execute(mMid);

	}

	private void initView() {
		mListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		TextView title = (TextView) findViewById(R.id.title);
		title.setText(mTitle);

		TextView back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Each pull reloads the whole list for the same mid; nothing is paged.
				new GetVinCarListTask().execute(mMid);
			}
		});
		mListView.getRefreshableView().setAdapter(mAdapter);
		mListView.getRefreshableView().setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position indexes mVehicle, the list the adapter was built on.
		Recommend r = mVehicle.get(position);
		startActivity(new Intent(mContext, CarDetailActivity.class)
				.putExtra("back", r.brand_chs + " " + r.model_chs)
				.putExtra("title", r.brand_chs + " " + r.model_chs)
				.putExtra("vid", r.vid).putExtra("sourceid", r.sourceid));
	}

	private class GetVinCarListTask extends
			AsyncTask<String, Void, RecommendRetData> {
		private Throwable tr;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected RecommendRetData doInBackground(String... params) {
			String mid = params[0];
			RecommendRetData result = null;
			// Credentials missing from prefe are sent as empty strings.
			String account = prefe.getString("user_account", "");
			String passwd = prefe.getString("user_passwd", "");
			String oid = prefe.getString("user_oid", "");
			String session = prefe.getString("user_session", "");
			ChejtAPI api = new ChejtAPI();
			try {
				result = api
						.getVinCarListData(mid, oid, session, account, passwd);
			} catch (ChejtException e) {
				tr = Asserts.getRootCause(e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(RecommendRetData result) {
			// Ends the refresh indicator whatever the outcome.
			mListView.onRefreshComplete();
			// Same outcome order as the VIN search: code 1 refills the list, an exception shows a
			// network error, and any other code shows the API message.
			if (result != null && result.code == 1) {
				mVehicle.clear();
				mVehicle.addAll(result.data);
				mAdapter.notifyDataSetChanged();
			} else if (tr != null) {
				showNetConectError(tr);
			} else if (result != null) {
				showApiError(result.msg, result.desc);
			}
		}
	}

	private static class ViewHolder {
		TextView title;
		TextView year;
		TextView course;
		TextView price;
		TextView time;
		ImageView image;
	}

	private class RecommendListViewAdapter extends BaseArrayAdapter<Recommend> {

		public RecommendListViewAdapter(Context context, int layout,
				List<Recommend> array) {
			super(context, layout, array);
		}

		@Override
		public Object createViewHolder(View view, Recommend data) {
			ViewHolder holder = new ViewHolder();
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.year = (TextView) view.findViewById(R.id.year);
			holder.course = (TextView) view.findViewById(R.id.course);
			holder.price = (TextView) view.findViewById(R.id.price);
			holder.time = (TextView) view.findViewById(R.id.time);
			holder.image = (ImageView) view.findViewById(R.id.image);
			return holder;
		}

		@Override
		public void bindView(final Recommend data, int position, View view) {
			ViewHolder holder = (ViewHolder) getViewHolder(view, data);
			holder.title.setText(data.brand_chs + " " + data.model_chs + " "
					+ data.trim_chs);
			holder.year.setText(getString(R.string.year) + data.year);
			// Mileage is shown with 公里 (kilometres) and the quote with 元 (yuan).
			holder.course.setText(getString(R.string.course) + data.kilometre
					+ "公里");
			holder.price.setText(data.quote + "元");
			holder.time.setText(getString(R.string.update_time) + data.time);
			// The image URL is the host followed by the vehicle id and the file name, e.g. vid 42
			// and file a.jpg give host + "42/a.jpg".
			String filename = URLManager.host("http://image.carphotos.example/vehicles/") + data.vid + "/"
					+ data.filename;
			if (!CommonHelper.isEmpty(filename)) {
				// The tag lets the callback find this row later; if the row has been recycled and
				// retagged, findViewWithTag no longer matches the old URL and that image is
				// dropped.
				holder.image.setTag(filename);
				Bitmap bt = ImageLoader.getInstance().loadDrawable(filename,
						true, new ImageLoader.ImageCallback() {

							@Override
							public void imageLoaded(Bitmap bt, String imageUrl) {
								ImageView imageViewByTag = (ImageView) mListView
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									imageViewByTag.setImageBitmap(bt);
								}
							}
						});
				// A bitmap returned directly is shown now; otherwise the image waits for the
				// callback.
				if (bt != null) {
					holder.image.setImageBitmap(bt);
				}
			}
		}
	}

}
