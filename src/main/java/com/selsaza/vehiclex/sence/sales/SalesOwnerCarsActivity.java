/*
 * Lists the seller's existing vehicles from the OWNER_CARS array in SalesVehicle's existingList
 * and lets each one be deleted on the server and then locally. The inner adapter reads the
 * vehicles field on every call, so the list refreshes by replacing that array or changing showDel
 * and then calling notifyDataSetChanged. A deletion runs in this order: register a DataManager
 * success listener, register this activity with SalesVehicle, then request SALES_REMOVE_VEHICLE
 * for the row's vid. The success callback drops that vid locally. Two image tabs switch the list
 * between visible and invisible.
 */
package com.selsaza.vehiclex.sence.sales;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.ApplicationData;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.tools.CommonTool;
import com.selsaza.vehiclex.tools.ImageHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 卖车 已有车辆列表
 */
public class SalesOwnerCarsActivity extends StepActivity {
	private TextView mBtnReturn, mBtnEdit;
	private ImageView mUnAnnouced, mAnnounced;
	private ListView mListView;
	private OwnerCarAdapter mAdapter;
	private JSONArray vehicles;
	public static final String ITEM_CLICK = "item_click";
	private boolean item_clickable = true;
	/**
	 * Edit-mode flag; while it is true, every bound row shows its delete button.
	 */
	private boolean showDel = false;

	@Override
	public void createContent() {
		dataSource = SalesVehicle.getInstance();
		stepName = SalesStepData.OWNER_CARS;
		setStepActivity(this);
		setContentView(R.layout.sence_sale_owenr_cars);
	}

	@Override
	protected void setListener() {
		mBtnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mAnnounced.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAnnounced.setImageResource(R.drawable.img_11_fabu_sel);
				mUnAnnouced.setImageResource(R.drawable.img_11_daifabu_nor);
				mListView.setVisibility(View.VISIBLE);
			}
		});
		mUnAnnouced.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAnnounced.setImageResource(R.drawable.img_11_fabu_nor);
				mUnAnnouced.setImageResource(R.drawable.img_11_daifabu_sel);
				mListView.setVisibility(View.INVISIBLE);
			}
		});

		mBtnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (showDel) {
					mBtnEdit.setText(getString(R.string.edit));
					showDel = false;
				} else {
					mBtnEdit.setText(getString(R.string.finish));
					showDel = true;
				}
				// Rebinding the visible rows is what carries the new showDel value to each delete
				// button.
				mAdapter.notifyDataSetChanged();

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

	}

	@Override
	protected void findViews() {
		mBtnReturn = (TextView) findViewById(R.id.back);
		mBtnEdit = (TextView) findViewById(R.id.action);
		mListView = (ListView) findViewById(R.id.list);
		mUnAnnouced = (ImageView) findViewById(R.id.un_annouced);
		mAnnounced = (ImageView) findViewById(R.id.annouced);
	}

	@Override
	protected void initData() {
		item_clickable = this.getIntent().getBooleanExtra(ITEM_CLICK, true);
		vehicles = SalesVehicle.getInstance()
				.existingList.optJSONArray(SalesStepData.OWNER_CARS);
		mAdapter = new OwnerCarAdapter();
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void free() {
	}

	class OwnerCarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Counts the current vehicles field, so once removeLocalVehicle swaps the array, the
			// count drops on the next refresh.
			return vehicles.length();
		}

		@Override
		public Object getItem(int position) {
			return vehicles.optJSONObject(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder  mViewHolder;
			// Rows are recycled: a row is inflated and its child views cached in a ViewHolder tag
			// only when no view is offered for reuse.
			if (convertView == null) {
				mViewHolder = new ViewHolder(); 
				convertView = View.inflate(SalesOwnerCarsActivity.this,
						R.layout.item_owner_car, null);
				mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.img);
				mViewHolder.mLTextView = (TextView) convertView.findViewById(R.id.txt_top);
				mViewHolder.mLBextView = (TextView) convertView.findViewById(R.id.txt_bot);
				mViewHolder.mRextView = (TextView) convertView.findViewById(R.id.txt_pri);
				mViewHolder.mBtnDel = (ImageView) convertView.findViewById(R.id.btn_del);
				convertView.setTag(mViewHolder);
			}else{
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			

			String ltop, lbot, rbot;

			// Joins brand, model and trim with spaces, e.g. "A", "B", "C" gives "A B C"; a missing
			// key contributes an empty string.
			ltop = vehicles.optJSONObject(position).optString(
					"brand_chs")
					+ " "
					+ vehicles.optJSONObject(position).optString("model_chs") + " "
					+ vehicles.optJSONObject(position).optString("trim_chs");
			// Joins mileage, year and district with unit suffixes, e.g. kilometre "30000" gives
			// "30000公里  ", followed by the year with "年  " and then the district.
			lbot = vehicles.optJSONObject(position).optString(
					"kilometre")
					+ "公里  "
					+ vehicles.optJSONObject(position).optString("year") + "年  "
					+ vehicles.optJSONObject(position).optString("district");
			rbot = vehicles.optJSONObject(position).optString("quote");
			mViewHolder.mLTextView.setText(ltop);

			mViewHolder.mLBextView.setText(lbot);
			mViewHolder.mRextView.setText(CommonTool.formatInt(rbot) + "万");
			// The asset placeholder is set on every bind before any photo lookup, so a row whose
			// vehicle has no photo key shows the placeholder instead of a recycled picture.
			ImageHelper.setAssertImage(mViewHolder.mImageView, "bac/png_mycar_hint.png", SalesOwnerCarsActivity.this);
			if (showDel) {
				mViewHolder.mBtnDel.setVisibility(View.VISIBLE);
			} else {
				mViewHolder.mBtnDel.setVisibility(View.INVISIBLE);
			}
			if (vehicles.optJSONObject(position).has("photo")) {
				String vid = vehicles.optJSONObject(position).optString("vid");
				JSONObject info = null;
				JSONArray photos = vehicles.optJSONObject(position)
						.optJSONArray("photo");
				// Prefers the photo whose filename is the vid plus ".1000.jpg", e.g. vid "42"
				// matches "42.1000.jpg"; if no entry matches, the first photo is used.
				for (int i = 0; i < photos.length(); i++) {
					if (photos
							.optJSONObject(i)
							.optString("filename")
							.equals(vid + ".1000.jpg")) {
						info = photos.optJSONObject(i);
						break;
					}
				}
				if (info == null) {
					info = photos.optJSONObject(0);
				}
				ImageHelper.setCacheVehicleImage(mViewHolder.mImageView, info,
						SalesOwnerCarsActivity.this, false,
						1);
			}

			mViewHolder.mBtnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// delete vehicle
					DataManager.getInstance().setOnRequestSuccessListener(
							new DataManager.OnRequestSuccessListener() {
								@Override
								public void onSuccess() {
									removeLocalVehicle(vehicles
											.optJSONObject(position)
											.optString("vid"));
									/**
									 * 删除成功的回到 删除本地车辆的缓存
									 * */
									mAdapter.notifyDataSetChanged();
								}
							});

					Bundle info = new Bundle();
					info.putString("vid", vehicles.optJSONObject(position)
							.optString("vid"));
					SalesVehicle.getInstance().putActivity(SalesStepData.OWNER_CARS,
							SalesOwnerCarsActivity.this);
					SalesVehicle.getInstance().fetchList(SalesStepData.SALES_REMOVE_VEHICLE,
							info, null);
				}
			});

			return convertView;
		}

	}

	static class ViewHolder {
		ImageView mImageView;
		TextView  mLTextView;
		TextView  mLBextView;
		TextView  mRextView;
		ImageView mBtnDel;
	}
	private void removeLocalVehicle(String vid) {
		// Keeps every entry whose vid differs, so all copies of the vid are dropped and an unknown
		// vid leaves the list unchanged; only this activity's field gets the new array, and the
		// array inside existingList is not modified.
		JSONArray newArray = new JSONArray();
		for(int i = 0; i< vehicles.length() ;i++){
			if(!vehicles.optJSONObject(i).optString("vid").equals(vid)){
				newArray.put(vehicles.optJSONObject(i));
			}
		}
		vehicles = newArray;
		ApplicationData.removeLocalVehicleImage(vid);
	}

}
