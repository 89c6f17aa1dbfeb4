/*
 * Collects the sales details of one vehicle into the shared SalesVehicle record. Each row opens a
 * picker for a result, and onActivityResult writes the chosen value to the row's TextView and to
 * the matching bean on the shared vehicle, creating that bean if it is absent. inputstatus tracks
 * which of the eight required rows (request codes 0 to 7) have been filled. Codes 8 to 11 are
 * optional and get default values just before submitting. The next-step button registers a
 * DataManager success listener, sends an add or update request through SalesVehicle.fetchList, and
 * on success opens the photo upload step with the vehicle's vid.
 */
package com.selsaza.vehiclex.sence.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.data.DataManager.OnRequestSuccessListener;
import com.selsaza.vehiclex.data.bean.Base;
import com.selsaza.vehiclex.data.bean.Condition;
import com.selsaza.vehiclex.data.bean.Document;
import com.selsaza.vehiclex.data.bean.History;
import com.selsaza.vehiclex.data.bean.Option;
import com.selsaza.vehiclex.data.bean.Sales;
import com.selsaza.vehiclex.entering.EnterBaseInfoSelectActivity;
import com.selsaza.vehiclex.entering.EnterDataManager;
import com.selsaza.vehiclex.general.GPDataPickerActivity;
import com.selsaza.vehiclex.general.GPGetStringActivity;
import com.selsaza.vehiclex.tools.CommonTool;

import java.text.NumberFormat;
import java.util.Calendar;

public class SalesInfosMainV2Activity extends StepActivity {

	/**
	 * Intent extra key that holds one of the INPUT_MODEL_* values; initData treats a missing extra
	 * as add mode.
	 */
	public static final String INPUT_MODEL = "input_model";
	public static final String HAS_BRAND_INFO = "has_brand_info";
	public static final int INPUT_MODEL_ADD = 10;
	public static final int INPUT_MODEL_UPDATE = 20;
	public static final int INPUT_MODEL_BROWSE = 30;
	public static final int INPUT_MODEL_VINMATCH = 40;
	/**
	 * Current mode. Each of the four recognised modes leaves this as ADD or UPDATE, since browse
	 * switches to UPDATE and VIN match to ADD. It also becomes UPDATE once a submit succeeds.
	 */
	private int input_mode;

	/**
	 * Earliest date passed to the date picker; current_date and max_time are both set to today in
	 * initData.
	 */
	private String min_time = "19900101";
	private String current_date;
	private String max_time;
	/**
	 * Request codes double as indexes into inputstatus: codes 0 to 7 mark required rows, while 8
	 * to 11 fall outside its length of eight and never count toward the submit check.
	 */
	public static final int REQUEST_MODELNAME = 0;
	public static final int REQUEST_LICENSETIME = 1;
	public static final int REQUEST_LICENSEADDR = 2;
	public static final int REQUEST_DRIVEDKILOS = 3;
	public static final int REQUEST_VEHICLE_COLOR = 4;
	public static final int REQUEST_SALEPRICE = 5;
	public static final int REQUEST_VEHICLEUSED = 6;
	public static final int REQUEST_TIMEPROTECED = 7;
	public static final int REQUEST_ENSURETIME = 8;
	public static final int REQUEST_YEARCHECKTIME = 9;
	public static final int REQUEST_INNERCOLOR = 10;
	public static final int REQUEST_HOLECOLOR = 11;

	/**
	 * Selection status arrays returned by each single-choice selector, kept so the next opening of
	 * the same selector is passed the previous choice; each stays null until its first selection.
	 */
	private String[] licenseaddrStatus;
	private String[] vehicleColorStatus;
	private String[] vehicleusedStatus;
	private String[] timeprotecedStatus;
	private String[] innercolorStatus;
	private String[] holecolorStatus;
	
	/**
	 * One flag per required row, indexed by request code; every flag must be true before an add
	 * request is sent.
	 */
	private boolean[] inputstatus;

	/*
	 * Widgets
	 */
	private TextView mBtnReturn;
	private TextView mBtnVehicles;
	private TextView mNextStepSave;
	
	private RelativeLayout mModelName;
	private RelativeLayout mLicenseTime;
	private RelativeLayout mLicenseAddr;
	private RelativeLayout mDrivedKilos;
	private RelativeLayout mVehicle_color;
	private RelativeLayout mSalePrice;
	private RelativeLayout mVehicleUsed;
	private RelativeLayout mTimeProteced;
	private RelativeLayout mEnsureTime;
	private RelativeLayout mYearCheckTime;
	private RelativeLayout mInnerColor;
	private RelativeLayout mHoleColor;

	private TextView mModelNamet;
	private TextView mLicenseTimet;
	private TextView mLicenseAddrt;
	private TextView mDrivedKilost;
	private TextView mVehicle_colort;
	private TextView mSalePricet;
	private TextView mVehicleUsedt;
	private TextView mTimeProtecedt;
	private TextView mEnsureTimet;
	private TextView mYearCheckTimet;
	private TextView mInnerColort;
	private TextView mHoleColort;

	@Override
	public void createContent() {
		// stepName is the same key this screen uses with SalesVehicle.putActivity and with
		// existingList when it reads the new vid.
		dataSource = SalesVehicle.getInstance();
		this.stepName = "sales_infos_main";
		this.setStepActivity(this);
		this.setContentView(R.layout.sence_sale_infos_main_v2);
	}

	@Override
	protected void setListener() {

		mBtnReturn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// set watch listeners
		mModelName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Opening the brand matcher first fetches the brand list. The success listener is
				// registered before fetchList starts the request, and SalesMatchBrandActivity is
				// launched for REQUEST_MODELNAME only from that callback.
				DataManager.getInstance().setOnRequestSuccessListener(
						new OnRequestSuccessListener() {

							@Override
							public void onSuccess() {
								// brand list fetched, open brand matching
								Intent intent = new Intent(
										SalesInfosMainV2Activity.this,
										SalesMatchBrandActivity.class);
								startActivityForResult(intent,
										SalesInfosMainV2Activity.REQUEST_MODELNAME);
							}
						});

				// The activity is registered with SalesVehicle under the step name before the
				// request, as the next-step button also does.
				SalesVehicle.getInstance().putActivity(
						"sales_infos_main",
						SalesInfosMainV2Activity.this);
				SalesVehicle.getInstance().fetchList(
						"sales_match_brand", null, null);

			}
		});

		mLicenseTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dataPicker(REQUEST_LICENSETIME,
						getString(R.string.up_licence_time));
			}
		});

		mLicenseAddr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(
						SalesInfosMainV2Activity.this,
						SalesInfosMainV2Activity.REQUEST_LICENSEADDR,
						"district",
						EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
						getResources().getString(R.string.license_addr),
						licenseaddrStatus);
			}
		});
		mDrivedKilos.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				textPicker(REQUEST_DRIVEDKILOS,
						getString(R.string.drived_kilos));
			}
		});
		mVehicle_color.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(
						SalesInfosMainV2Activity.this,
						SalesInfosMainV2Activity.REQUEST_VEHICLE_COLOR,
						"ecolor",
						EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
						getResources()
								.getString(R.string.vehicle_body_color),
						vehicleColorStatus);
			}
		});
		mSalePrice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				textPicker(REQUEST_SALEPRICE, getString(R.string.sale_price));
			}
		});
		mVehicleUsed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(
						SalesInfosMainV2Activity.this,
						SalesInfosMainV2Activity.REQUEST_VEHICLEUSED,
						"property",
						EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
						getResources().getString(R.string.vehicle_used),
						vehicleusedStatus);
			}
		});

		mTimeProteced.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(
						SalesInfosMainV2Activity.this,
						SalesInfosMainV2Activity.REQUEST_TIMEPROTECED,
						"maintenance",
						EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
						getResources().getString(R.string.time_proteced),
						timeprotecedStatus);
			}
		});

		mEnsureTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dataPicker(REQUEST_ENSURETIME,
						getString(R.string.ensure_time));
			}
		});

		mYearCheckTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dataPicker(REQUEST_YEARCHECKTIME,
						getString(R.string.year_check_time));
			}
		});

		mInnerColor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EnterDataManager
						.getInstance()
						.startForResult2SelectItem(
								SalesInfosMainV2Activity.this,
								SalesInfosMainV2Activity.REQUEST_INNERCOLOR,
								"icolor",
								EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
								getResources().getString(
										R.string.vehicle_inner_color),
								innercolorStatus);
			}
		});

		mHoleColor.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(
						SalesInfosMainV2Activity.this,
						SalesInfosMainV2Activity.REQUEST_HOLECOLOR,
						"quality",
						EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
						getResources().getString(R.string.hole_color),
						holecolorStatus);
			}
		});

		mNextStepSave.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				DataManager.getInstance().setOnRequestSuccessListener(
						new OnRequestSuccessListener() {
							@Override
							public void onSuccess() {
								// In add mode the new record's vid is read from the existingList
								// entry for this step and stored on the shared vehicle, so the
								// photo step and later update requests carry it.
								if (input_mode == INPUT_MODEL_ADD) {
									SalesVehicle
											.getInstance()
											.getVehicle()
											.setVid(
													SalesVehicle
															.getInstance().existingList
															.optJSONObject(
																	"sales_infos_main")
															.optString("vid"));
								}
								Intent intent = new Intent(
										SalesInfosMainV2Activity.this,
										SalesUpPhotoMainV2Activity.class);
								// Only update mode is flagged to the next screen; in add mode the
								// extra is absent.
								if (input_mode == INPUT_MODEL_UPDATE) {
									intent.putExtra(INPUT_MODEL, INPUT_MODEL_UPDATE);
								}
								intent.putExtra("vid", SalesVehicle
										.getInstance().getVehicle().getVid());
								startActivity(intent);
								// After a successful submit this screen switches to update mode,
								// so returning and pressing again sends sales_infos_main_update
								// with the vid instead of adding another record.
								input_mode = INPUT_MODEL_UPDATE;
							}
						});

				SalesVehicle.getInstance().putActivity(
						"sales_infos_main",
						SalesInfosMainV2Activity.this);

				// Add mode refuses to submit until every required flag is set and shows a toast
				// instead. Update mode skips that check.
				if (input_mode == INPUT_MODEL_ADD) {
					if (checkSubmitNeeded()) {
						// Optional fields receive defaults before either request, so the vehicle
						// carries no null document dates, inner colour or quality.
						checkSubmitOptional();
						SalesVehicle.getInstance().fetchList(
								"sales_infos_main", null, null);
					} else {
						Toast.makeText(
								SalesInfosMainV2Activity.this,
								getString(R.string.input_all_needed_item),
								Toast.LENGTH_SHORT).show();
					}
				} else if (input_mode == INPUT_MODEL_UPDATE) {
					checkSubmitOptional();
					// The update request carries the vid in a Bundle so that the existing record
					// is the one targeted.
					Bundle info = new Bundle();
					info.putString("vid", SalesVehicle.getInstance()
							.getVehicle().getVid());
					SalesVehicle.getInstance().fetchList("sales_infos_main_update",
							info, null);
				}
			}
		});
	}

	/**
	 * Returns false at the first unset flag. For example, with only model name and sale price
	 * filled, index 1 is false and the loop stops there.
	 */
	private boolean checkSubmitNeeded() {
		for (int i = 0; i < inputstatus.length; i++) {
			if (inputstatus[i] == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Fills each optional value with a placeholder only when it is null, leaving values the user
	 * picked intact. Document dates get 0000-00-00, which setDateView later shows as an empty
	 * field, and inner colour and quality get an empty string.
	 */
	private void checkSubmitOptional() {
		if (SalesVehicle.getInstance().getVehicle().getDocument() == null) {
			SalesVehicle.getInstance().getVehicle()
					.setDocument(new Document());
			SalesVehicle.getInstance().getVehicle().getDocument()
					.setTraffic("0000-00-00");
			SalesVehicle.getInstance().getVehicle().getDocument()
					.setInspection("0000-00-00");
		} else {
			if (SalesVehicle.getInstance().getVehicle().getDocument()
					.getTraffic() == null) {
				SalesVehicle.getInstance().getVehicle().getDocument()
						.setTraffic("0000-00-00");
			}
			if (SalesVehicle.getInstance().getVehicle().getDocument()
					.getInspection() == null) {
				SalesVehicle.getInstance().getVehicle().getDocument()
						.setInspection("0000-00-00");
			}
		}
		if (SalesVehicle.getInstance().getVehicle().getOption() == null) {
			SalesVehicle.getInstance().getVehicle().setOption(new Option());
			SalesVehicle.getInstance().getVehicle().getOption().setIcolor("");
		} else {
			if (SalesVehicle.getInstance().getVehicle().getOption().getIcolor() == null) {
				SalesVehicle.getInstance().getVehicle().getOption()
						.setIcolor("");
			}
		}
		if (SalesVehicle.getInstance().getVehicle().getCondition() == null) {
			SalesVehicle.getInstance().getVehicle()
					.setCondition(new Condition());
			SalesVehicle.getInstance().getVehicle().getCondition()
					.setQuality("");
		} else {
			if (SalesVehicle.getInstance().getVehicle().getCondition()
					.getQuality() == null) {
				SalesVehicle.getInstance().getVehicle().getCondition()
						.setQuality("");
			}
		}
	}

	/*
	 * start for result data based on request code
	 */
	private void dataPicker(int requestCode, String title) {
		// The picker is bounded by min_time and max_time (today) and opens on current_date; its
		// result comes back to onActivityResult under requestCode.
		Intent intent = new Intent();
		intent.setClass(this, GPDataPickerActivity.class);
		intent.putExtra("mMaxDate", max_time);
		intent.putExtra("mMinDate", min_time);
		intent.putExtra("date", current_date);
		intent.putExtra("title", title);
		this.startActivityForResult(intent, requestCode);
	}

	private void textPicker(int requestCode, String title) {
		// Text entry opens in number model with the title also used as the hint; the typed value
		// returns in the data extra that decodeText reads.
		Intent intent = new Intent(this, GPGetStringActivity.class);
		intent.putExtra("hint", title);
		intent.putExtra("title", title);
		intent.putExtra("model", GPGetStringActivity.MODEL_NUMBER);
		intent.putExtra("style", GPGetStringActivity.STYLE_LINE);
		this.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void findViews() {

		// These fields must be assigned before setListener or initData use them, since both
		// dereference them without null checks.
		mBtnReturn = (TextView) findViewById(R.id.back);

		// RelativeLayouts
		mModelName = (RelativeLayout) findViewById(R.id.model_name);
		mLicenseTime = (RelativeLayout) findViewById(R.id.license_time);
		mLicenseAddr = (RelativeLayout) findViewById(R.id.license_addr);
		mDrivedKilos = (RelativeLayout) findViewById(R.id.drived_kilos);
		mVehicle_color = (RelativeLayout) findViewById(R.id.vehicle_color);
		mSalePrice = (RelativeLayout) findViewById(R.id.sale_price);
		mVehicleUsed = (RelativeLayout) findViewById(R.id.vehicle_used);
		mTimeProteced = (RelativeLayout) findViewById(R.id.time_proteced);
		mEnsureTime = (RelativeLayout) findViewById(R.id.ensure_time);
		mYearCheckTime = (RelativeLayout) findViewById(R.id.year_check_time);
		mInnerColor = (RelativeLayout) findViewById(R.id.inner_color);
		mHoleColor = (RelativeLayout) findViewById(R.id.hole_color);

		// TextViews for RelativeLayouts
		mModelNamet = (TextView) findViewById(R.id.txt_model_name);
		mLicenseTimet = (TextView) findViewById(R.id.txt_license_time);
		mLicenseAddrt = (TextView) findViewById(R.id.txt_license_addr);
		mDrivedKilost = (TextView) findViewById(R.id.txt_drived_kilos);
		mVehicle_colort = (TextView) findViewById(R.id.txt_vehicle_color);
		mSalePricet = (TextView) findViewById(R.id.txt_sale_price);
		mVehicleUsedt = (TextView) findViewById(R.id.txt_vehicle_used);
		mTimeProtecedt = (TextView) findViewById(R.id.txt_time_proteced);
		mEnsureTimet = (TextView) findViewById(R.id.txt_ensure_time);
		mYearCheckTimet = (TextView) findViewById(R.id.txt_year_check_time);
		mInnerColort = (TextView) findViewById(R.id.txt_inner_color);
		mHoleColort = (TextView) findViewById(R.id.txt_hole_color);

		mNextStepSave = (TextView) findViewById(R.id.next_step_save);

	}

	@Override
	protected void initData() {

		// A missing INPUT_MODEL extra defaults to add mode, so a plain launch starts a new record
		// with every required flag false.
		if (this.getIntent().getIntExtra(SalesInfosMainV2Activity.INPUT_MODEL,
				SalesInfosMainV2Activity.INPUT_MODEL_ADD) == SalesInfosMainV2Activity.INPUT_MODEL_ADD) {
			inputstatus = new boolean[8];
			input_mode = SalesInfosMainV2Activity.INPUT_MODEL_ADD;
		} else if (this.getIntent().getIntExtra(
				SalesInfosMainV2Activity.INPUT_MODEL,
				SalesInfosMainV2Activity.INPUT_MODEL_ADD) == SalesInfosMainV2Activity.INPUT_MODEL_UPDATE) {
			// Update mode treats all required rows as filled, so the submit check never blocks.
			initNoInputStatus();
		} else if (this.getIntent().getIntExtra(
				SalesInfosMainV2Activity.INPUT_MODEL,
				SalesInfosMainV2Activity.INPUT_MODEL_ADD) == SalesInfosMainV2Activity.INPUT_MODEL_BROWSE) {
			// Browse mode also fills every row from the shared vehicle; invalidateContent ends by
			// setting update mode.
			initNoInputStatus();
			this.invalidateContent();
		} else if (this.getIntent().getIntExtra(
				SalesInfosMainV2Activity.INPUT_MODEL,
				SalesInfosMainV2Activity.INPUT_MODEL_ADD) == SalesInfosMainV2Activity.INPUT_MODEL_VINMATCH) {
			// VIN match starts as an add, but the model is already on the shared vehicle. The
			// model row is therefore shown and flag 0 set, leaving seven required rows to fill.
			inputstatus = new boolean[8];
			input_mode = SalesInfosMainV2Activity.INPUT_MODEL_ADD;
			mModelNamet.setText(SalesVehicle.getInstance()
					.getVehicle().getBrand_chs() + " "
					+ SalesVehicle.getInstance().getVehicle().getModel_chs()
					+ " " + SalesVehicle.getInstance().getVehicle().getTrim_chs());
			initRes(REQUEST_MODELNAME);
		}
		// Calendar.MONTH is zero-based, hence the +1: on 7 March the array passed to CommonTool is
		// {year, 3, 7}.
		current_date = CommonTool.getDateString(new int[] {
				Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH) + 1,
				Calendar.getInstance().get(Calendar.DATE) });
		// max_time is today as well and is passed to the picker as its upper bound.
		max_time = CommonTool.getDateString(new int[] {
				Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH) + 1,
				Calendar.getInstance().get(Calendar.DATE) });
	}

	private void initNoInputStatus() {
		// Marks all eight required rows as filled and selects update mode.
		inputstatus = new boolean[8];
		input_mode = SalesInfosMainV2Activity.INPUT_MODEL_UPDATE;
		for (int i = 0; i < 8; i++) {
			inputstatus[i] = true;
		}
	}

	private void invalidateContent() {
		// History, base, option, sales and condition are read here without null checks, unlike the
		// guarded optional fields below, so this expects a fully loaded vehicle.
		mModelNamet.setText(SalesVehicle.getInstance()
				.getVehicle().getBrand_chs() + " "
				+ SalesVehicle.getInstance().getVehicle().getModel_chs()
				+ " " + SalesVehicle.getInstance().getVehicle().getTrim_chs());
		setDateView(mLicenseTimet, SalesVehicle.getInstance().getVehicle()
				.getHistory().getRegister());
		mLicenseAddrt.setText(SalesVehicle.getInstance().getVehicle()
				.getBase().getDistrict());
		mDrivedKilost.setText(SalesVehicle.getInstance()
				.getVehicle().getHistory().getKilometre() + " "
				+ getString(R.string.kilo));
		mVehicle_colort.setText(SalesVehicle.getInstance().getVehicle()
				.getOption().getEcolor());
		mSalePricet.setText(SalesVehicle.getInstance()
				.getVehicle().getBase().getQuote() + " "
				+ getString(R.string.text_yuan));
		mVehicleUsedt.setText(SalesVehicle.getInstance().getVehicle()
				.getSales().getProperty());
		mTimeProtecedt.setText(SalesVehicle.getInstance().getVehicle()
				.getCondition().getMaintenance());
		if (SalesVehicle.getInstance().getVehicle().getDocument() != null
				&& SalesVehicle.getInstance().getVehicle().getDocument()
						.getTraffic() != null)
			setDateView(mEnsureTimet, SalesVehicle.getInstance().getVehicle()
					.getDocument().getTraffic());
		if (SalesVehicle.getInstance().getVehicle().getDocument() != null
				&& SalesVehicle.getInstance().getVehicle().getDocument()
						.getInspection() != null)
			setDateView(mYearCheckTimet, SalesVehicle.getInstance()
					.getVehicle().getDocument().getInspection());
		if (SalesVehicle.getInstance().getVehicle().getOption() != null
				&& SalesVehicle.getInstance().getVehicle().getOption()
						.getIcolor() != null)
			mInnerColort.setText(SalesVehicle.getInstance().getVehicle()
					.getOption().getIcolor());
		if (SalesVehicle.getInstance().getVehicle().getCondition() != null
				&& SalesVehicle.getInstance().getVehicle().getCondition()
						.getQuality() != null)
			mHoleColort.setText(SalesVehicle.getInstance().getVehicle()
					.getCondition().getQuality());
		input_mode = INPUT_MODEL_UPDATE;
	}

	private void setDateView(TextView mTextView, String date) {
		// 0000-00-00 is the placeholder that checkSubmitOptional writes for an unset date, so it
		// is shown as an empty field; date must not be null.
		if (date.equals("0000-00-00"))
			mTextView.setText("");
		else
			mTextView.setText(date);
	}

	@Override
	protected void free() {
	}

	private String decodeDate(Intent data) {

		// CommonTool splits the returned date string into year, month and day ints. Joining them
		// does not zero-pad, so {2015, 3, 7} becomes 2015-3-7.
		String date = data.getStringExtra("date");
		int[] ymd = CommonTool.getDateArray(date);

		String result = ymd[0] + "-"
				+ ymd[1] + "-" + ymd[2];
		return result;
	}

	private String decodeText(Intent data) {

		// Returns the entered text as delivered in the data extra, or null if the picker set none.
		return data.getStringExtra("data");
	}

	private String[][] decodeItemSelected(Intent data) {
		// Row 0 holds the items screened by selection status, and row 1 holds the status array
		// itself, which callers keep so the selector can be reopened with the same choice.
		String[][] result = new String[2][];
		String[] items = (String[]) data.getCharSequenceArrayExtra("items");
		String[] status = (String[]) data.getCharSequenceArrayExtra("status");
		String[] resultStrs = EnterDataManager.getInstance().screenItems(items,
				status, true);

		result[0] = resultStrs;
		result[1] = status;
		return result;
	}

	private void initRes(int pos) {
		// Codes beyond inputstatus.length (8 to 11) are ignored, which keeps optional rows out of
		// the required count.
		if (pos < inputstatus.length)
			inputstatus[pos] = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent, as when a picker finishes without setting a result, leaves the form and
		// the vehicle unchanged; resultCode itself is not checked.
		if (data != null) {
			String value;
			switch (requestCode) {
			case REQUEST_MODELNAME:
				initRes(REQUEST_MODELNAME);
				// The model text is rebuilt from the shared vehicle's brand, model and trim names
				// rather than from the returned Intent.
				mModelNamet.setText(SalesVehicle
						.getInstance().getVehicle().getBrand_chs()
						+ " "
						+ SalesVehicle.getInstance().getVehicle()
								.getModel_chs() + " "
						+ SalesVehicle.getInstance().getVehicle()
								.getTrim_chs());
				break;
			case REQUEST_LICENSETIME:
				initRes(REQUEST_LICENSETIME);
				value = decodeDate(data);
				mLicenseTimet.setText(value);
				// Each case creates the bean it writes into when the shared vehicle has none yet,
				// then stores the same value shown in the row.
				if (SalesVehicle.getInstance().getVehicle().getHistory() == null)
					SalesVehicle.getInstance().getVehicle()
							.setHistory(new History());
				SalesVehicle.getInstance().getVehicle().getHistory()
						.setRegister(value);
				break;
			case REQUEST_LICENSEADDR:
				initRes(REQUEST_LICENSEADDR);
				// Single-choice selectors return the picked item first, so [0][0] is the chosen
				// value.
				value = decodeItemSelected(data)[0][0];
				mLicenseAddrt.setText(value);
				licenseaddrStatus = decodeItemSelected(data)[1];
				if (SalesVehicle.getInstance().getVehicle().getBase() == null)
					SalesVehicle.getInstance().getVehicle().setBase(new Base());
				SalesVehicle.getInstance().getVehicle().getBase()
						.setDistrict(value);
				break;
			case REQUEST_DRIVEDKILOS:
				initRes(REQUEST_DRIVEDKILOS);
				value = decodeText(data);
				mDrivedKilost.setText(value + " "
						+ getString(R.string.kilo));
				if (SalesVehicle.getInstance().getVehicle().getHistory() == null)
					SalesVehicle.getInstance().getVehicle()
							.setHistory(new History());
				SalesVehicle.getInstance().getVehicle().getHistory()
						.setKilometre(value);
				break;
			case REQUEST_VEHICLE_COLOR:
				initRes(REQUEST_VEHICLE_COLOR);
				value = decodeItemSelected(data)[0][0];
				mVehicle_colort.setText(value);
				vehicleColorStatus = decodeItemSelected(data)[1];
				if (SalesVehicle.getInstance().getVehicle().getOption() == null)
					SalesVehicle.getInstance().getVehicle()
							.setOption(new Option());
				SalesVehicle.getInstance().getVehicle().getOption()
						.setEcolor(value);
				break;
			case REQUEST_SALEPRICE:
				initRes(REQUEST_SALEPRICE);
				value = decodeText(data);
				float f = (float) (Integer.parseInt(value)) / 10000;
				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMaximumFractionDigits(2);
				// The entered number is shown with the yuan label and stored unchanged as the
				// quote.
				mSalePricet.setText(value + " "
						+ getString(R.string.text_yuan));
				if (SalesVehicle.getInstance().getVehicle().getBase() == null)
					SalesVehicle.getInstance().getVehicle().setBase(new Base());
				SalesVehicle.getInstance().getVehicle().getBase().setQuote(value);
				break;
			case REQUEST_VEHICLEUSED:
				initRes(REQUEST_VEHICLEUSED);
				value = decodeItemSelected(data)[0][0];
				mVehicleUsedt.setText(value);
				vehicleusedStatus = decodeItemSelected(data)[1];
				if (SalesVehicle.getInstance().getVehicle().getSales() == null)
					SalesVehicle.getInstance().getVehicle()
							.setSales(new Sales());
				SalesVehicle.getInstance().getVehicle().getSales()
						.setProperty(value);
				break;
			case REQUEST_TIMEPROTECED:
				initRes(REQUEST_TIMEPROTECED);
				value = decodeItemSelected(data)[0][0];
				mTimeProtecedt.setText(value);
				timeprotecedStatus = decodeItemSelected(data)[1];
				if (SalesVehicle.getInstance().getVehicle().getCondition() == null)
					SalesVehicle.getInstance().getVehicle()
							.setCondition(new Condition());
				SalesVehicle.getInstance().getVehicle().getCondition()
						.setMaintenance(value);
				break;
			// Document dates and the two colour rows are optional, so these cases do not call
			// initRes.
			case REQUEST_ENSURETIME:
				value = decodeDate(data);
				mEnsureTimet.setText(value);
				if (SalesVehicle.getInstance().getVehicle().getDocument() == null)
					SalesVehicle.getInstance().getVehicle()
							.setDocument(new Document());
				SalesVehicle.getInstance().getVehicle().getDocument()
						.setTraffic(value);
				break;
			case REQUEST_YEARCHECKTIME:
				value = decodeDate(data);
				mYearCheckTimet.setText(value);
				if (SalesVehicle.getInstance().getVehicle().getDocument() == null)
					SalesVehicle.getInstance().getVehicle()
							.setDocument(new Document());
				SalesVehicle.getInstance().getVehicle().getDocument()
						.setInspection(value);
				break;
			case REQUEST_INNERCOLOR:
				value = decodeItemSelected(data)[0][0];
				mInnerColort.setText(value);
				innercolorStatus = decodeItemSelected(data)[1];
				if (SalesVehicle.getInstance().getVehicle().getOption() == null)
					SalesVehicle.getInstance().getVehicle()
							.setOption(new Option());
				SalesVehicle.getInstance().getVehicle().getOption()
						.setIcolor(value);
				break;
			case REQUEST_HOLECOLOR:
				value = decodeItemSelected(data)[0][0];
				mHoleColort.setText(value);
				holecolorStatus = decodeItemSelected(data)[1];
				if (SalesVehicle.getInstance().getVehicle().getCondition() == null)
					SalesVehicle.getInstance().getVehicle()
							.setCondition(new Condition());
				SalesVehicle.getInstance().getVehicle().getCondition()
						.setQuality(value);
				break;
			}
			// super.onActivityResult is reached only when data was non-null.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
