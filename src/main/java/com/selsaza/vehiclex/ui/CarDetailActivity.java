/*
 * Shows one vehicle listing, identified by the "vid" intent extra. On creation it starts two
 * background requests at the same time: one fills the summary text and caches it in mInfo, the
 * other refills the photo list that the gallery adapter and the dot indicator row share. The
 * offer, favourite and chat buttons read stored credentials from prefe and go ahead with either an
 * oid plus a session or an oid plus an account and password; otherwise they open LoginActivity
 * and, after a successful login, replay the same click. Offer, favourite and report requests each
 * run as an AsyncTask that shows a cancellable progress dialog and then reports success, a network
 * failure or the server's error message.
 */
package com.selsaza.vehiclex.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.data.bean.BaseRetData;
import com.selsaza.vehiclex.data.bean.CarInfoPhoto;
import com.selsaza.vehiclex.data.bean.CarInfoPhotoRetData;
import com.selsaza.vehiclex.data.bean.CarInfoSummaryRetData;
import com.selsaza.vehiclex.login.LoginActivity;
import com.selsaza.vehiclex.net.ChejtAPI;
import com.selsaza.vehiclex.net.ChejtException;
import com.selsaza.vehiclex.tools.Asserts;
import com.selsaza.vehiclex.tools.CommonHelper;
import com.selsaza.vehiclex.tools.ImageLoader;
import com.selsaza.vehiclex.tools.ImageLoader.ImageCallback;
import com.selsaza.vehiclex.tools.MD5;
import com.selsaza.vehiclex.tools.URLManager;
import com.selsaza.vehiclex.view.gallery.GalleryFlow;

import java.util.ArrayList;

public class CarDetailActivity extends BaseActivity implements
		OnClickListener, OnItemSelectedListener, OnItemClickListener {
	/**
	 * Request codes passed to startActivityForResult when login is needed; onActivityResult maps
	 * each one back to the button whose click is replayed.
	 */
	public static final int REQUEST_FOR_CHAT = 8001;
	public static final int REQUEST_FOR_FAV = 8002;
	public static final int REQUEST_FOR_PRICE = 8003;

	private TextView mPrice, mFav, mChat, mCarName, mBillPrice, mSecondPrice,
			mCourse, mDisplacement, mGearbox, mBodyColor, mTrimColor, mTime,
			mDescription, mOwnerName;

	private RelativeLayout mDetailInfo, mPriceInfo, mOwner, mTelphone, mReport,
			mShare;

	private GalleryFlow mGallery;

	private LinearLayout mIndex;

	private ImageAdapter mAdapter;

	/**
	 * The same list object is handed to mAdapter, so GetCarPhotosTask refills it in place and the
	 * adapter sees the new contents without being rebuilt.
	 */
	private ArrayList<CarInfoPhoto> mPhotos;

	/**
	 * Null until GetCarSummaryTask succeeds; clicks that need listing data do nothing while it is
	 * null.
	 */
	private CarInfoSummaryRetData mInfo;

	/**
	 * When this equals "carDetail", the owner row closes this screen instead of opening
	 * OwnInfoActivity.
	 */
	private String mFrom;

	private String mTitle;

	private String mBackName;

	/**
	 * Forwarded to OwnInfoActivity; defaults to 50 when the launching intent has no "sourceid"
	 * extra.
	 */
	private int mSourceId;

	private String mVid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_detail_info_layout);
		mTitle = getIntent().getStringExtra("title");
		mBackName = getIntent().getStringExtra("back");
		mVid = getIntent().getStringExtra("vid");
		mSourceId = getIntent().getIntExtra("sourceid", 50);
		// The list and the adapter must exist before initView, which attaches the adapter to the
		// gallery.
		mPhotos = new ArrayList<CarInfoPhoto>();
		mAdapter = new ImageAdapter(this, mPhotos);
		mFrom = getIntent().getStringExtra("from");
		initView();
		// Both tasks start together and each shows and dismisses its own progress dialog; which
		// result arrives first is not fixed.
		new GetCarSummaryTask().execute(mVid);
		new GetCarPhotosTask().execute(mVid);
	}

	private void initView() {
		mPrice = (TextView) findViewById(R.id.price);
		mFav = (TextView) findViewById(R.id.fav);
		mChat = (TextView) findViewById(R.id.chat);
		mGallery = (GalleryFlow) findViewById(R.id.gallery);
		mIndex = (LinearLayout) findViewById(R.id.index);
		mCarName = (TextView) findViewById(R.id.car_name);
		mBillPrice = (TextView) findViewById(R.id.bill_price);
		mSecondPrice = (TextView) findViewById(R.id.second_price);
		mCourse = (TextView) findViewById(R.id.course);
		mDisplacement = (TextView) findViewById(R.id.displacement);
		mGearbox = (TextView) findViewById(R.id.gearbox);
		mBodyColor = (TextView) findViewById(R.id.body_color);
		mTrimColor = (TextView) findViewById(R.id.trim_color);
		mTime = (TextView) findViewById(R.id.time);
		mDescription = (TextView) findViewById(R.id.description);
		mOwnerName = (TextView) findViewById(R.id.owner_name);
		mDetailInfo = (RelativeLayout) findViewById(R.id.detail_info);
		mPriceInfo = (RelativeLayout) findViewById(R.id.price_info);
		mOwner = (RelativeLayout) findViewById(R.id.owner);
		mTelphone = (RelativeLayout) findViewById(R.id.telphone);
		mReport = (RelativeLayout) findViewById(R.id.report);
		mShare = (RelativeLayout) findViewById(R.id.share);
		// Each of these rows and buttons is handled by the id switch in onClick(View).
		mPrice.setOnClickListener(this);
		mFav.setOnClickListener(this);
		mChat.setOnClickListener(this);
		mDetailInfo.setOnClickListener(this);
		mPriceInfo.setOnClickListener(this);
		mOwner.setOnClickListener(this);
		mTelphone.setOnClickListener(this);
		mReport.setOnClickListener(this);
		mShare.setOnClickListener(this);
		mGallery.setAdapter(mAdapter);
		// Selecting a photo moves the dot indicator; tapping one opens the full photo viewer.
		mGallery.setOnItemSelectedListener(this);
		mGallery.setOnItemClickListener(this);
		TextView back = (TextView) findViewById(R.id.back);
		back.setText(mBackName);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(mTitle);
	}

	private void setViewText(CarInfoSummaryRetData info) {
		if (info != null) {
			// The title line joins year, brand, model and trim with single spaces.
			mCarName.setText(info.year + " " + info.brand_chs + " "
					+ info.model_chs + " " + info.trim_chs);
			// Each value gets a localized label prefix from resources and, where it applies, a
			// unit suffix.
			mBillPrice.setText(getString(R.string.bill_price)
					+ info.price_invoice + "元");
			mSecondPrice.setText(info.quote + "元");
			mCourse.setText(getString(R.string.course_info) + info.kilometre
					+ "公里");
			mDisplacement.setText(getString(R.string.displacement) + info.size);
			mGearbox.setText(getString(R.string.gearbox) + info.transmission);
			mBodyColor.setText(getString(R.string.body_color) + info.ecolor);
			mTrimColor.setText(getString(R.string.trim_color) + info.icolor);
			mTime.setText(getString(R.string.public_time) + info.time);
			mOwnerName.setText(info.dealer);
			// An empty description from the server leaves whatever text the layout already holds.
			if (!CommonHelper.isEmpty(info.describe)) {
				mDescription.setText(info.describe);
			}
		}

	}

	// index is 1-based; the matching dot in the indicator row is highlighted
	private void setImageIndex(int index) {
		// The dot row is rebuilt with one ImageView per photo whenever its child count is zero or
		// differs from the photo count, so it matches the list after a refill.
		int num = mIndex.getChildCount();
		if (num == 0 || num != mPhotos.size()) {
			mIndex.removeAllViews();
			for (int i = 0; i < mPhotos.size(); i++) {
				ImageView image = new ImageView(mContext);
				mIndex.addView(image);
			}
			num = mIndex.getChildCount();
		}
		// Clamps index into 0..num; with 3 photos, index 5 becomes 3 and the dot at i == 2 is
		// selected, while index 0 matches no dot and leaves all of them unselected.
		if (index < 1) {
			index = 0;
		}
		if (index > num) {
			index = num;
		}
		for (int i = 0; i < mIndex.getChildCount(); i++) {
			ImageView v = (ImageView) mIndex.getChildAt(i);
			if (v != null) {
				if (i == index - 1) {
					v.setBackgroundResource(R.drawable.photo_select);
				} else {
					v.setBackgroundResource(R.drawable.photo_unselect);
				}
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Credentials are reread on every click, so values stored by a login that just finished
		// are seen when onActivityResult replays the click.
		String account = prefe.getString("user_account", "");
		String passwd = prefe.getString("user_passwd", "");
		String oid = prefe.getString("user_oid", "");
		String session = prefe.getString("user_session", "");
		switch (v.getId()) {
		case R.id.price:
			// Two credential states are accepted: oid plus session, or oid plus account and
			// password; anything else sends the user to LoginActivity.
			if (!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(session)) {
				showPriceDialog();
			} else if (!CommonHelper.isEmpty(account)
					&& !CommonHelper.isEmpty(passwd)
					&& !CommonHelper.isEmpty(oid)) {
				showPriceDialog();
			} else {
				startActivityForResult(
						new Intent(mContext, LoginActivity.class),
						REQUEST_FOR_PRICE);
			}
			break;
		case R.id.fav:
			if (!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(session)) {
				// FavTask takes vid, oid, session, account and password hash; with a session the
				// account pair is null, otherwise the session is null and the stored password is
				// sent as its MD5 hex digest.
				new FavTask().execute(mVid, oid, session, null, null);
			} else if (!CommonHelper.isEmpty(account)
					&& !CommonHelper.isEmpty(passwd)
					&& !CommonHelper.isEmpty(oid)) {
				new FavTask().execute(mVid, oid, null, account,
						MD5.hexdigest(passwd));
			} else {
				startActivityForResult(
						new Intent(mContext, LoginActivity.class),
						REQUEST_FOR_FAV);
			}
			break;
		case R.id.chat:
			if (!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(session)) {
				if (mInfo != null) {
					// Chat opens only after the summary has loaded; "model" is brand and model
					// joined with no separator, and "ooid" carries the oid from the summary.
					startActivity(new Intent(mContext, ChatWithActivity.class)
							.putExtra("model",
									mInfo.brand_chs + "" + mInfo.model_chs)
							.putExtra("ooid", mInfo.oid));
				}
			} else if (!CommonHelper.isEmpty(account)
					&& !CommonHelper.isEmpty(passwd)
					&& !CommonHelper.isEmpty(oid)) {
				if (mInfo != null) {
					startActivity(new Intent(mContext, ChatWithActivity.class)
							.putExtra("model",
									mInfo.brand_chs + "" + mInfo.model_chs)
							.putExtra("ooid", mInfo.oid));
				}
			} else {
				startActivityForResult(
						new Intent(mContext, LoginActivity.class),
						REQUEST_FOR_CHAT);
			}
			break;
		case R.id.detail_info:
			if (mInfo != null) {
				// The whole summary object travels as an extra, which requires its type to be
				// Serializable or Parcelable.
				startActivity(new Intent(this, CarDetailListActivity.class)
						.putExtra("info", mInfo));
			}
			break;
		case R.id.price_info:
			if (mInfo != null) {
				Intent intent = new Intent(this, CarOfferListActivity.class);
				// The offer list gets brand and model as its back label, plus the vid from the
				// summary.
				intent.putExtra("back", mInfo.brand_chs + " " + mInfo.model_chs);
				intent.putExtra("vid", mInfo.vid);
				startActivity(intent);
			}
			break;
		case R.id.owner:
			if (!CommonHelper.isEmpty(mFrom) && mFrom.equals("carDetail")) {
				finish();
			} else {
				Intent intent;
				if (mInfo != null) {
					// The owner page gets the summary's oid and did, this screen's source id and a
					// brand-and-model back label.
					intent = new Intent(this, OwnInfoActivity.class);
					intent.putExtra("oid", mInfo.oid);
					intent.putExtra("did", mInfo.did);
					intent.putExtra("sourceid", mSourceId);
					intent.putExtra("back", mInfo.brand_chs + " "
							+ mInfo.model_chs);
					startActivity(intent);
				}
			}
			break;
		case R.id.telphone:
			break;
		case R.id.report:
			// Reporting needs no login check here; the dialog's confirm handler sends the report
			// only if one of the two credential states holds.
			showReportDialog();
			break;
		case R.id.share:
			break;
		}

	}

	// after a successful login, repeat the action that required it
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// performClick runs onClick again, which rereads the credentials that login stored; any
		// other result code drops the pending action.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_FOR_PRICE) {
			if (resultCode == LoginActivity.L_OK) {
				mPrice.performClick();
			}
		} else if (requestCode == REQUEST_FOR_FAV) {
			if (resultCode == LoginActivity.L_OK) {
				mFav.performClick();
			}
		} else if (requestCode == REQUEST_FOR_CHAT) {
			if (resultCode == LoginActivity.L_OK) {
				mChat.performClick();
			}
		}

	}

	private void showReportDialog() {
		// The dialog holds a single EditText whose trimmed text is the report comment.
		final EditText edit = new EditText(mContext);
		edit.setHint(R.string.input_report);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.report_btn)
				.setView(edit)
				.setPositiveButton(R.string.report_btn,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String comment = edit.getText().toString()
										.trim();
								// A blank or whitespace-only comment shows a toast and opens a new
								// empty dialog, because the button closes the current one after
								// its handler returns.
								if (comment.length() == 0) {
									showToast(R.string.please_input_report);
									showReportDialog();
								} else {
									String account = prefe.getString(
											"user_account", "");
									String passwd = prefe.getString(
											"user_passwd", "");
									String oid = prefe.getString("user_oid", "");
									String session = prefe.getString(
											"user_session", "");
									if (!CommonHelper.isEmpty(oid)
											&& !CommonHelper.isEmpty(session)) {
										// ReportTask takes vid, comment, oid, session, account and
										// password hash, in that order; the unused credential pair
										// is null.
										new ReportTask().execute(mVid, comment,
												oid, session, null, null);
									} else if (!CommonHelper.isEmpty(account)
											&& !CommonHelper.isEmpty(passwd)
											&& !CommonHelper.isEmpty(oid)) {
										new ReportTask().execute(mVid, comment,
												oid, null, account,
												MD5.hexdigest(passwd));
									}
								}

							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

		builder.create().show();
	}

	private void showPriceDialog() {
		// The inflated layout must contain an EditText with id edit; its trimmed text becomes the
		// offered price.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.dialog_price_edit_view, null);
		final EditText edit = (EditText) v.findViewById(R.id.edit);
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(R.string.input_price)
				.setView(v)
				.setPositiveButton(R.string.post,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								String price = edit.getText().toString().trim();
								// A blank price shows a toast and reopens an empty dialog, as the
								// report dialog does.
								if (price.length() == 0) {
									showToast(R.string.please_input_price);
									showPriceDialog();
								} else {
									String account = prefe.getString(
											"user_account", "");
									String passwd = prefe.getString(
											"user_passwd", "");
									String oid = prefe.getString("user_oid", "");
									String session = prefe.getString(
											"user_session", "");
									if (!CommonHelper.isEmpty(oid)
											&& !CommonHelper.isEmpty(session)) {
										// The price goes to the server as the raw trimmed text;
										// PriceTask uses the same six-slot parameter order as
										// ReportTask, with price in the comment's place.
										new PriceTask().execute(mVid, price,
												oid, session, null, null);
									} else if (!CommonHelper.isEmpty(account)
											&& !CommonHelper.isEmpty(passwd)
											&& !CommonHelper.isEmpty(oid)) {
										new PriceTask().execute(mVid, price,
												oid, null, account,
												MD5.hexdigest(passwd));
									}
								}

							}
						})
				.setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});

		builder.create().show();
	}

	private class GetCarSummaryTask extends
			AsyncTask<String, Void, CarInfoSummaryRetData> {

		/**
		 * Root cause of a ChejtException caught in doInBackground; onPostExecute reads it to
		 * choose the network-error message.
		 */
		private Throwable tr;

		@Override
		protected void onPreExecute() {
			// Cancelling the progress dialog cancels the task; a cancelled AsyncTask calls
			// onCancelled instead of onPostExecute, so no result is applied.
			showProgressDialog(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					GetCarSummaryTask.this.cancel(true);
				}
			}, getString(R.string.loading_data));
		}

		@Override
		protected CarInfoSummaryRetData doInBackground(String... params) {
			String vid = params[0];
			CarInfoSummaryRetData result = null;
			ChejtAPI api = new ChejtAPI();

			// Only ChejtException is caught; on that path result stays null and tr records the
			// cause.
			try {
				result = api.getSummaryData(vid);
			} catch (ChejtException e) {
				tr = Asserts.getRootCause(e);
			}
			return result;
		}

		protected void onPostExecute(CarInfoSummaryRetData result) {
			dismissProgressDialog();
			// Outcomes are checked in order: code 1 is success, then a captured exception, then
			// the server's msg and desc; a null result with no exception shows nothing.
			if (result != null && result.code == 1) {
				// mInfo is stored before the views are filled, so click handlers see the data as
				// soon as it is on screen.
				mInfo = result;
				setViewText(result);
			} else if (tr != null) {
				showNetConectError(tr);
			} else if (result != null) {
				showApiError(result.msg, result.desc);
			}
		}

	}

	private class PriceTask extends AsyncTask<String, Void, BaseRetData> {

		private Throwable tr;

		@Override
		protected void onPreExecute() {
			showProgressDialog(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					PriceTask.this.cancel(true);
				}
			}, getString(R.string.post_price_ing));
		}

		@Override
		protected BaseRetData doInBackground(String... params) {
			String vid = params[0];
			String price = params[1];
			String oid = params[2];
			String session = params[3];
			String account = params[4];
			String passwd = params[5];
			BaseRetData result = null;
			ChejtAPI api = new ChejtAPI();

			try {
				result = api.price(vid, price, oid, session, account, passwd);
			} catch (ChejtException e) {
				tr = Asserts.getRootCause(e);
			}
			return result;
		}

		protected void onPostExecute(BaseRetData result) {
			dismissProgressDialog();
			if (result != null && result.code == 1) {
				showToast(R.string.price_ok);
			} else if (tr != null) {
				showNetConectError(tr);
			} else if (result != null) {
				showApiError(result.msg, result.desc);
			}
		}

	}

	private class ReportTask extends AsyncTask<String, Void, BaseRetData> {

		private Throwable tr;

		@Override
		protected void onPreExecute() {
			showProgressDialog(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					ReportTask.this.cancel(true);
				}
			}, getString(R.string.report_ing));
		}

		@Override
		protected BaseRetData doInBackground(String... params) {
			String vid = params[0];
			String comment = params[1];
			String oid = params[2];
			String session = params[3];
			String account = params[4];
			String passwd = params[5];
			BaseRetData result = null;
			ChejtAPI api = new ChejtAPI();

			try {
				result = api.report(vid, comment, oid, session, account, passwd);
			} catch (ChejtException e) {
				tr = Asserts.getRootCause(e);
			}
			return result;
		}

		protected void onPostExecute(BaseRetData result) {
			dismissProgressDialog();
			if (result != null && result.code == 1) {
				showToast(R.string.report_ok);
			} else if (tr != null) {
				showNetConectError(tr);
			} else if (result != null) {
				showApiError(result.msg, result.desc);
			}
		}

	}

	private class GetCarPhotosTask extends
			AsyncTask<String, Void, CarInfoPhotoRetData> {

		private Throwable tr;

		@Override
		protected void onPreExecute() {
			showProgressDialog(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					GetCarPhotosTask.this.cancel(true);
				}
			}, getString(R.string.loading_data));
		}

		@Override
		protected CarInfoPhotoRetData doInBackground(String... params) {
			String vid = params[0];
			CarInfoPhotoRetData result = null;
			ChejtAPI api = new ChejtAPI();

			try {
				result = api.getCarPhotoData(vid);
			} catch (ChejtException e) {
				tr = Asserts.getRootCause(e);
			}
			return result;
		}

		protected void onPostExecute(CarInfoPhotoRetData result) {
			dismissProgressDialog();
			if (result != null && result.code == 1) {
				// Clearing and refilling keeps the list object shared with the adapter; the notify
				// call also toggles the empty placeholder.
				mPhotos.clear();
				mPhotos.addAll(result.photos);
				mAdapter.notifyDataSetChanged();
				// Rebuilds the dots for the new count and highlights the first one, for gallery
				// position 0.
				setImageIndex(1);
			} else if (tr != null) {
				showNetConectError(tr);
			} else if (result != null) {
				showApiError(result.msg, result.desc);
			}
		}

	}

	/**
	 * Adapter over the shared photo list; getItem and getItemId both return the position itself.
	 */
	private class ImageAdapter extends BaseAdapter {

		private Context mContext;

		private ArrayList<CarInfoPhoto> mInfo;

		public ImageAdapter(Context context, ArrayList<CarInfoPhoto> info) {
			mContext = context;
			mInfo = info;
		}

		@Override
		public int getCount() {
			return mInfo.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so every call builds a fresh view and starts a new image
			// request.
			ImageView image = new ImageView(mContext);
			image.setBackgroundResource(R.drawable.corners_bg);
			// 2 dp padding inside a 132 by 99 dp frame, each converted to pixels for the screen
			// density.
			image.setPadding(CommonHelper.dip2px(mContext, 2),
					CommonHelper.dip2px(mContext, 2),
					CommonHelper.dip2px(mContext, 2),
					CommonHelper.dip2px(mContext, 2));

			Gallery.LayoutParams param = new Gallery.LayoutParams(
					CommonHelper.dip2px(mContext, 132),
					CommonHelper.dip2px(mContext, 99));
			image.setLayoutParams(param);

			// The URL is the host base, then the photo's vid, a slash and its sfilename.
			String filename = URLManager.host("http://image.carphotos.example/vehicles/")
					+ mInfo.get(position).vid + "/"
					+ mInfo.get(position).sfilename;
			if (!CommonHelper.isEmpty(filename)) {
				// The URL tag lets the async callback find the view that still shows this photo;
				// if that view is gone, findViewWithTag returns null and the bitmap is not
				// applied.
				image.setTag(filename);
				Bitmap bt = ImageLoader.getInstance().loadDrawable(filename,
						true, new ImageCallback() {

							@Override
							public void imageLoaded(Bitmap bt, String imageUrl) {
								ImageView imageViewByTag = (ImageView) mGallery
										.findViewWithTag(imageUrl);
								if (imageViewByTag != null) {
									imageViewByTag.setImageBitmap(bt);
								}
							}
						});
				// A bitmap returned right away is shown at once; otherwise the callback above sets
				// it when loading ends.
				if (bt != null) {
					image.setImageBitmap(bt);
				}
			}
			return image;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// The empty placeholder appears only when there are no photos; INVISIBLE keeps its
			// layout space when hidden.
			if (mInfo.size() == 0) {
				findViewById(R.id.empty).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.empty).setVisibility(View.INVISIBLE);
			}
		}

	}

	private class FavTask extends AsyncTask<String, Void, BaseRetData> {

		private Throwable tr;

		@Override
		protected void onPreExecute() {
			showProgressDialog(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					FavTask.this.cancel(true);
				}
			}, getString(R.string.fav_ing));
		}

		@Override
		protected BaseRetData doInBackground(String... params) {
			// FavTask has five slots and no text field: vid, oid, session, account and password
			// hash.
			String vid = params[0];
			String oid = params[1];
			String session = params[2];
			String account = params[3];
			String passwd = params[4];
			BaseRetData result = null;
			ChejtAPI api = new ChejtAPI();

			try {
				result = api.fav(vid, oid, session, account, passwd);
			} catch (ChejtException e) {
				tr = Asserts.getRootCause(e);
			}
			return result;
		}

		protected void onPostExecute(BaseRetData result) {
			dismissProgressDialog();
			// Same outcome order as the other tasks, with a favourite-added toast on code 1.
			if (result != null && result.code == 1) {
				showToast(R.string.fav_ok);
			} else if (tr != null) {
				showNetConectError(tr);
			} else if (result != null) {
				showApiError(result.msg, result.desc);
			}
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Gallery positions start at 0 and the indicator index starts at 1, so position 2
		// highlights the third dot.
		setImageIndex(position + 1);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Passes the whole photo list, the tapped 0-based position and a "from" marker of "car".
		startActivity(new Intent(this, PhotosInfoActivity.class).putExtra(
				"photos", mPhotos).putExtra("index", position).putExtra("from",
				"car"));

	}
}
