/*
 * Collects a vehicle's main sales fields (model, registration date, district, mileage, body
 * colour, price, usage, maintenance, insurance and inspection dates, interior colour, quality)
 * into the vehicle held by the SalesVehicle singleton. Each row click opens a picker (date,
 * numeric text, or single-choice list through EnterDataManager) under a request code.
 * onActivityResult routes the returned value by that code into the row's TextView and the matching
 * sub-bean, creating the bean when it is null. initData picks add or update mode from the intent,
 * and in add mode codes 0–7 must each have returned before saving. Save registers a DataManager
 * success callback and then calls fetchList; on success it opens the description screen and
 * switches to update mode.
 */
package com.selsaza.vehiclex.sence.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.DataManager;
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

public class SalesInfosMainV2ActivityCopy1 extends StepActivity {
	/**
	 * Request codes double as indexes into inputstatus. Codes 0–7 are the required fields that
	 * fill its eight slots. Codes 8–11 are past its end and never call initRes, so those four
	 * fields stay optional.
	 */
	public final static int REQUEST_MODELNAME = 0;
	public final static int REQUEST_LICENSETIME = 1;
	public final static int REQUEST_LICENSEADDR = 2;
	public final static int REQUEST_DRIVEDKILOS = 3;
	public final static int REQUEST_VEHICLE_COLOR = 4;
	public final static int REQUEST_SALEPRICE = 5;
	public final static int REQUEST_VEHICLEUSED = 6;
	public final static int REQUEST_TIMEPROTECED = 7;
	public final static int REQUEST_ENSURETIME = 8;
	public final static int REQUEST_YEARCHECKTIME = 9;
	public final static int REQUEST_INNERCOLOR = 10;
	public final static int REQUEST_HOLECOLOR = 11;
	// 按钮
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

	private TextView mBtnReturn;
	private TextView mBtnVehicles;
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
	// 时间变量
	private String min_time = "19900101";
	private String max_time;
	private String current_date;

	// 输入状态
	private boolean[] inputstatus;
	private TextView mNextStepSave;

	// 来自本页面内部的标识 (关于输入的是新数据、修改的老数据、还是浏览的老数据时的标记)
	public static final int INPUT_MODEL_ADD = 10; // 新建模式
	public static final int INPUT_MODEL_UPDATE = 20; // 更新模式

	// 发起请求时提供的标识 (关于源头activity)
	public static final String INPUT_MODEL = "input_model";
	public static final int INPUT_MODEL_BROWSE = 30; // 浏览模式
	public static final int INPUT_MODEL_VINMATCH = 40; // vin跳转

	public static final String HAS_BRAND_INFO = "has_brand_info";

	/**
	 * Chooses which request save sends: ADD sends "sales_infos_main" after the completeness check,
	 * UPDATE sends "sales_infos_main_update" with the vid.
	 */
	private int input_mode;

	// selector list
	private String[] licenseaddrStatus;
	private String[] vehicleColorStatus;
	private String[] vehicleusedStatus;
	private String[] timeprotecedStatus;
	private String[] innercolorStatus;
	private String[] holecolorStatus;

	// 关于本页面的基本设置
	@Override
	public void createContent() {
		// stepName matches the key passed to putActivity and fetchList for this screen.
		dataSource = SalesVehicle.getInstance();
		stepName = "sales_infos_main";
		this.setStepActivity(this);
		setContentView(R.layout.sence_sale_infos_main_v2);

	}

	/**
	 * Wires every row to its picker under the request code that onActivityResult later switches
	 * on.
	 */
	@Override
	protected void setListener() {
		mBtnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mModelName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The callback is registered before fetchList runs, so the brand-match screen
				// opens only after the "sales_match_brand" list has been fetched.
				DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						Intent intent = new Intent(SalesInfosMainV2ActivityCopy1.this, SalesMatchBrandActivity.class);
						startActivityForResult(intent, REQUEST_MODELNAME);
					}
				});
				// Registers this screen under its step key before the request, the same order used
				// by the save button.
				SalesVehicle.getInstance().putActivity("sales_infos_main", SalesInfosMainV2ActivityCopy1.this);
				SalesVehicle.getInstance().fetchList("sales_match_brand", null, null);
			}
		});
		mLicenseTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dataPicker(REQUEST_LICENSETIME, getString(R.string.up_licence_time));
			}
		});

		mLicenseAddr.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Single-choice list loaded under the "district" key. Only element 0 of the
				// screened result is used later.
				EnterDataManager.getInstance().startForResult2SelectItem(SalesInfosMainV2ActivityCopy1.this, REQUEST_LICENSEADDR, "district", EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
						getResources().getString(R.string.license_addr), licenseaddrStatus);
			}
		});
		mDrivedKilos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mileage comes from the numeric text picker and is stored as the raw entered
				// string.
				textPicker(REQUEST_DRIVEDKILOS, getString(R.string.drived_kilos));
			}
		});

		mVehicle_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(SalesInfosMainV2ActivityCopy1.this, REQUEST_VEHICLE_COLOR, "ecolor", EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
						getResources().getString(R.string.vehicle_body_color), vehicleColorStatus);
			}
		});
		mSalePrice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textPicker(REQUEST_SALEPRICE, getString(R.string.sale_price));
			}
		});

		mVehicleUsed.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(SalesInfosMainV2ActivityCopy1.this, REQUEST_VEHICLEUSED, "property", EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
						getResources().getString(R.string.vehicle_used), vehicleusedStatus);
			}
		});
		mTimeProteced.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(SalesInfosMainV2ActivityCopy1.this, REQUEST_TIMEPROTECED, "maintenance", EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
						getResources().getString(R.string.time_proteced), timeprotecedStatus);
			}
		});
		mEnsureTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dataPicker(REQUEST_ENSURETIME, getString(R.string.ensure_time));
			}
		});
		mYearCheckTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dataPicker(REQUEST_YEARCHECKTIME, getString(R.string.year_check_time));
			}
		});
		mInnerColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(SalesInfosMainV2ActivityCopy1.this, REQUEST_INNERCOLOR, "icolor", EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
						getResources().getString(R.string.vehicle_inner_color), innercolorStatus);
			}
		});
		mHoleColor.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(SalesInfosMainV2ActivityCopy1.this, REQUEST_HOLECOLOR, "quality", EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
						getResources().getString(R.string.hole_color), holecolorStatus);
			}
		});
		// Save: the order is register the success callback, register this activity, then start the
		// request. The request is skipped in add mode when a required field is missing.
		mNextStepSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						// 新建模式下从返回结果中取得vid
						if (input_mode == INPUT_MODEL_ADD) {
							// A new record gets its vid from the JSON object stored under
							// "sales_infos_main" in existingList, so later steps and updates can
							// address it.
							SalesVehicle.getInstance().getVehicle()
									.setVid(SalesVehicle.getInstance().existingList.optJSONObject("sales_infos_main").optString("vid"));
						}
						Intent intent = new Intent(SalesInfosMainV2ActivityCopy1.this, SalesVehicleDescriptionV2Activity.class);
						if (input_mode == INPUT_MODEL_UPDATE) {
							intent.putExtra(INPUT_MODEL, INPUT_MODEL_UPDATE);
						}
						intent.putExtra("vid", SalesVehicle.getInstance().getVehicle().getVid());
						startActivity(intent);
						// Switching to update after navigating means that pressing save again
						// after returning sends an update with the stored vid instead of creating
						// a second record.
						input_mode = INPUT_MODEL_UPDATE;
					}
				});
				SalesVehicle.getInstance().putActivity("sales_infos_main", SalesInfosMainV2ActivityCopy1.this);
				// vin匹配模式按INPUT_MODEL_ADD处理, 浏览模式按INPUT_MODEL_UPDATE处理

				if (input_mode == INPUT_MODEL_ADD) { // 需检查输入完整性
					// If any of the eight flags is false, only the toast is shown: no request is
					// sent and no navigation happens.
					if (checkSubmitNeeded()) {
						checkSubmitOptional();
						SalesVehicle.getInstance().fetchList("sales_infos_main", null, null);
					} else {
						Toast.makeText(SalesInfosMainV2ActivityCopy1.this, getString(R.string.input_all_needed_item), Toast.LENGTH_SHORT).show();// 输入不完整错误信息
					}
				} else if (input_mode == INPUT_MODEL_UPDATE) { // 免去检查
					// Update mode skips the completeness check but still fills the optional
					// placeholders, then sends the vid in the Bundle.
					checkSubmitOptional();
					Bundle b = new Bundle();
					b.putString("vid", SalesVehicle.getInstance().getVehicle().getVid());
					SalesVehicle.getInstance().fetchList("sales_infos_main_update", b, null);
				}

			}
		});
	}

	/**
	 * Stops at the first unset flag. For example, with only price (slot 5) unset, the loop sets
	 * false at i = 5 and breaks.
	 */
	private boolean checkSubmitNeeded() {
		boolean result = true;
		for (int i = 0; i < inputstatus.length; i++) {
			if (!inputstatus[i]) {
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Guarantees the optional fields are non-null before submitting. Missing dates become
	 * "0000-00-00" and missing interior colour and quality become "". Any missing Document, Option
	 * or Condition bean is created first, and values the user already entered are kept.
	 */
	private void checkSubmitOptional() {
		// 可选字段 检查
		if (SalesVehicle.getInstance().getVehicle().getDocument() == null) {
			SalesVehicle.getInstance().getVehicle().setDocument(new Document());
			SalesVehicle.getInstance().getVehicle().getDocument().setTraffic("0000-00-00");
			SalesVehicle.getInstance().getVehicle().getDocument().setInspection("0000-00-00");
		} else {
			// document != null
			if (SalesVehicle.getInstance().getVehicle().getDocument().getTraffic() == null) {
				SalesVehicle.getInstance().getVehicle().getDocument().setTraffic("0000-00-00");
			}
			if (SalesVehicle.getInstance().getVehicle().getDocument().getInspection() == null) {
				SalesVehicle.getInstance().getVehicle().getDocument().setInspection("0000-00-00");
			}
		}
		// option 或 condition 为 空
		if (SalesVehicle.getInstance().getVehicle().getOption() == null) {
			SalesVehicle.getInstance().getVehicle().setOption(new Option());
			SalesVehicle.getInstance().getVehicle().getOption().setIcolor("");
		} else {
			if (SalesVehicle.getInstance().getVehicle().getOption().getIcolor() == null)
				SalesVehicle.getInstance().getVehicle().getOption().setIcolor("");
		}
		if (SalesVehicle.getInstance().getVehicle().getCondition() == null) {
			SalesVehicle.getInstance().getVehicle().setCondition(new Condition());
			SalesVehicle.getInstance().getVehicle().getCondition().setQuality("");
		} else {
			if (SalesVehicle.getInstance().getVehicle().getCondition().getQuality() == null)
				SalesVehicle.getInstance().getVehicle().getCondition().setQuality("");
		}
	}

	/**
	 * Opens the date picker bounded by min_time and max_time and starting at today. The picked
	 * value comes back in the "date" extra and is read by decodeDate.
	 */
	private void dataPicker(int request, String title) {
		Intent intent = new Intent();
		intent.setClass(SalesInfosMainV2ActivityCopy1.this, GPDataPickerActivity.class);
		intent.putExtra("mMaxDate", max_time);
		intent.putExtra("mMinDate", min_time);
		intent.putExtra("date", current_date);
		intent.putExtra("title", title);
		startActivityForResult(intent, request);
	}

	/**
	 * Numeric, single-line text entry whose hint and title are both the field label. The result
	 * comes back in the "data" extra and is read by decodeText.
	 */
	private void textPicker(int request, String title) {
		Intent it = new Intent(SalesInfosMainV2ActivityCopy1.this, GPGetStringActivity.class);
		it.putExtra("hint", title);
		it.putExtra("title", title);
		it.putExtra("model", GPGetStringActivity.MODEL_NUMBER);
		it.putExtra("style", GPGetStringActivity.STYLE_LINE);
		startActivityForResult(it, request);
	}

	/**
	 * Each row layout is the click target, and its txt_ counterpart displays the chosen value.
	 */
	@Override
	protected void findViews() {

		mBtnReturn = (TextView) findViewById(R.id.back);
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

	/**
	 * getIntExtra defaults to ADD, so a caller that sends no mode starts an empty add form with
	 * all eight flags false.
	 */
	@Override
	protected void initData() {
		// 初始化输入状态源
		if (getIntent().getIntExtra(INPUT_MODEL, INPUT_MODEL_ADD) == INPUT_MODEL_ADD) {
			inputstatus = new boolean[8];
			input_mode = INPUT_MODEL_ADD;
		} else if (getIntent().getIntExtra(INPUT_MODEL, INPUT_MODEL_ADD) == INPUT_MODEL_UPDATE) {
			initNoInputStatus();
		} else if (getIntent().getIntExtra(INPUT_MODEL, INPUT_MODEL_ADD) == INPUT_MODEL_BROWSE) {
			initNoInputStatus();
			// Browse mode fills every row from the existing vehicle; invalidateContent then sets
			// input_mode to UPDATE.
			invalidateContent();
		} else if (getIntent().getIntExtra(INPUT_MODEL, INPUT_MODEL_ADD) == INPUT_MODEL_VINMATCH) {
			// VIN match arrives with brand, model and trim already set on the vehicle, so the
			// model row is filled and slot 0 is marked. Seven required fields remain.
			inputstatus = new boolean[8];
			input_mode = INPUT_MODEL_ADD;
			mModelNamet.setText(SalesVehicle.getInstance().getVehicle().getBrand_chs() + " " + SalesVehicle.getInstance().getVehicle().getModel_chs()
					+ " " + SalesVehicle.getInstance().getVehicle().getTrim_chs());
			initRes(REQUEST_MODELNAME);
		}
		// Calendar.MONTH is zero-based, hence the +1; for example, March gives 2 + 1 = 3. Both
		// current_date and max_time are today, so the picker opens on today and allows no later
		// day.
		current_date = CommonTool.getDateString(new int[] { Calendar.getInstance().get(Calendar.YEAR),
				(Calendar.getInstance().get(Calendar.MONTH) + 1), Calendar.getInstance().get(Calendar.DAY_OF_MONTH) });
		max_time = CommonTool.getDateString(new int[] { Calendar.getInstance().get(Calendar.YEAR), (Calendar.getInstance().get(Calendar.MONTH) + 1),
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH) });
	}

	/**
	 * Marks every required field as done, so update and browse never block saving on the
	 * completeness check.
	 */
	private void initNoInputStatus() {
		inputstatus = new boolean[8];
		input_mode = INPUT_MODEL_UPDATE;
		for (int i = 0; i < 8; i++) {
			inputstatus[i] = true;
		}
	}

	/**
	 * Shows the existing vehicle. The first eight rows are read directly from History, Base,
	 * Option, Sales and Condition. The last four rows are filled only when both the bean and the
	 * value are non-null, matching the fields that checkSubmitOptional may fill with placeholders.
	 */
	private void invalidateContent() { // TODO 这里有很多可能会为空的现在没处理
		mModelNamet.setText(SalesVehicle.getInstance().getVehicle().getBrand_chs() + " " + SalesVehicle.getInstance().getVehicle().getModel_chs() + " "
				+ SalesVehicle.getInstance().getVehicle().getTrim_chs());
		setDateView(mLicenseTimet, SalesVehicle.getInstance().getVehicle().getHistory().getRegister());
		mLicenseAddrt.setText(SalesVehicle.getInstance().getVehicle().getBase().getDistrict());
		mDrivedKilost.setText((SalesVehicle.getInstance().getVehicle().getHistory().getKilometre()) + " " + getString(R.string.kilo));
		mVehicle_colort.setText(SalesVehicle.getInstance().getVehicle().getOption().getEcolor());
		mSalePricet.setText((SalesVehicle.getInstance().getVehicle().getBase().getQuote()) + " " + getString(R.string.text_yuan));
		mVehicleUsedt.setText(SalesVehicle.getInstance().getVehicle().getSales().getProperty());
		mTimeProtecedt.setText(SalesVehicle.getInstance().getVehicle().getCondition().getMaintenance());
		if (SalesVehicle.getInstance().getVehicle().getDocument() != null && SalesVehicle.getInstance().getVehicle().getDocument().getTraffic() != null) {
			setDateView(mEnsureTimet, SalesVehicle.getInstance().getVehicle().getDocument().getTraffic());
		}
		if (SalesVehicle.getInstance().getVehicle().getDocument() != null && SalesVehicle.getInstance().getVehicle().getDocument().getInspection() != null) {
			setDateView(mYearCheckTimet, SalesVehicle.getInstance().getVehicle().getDocument().getInspection());
		}
		if (SalesVehicle.getInstance().getVehicle().getOption() != null && SalesVehicle.getInstance().getVehicle().getOption().getIcolor() != null) {
			mInnerColort.setText(SalesVehicle.getInstance().getVehicle().getOption().getIcolor());
		}
		if (SalesVehicle.getInstance().getVehicle().getCondition() != null && SalesVehicle.getInstance().getVehicle().getCondition().getQuality() != null) {
			mHoleColort.setText(SalesVehicle.getInstance().getVehicle().getCondition().getQuality());
		}
		input_mode = INPUT_MODEL_UPDATE;
	}

	/**
	 * Shows the "0000-00-00" placeholder as a blank row. date must not be null, because equals is
	 * called on it.
	 */
	private void setDateView(TextView mTextView, String date) {
		if (date.equals("0000-00-00")) {
			mTextView.setText("");
		} else {
			mTextView.setText(date);
		}
	}

	@Override
	protected void free() {
		// Nothing to free
	}

	/**
	 * Splits the picker's date with CommonTool.getDateArray and joins the parts with hyphens
	 * without zero padding. For example, {year, 3, 7} becomes "year-3-7". This string is both
	 * displayed and stored.
	 */
	private String decodeDate(Intent data) {
		String date = data.getStringExtra("date");
		int[] ymd = CommonTool.getDateArray(date);
		return ymd[0] + "-" + ymd[1] + "-" + ymd[2];
	}

	private String decodeText(Intent data) {
		return data.getStringExtra("data");
	}

	/**
	 * Returns the items screened by EnterDataManager in slot 0 and the raw status array in slot 1.
	 * For the single-choice lists used here, callers take [0][0] as the chosen value.
	 */
	private String[][] decodeItemSelected(Intent data) {
		String[][] result = new String[2][];
		String[] items = (String[]) data.getCharSequenceArrayExtra("items");
		String[] status = (String[]) data.getCharSequenceArrayExtra("status");
		String[] resultStrs = EnterDataManager.getInstance().screenItems(items, status, true);
		result[0] = resultStrs;
		result[1] = status;
		return result;
	}

	/**
	 * Ignores codes at or past the array length, so optional codes 8–11 could call it without
	 * effect.
	 */
	private void initRes(int pos) {
		if (pos < inputstatus.length)
			inputstatus[pos] = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked: any non-null data is applied. A null intent leaves
		// fields and flags unchanged and skips the super call.
		if (data != null) {
			String tempstr;
			switch (requestCode) {
			// The model text is rebuilt from the brand, model and trim names already on the shared
			// vehicle, not from data.
			case REQUEST_MODELNAME:
				initRes(REQUEST_MODELNAME);
				mModelNamet.setText(SalesVehicle.getInstance().getVehicle().getBrand_chs() + " " + SalesVehicle.getInstance().getVehicle().getModel_chs()
						+ " " + SalesVehicle.getInstance().getVehicle().getTrim_chs());
				break;
			case REQUEST_LICENSETIME:
				initRes(REQUEST_LICENSETIME);
				tempstr = decodeDate(data);
				mLicenseTimet.setText(tempstr);
				if (SalesVehicle.getInstance().getVehicle().getHistory() == null) {
					SalesVehicle.getInstance().getVehicle().setHistory(new History());
				}
				SalesVehicle.getInstance().getVehicle().getHistory().setRegister(tempstr);
				break;
			case REQUEST_LICENSEADDR:
				initRes(REQUEST_LICENSEADDR);
				tempstr = decodeItemSelected(data)[0][0];
				mLicenseAddrt.setText(tempstr);
				licenseaddrStatus = decodeItemSelected(data)[1];
				if (SalesVehicle.getInstance().getVehicle().getBase() == null) {
					SalesVehicle.getInstance().getVehicle().setBase(new Base());
				}
				SalesVehicle.getInstance().getVehicle().getBase().setDistrict(tempstr);
				break;
			case REQUEST_DRIVEDKILOS:
				initRes(REQUEST_DRIVEDKILOS);
				tempstr = decodeText(data);
				mDrivedKilost.setText(tempstr + " " + getString(R.string.kilo));
				if (SalesVehicle.getInstance().getVehicle().getHistory() == null) {
					SalesVehicle.getInstance().getVehicle().setHistory(new History());
				}
				SalesVehicle.getInstance().getVehicle().getHistory().setKilometre(tempstr);
				break;
			case REQUEST_VEHICLE_COLOR:
				initRes(REQUEST_VEHICLE_COLOR);
				tempstr = decodeItemSelected(data)[0][0];
				mVehicle_colort.setText(tempstr);
				vehicleColorStatus = decodeItemSelected(data)[1];
				if (SalesVehicle.getInstance().getVehicle().getOption() == null) {
					SalesVehicle.getInstance().getVehicle().setOption(new Option());
				}
				SalesVehicle.getInstance().getVehicle().getOption().setEcolor(tempstr);
				break;
			case REQUEST_SALEPRICE:
				initRes(REQUEST_SALEPRICE);
				tempstr = decodeText(data);
				float baseprice = Integer.parseInt(tempstr) / 10000f;
				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMaximumFractionDigits(2);
				// The displayed and stored quote is the raw entered text, shown with the yuan
				// suffix.
				mSalePricet.setText(tempstr + " " + getString(R.string.text_yuan));
				if (SalesVehicle.getInstance().getVehicle().getBase() == null) {
					SalesVehicle.getInstance().getVehicle().setBase(new Base());
				}
				SalesVehicle.getInstance().getVehicle().getBase().setQuote(tempstr);
				break;
			case REQUEST_VEHICLEUSED:
				initRes(REQUEST_VEHICLEUSED);
				tempstr = decodeItemSelected(data)[0][0];
				mVehicleUsedt.setText(tempstr);
				vehicleusedStatus = decodeItemSelected(data)[1];
				if (SalesVehicle.getInstance().getVehicle().getSales() == null) {
					SalesVehicle.getInstance().getVehicle().setSales(new Sales());
				}
				SalesVehicle.getInstance().getVehicle().getSales().setProperty(tempstr);
				break;
			case REQUEST_TIMEPROTECED:
				initRes(REQUEST_TIMEPROTECED);
				tempstr = decodeItemSelected(data)[0][0];
				mTimeProtecedt.setText(tempstr);
				timeprotecedStatus = decodeItemSelected(data)[1];
				if (SalesVehicle.getInstance().getVehicle().getCondition() == null) {
					SalesVehicle.getInstance().getVehicle().setCondition(new Condition());
				}
				SalesVehicle.getInstance().getVehicle().getCondition().setMaintenance(tempstr);
				break;
			// Codes 8–11 leave inputstatus untouched because these fields are optional;
			// checkSubmitOptional fills them in when they are left empty.
			case REQUEST_ENSURETIME:
				tempstr = decodeDate(data);
				mEnsureTimet.setText(tempstr);
				if (SalesVehicle.getInstance().getVehicle().getDocument() == null) {
					SalesVehicle.getInstance().getVehicle().setDocument(new Document());
				}
				SalesVehicle.getInstance().getVehicle().getDocument().setTraffic(tempstr);
				break;
			case REQUEST_YEARCHECKTIME:
				tempstr = decodeDate(data);
				mYearCheckTimet.setText(tempstr);
				if (SalesVehicle.getInstance().getVehicle().getDocument() == null) {
					SalesVehicle.getInstance().getVehicle().setDocument(new Document());
				}
				SalesVehicle.getInstance().getVehicle().getDocument().setInspection(tempstr);
				break;
			case REQUEST_INNERCOLOR:
				tempstr = decodeItemSelected(data)[0][0];
				mInnerColort.setText(tempstr);
				innercolorStatus = decodeItemSelected(data)[1];
				if (SalesVehicle.getInstance().getVehicle().getOption() == null) {
					SalesVehicle.getInstance().getVehicle().setOption(new Option());
				}
				SalesVehicle.getInstance().getVehicle().getOption().setIcolor(tempstr);
				break;
			case REQUEST_HOLECOLOR:
				tempstr = decodeItemSelected(data)[0][0];
				mHoleColort.setText(tempstr);
				holecolorStatus = decodeItemSelected(data)[1];
				if (SalesVehicle.getInstance().getVehicle().getCondition() == null) {
					SalesVehicle.getInstance().getVehicle().setCondition(new Condition());
				}
				SalesVehicle.getInstance().getVehicle().getCondition().setQuality(tempstr);
				break;
			}
			// Reached only when data is non-null, after the shared vehicle has been updated.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
