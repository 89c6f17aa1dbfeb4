/*
 * Collects the optional colour and equipment choices for the shared vehicle held by
 * EnterDataManager, then moves on to the history step. Each of the three rows opens a selection
 * screen through startForResult2SelectItem with its own request code and list key.
 * onActivityResult filters what comes back with screenItems, writes the result into the vehicle's
 * Option and shows it on the row's label. The returned status array is kept and passed back the
 * next time that picker opens. initData installs a fresh Option, so choices only live for this
 * screen's lifetime.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.bean.Option;

public class EnterMatchOptionActivity extends StepActivity {

	/**
	 * Request codes tell onActivityResult which picker returned; each must stay distinct and match
	 * the value passed to startForResult2SelectItem.
	 */
	public static final int REQUEST_VEHICLE_COLOR = 0;
	public static final int REQUEST_VEHICLE_INNER_COLOR = 1;
	public static final int REQUEST_MAIN_EQUIP = 2;
	private TextView btn_return;
	private TextView top_contiune;
	private TextView bottom_continue;
	private RelativeLayout layout_vehicle_color;
	private RelativeLayout layout_inner_color;
	private RelativeLayout layout_main_equip;
	private TextView txt_vehicleColor;
	private TextView txt_innerColor;
	private TextView txt_mainEquip;
	/**
	 * Status arrays from the last accepted picker result, handed back to the picker when its row
	 * is tapped again; set to null when a choice comes back empty.
	 */
	private String[] vehicleStatus;
	private String[] innerStatus;
	private String[] equipStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createContent() {
		dataSource = EnterDataManager.getInstance();
		stepName = "option";
		setStepActivity(this);

		setContentView(R.layout.activity_et_option_info);
	}

	// 1.find views
	@Override
	protected void findViews() {
		btn_return = (TextView) findViewById(R.id.back);
		top_contiune = (TextView) findViewById(R.id.action);
		bottom_continue = (TextView) findViewById(R.id.btn_continue);
		layout_vehicle_color = (RelativeLayout) findViewById(R.id.layout_about_license);
		layout_inner_color = (RelativeLayout) findViewById(R.id.layout_paid_tax);
		layout_main_equip = (RelativeLayout) findViewById(R.id.layout_taffic_insure);
		txt_vehicleColor = (TextView) findViewById(R.id.txt_about_license);
		txt_innerColor = (TextView) findViewById(R.id.txt_paid_tax);
		txt_mainEquip = (TextView) findViewById(R.id.txt_traffic_insure);
	}

	// 2.set Listener
	@Override
	protected void setListener() {
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		top_contiune.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				continueOpr();
			}
		});

		bottom_continue.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				continueOpr();
			}
		});

		layout_vehicle_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Body colour uses the "ecolor" list in single-selection style, so only the first
				// screened item is ever stored.
				EnterDataManager.getInstance().startForResult2SelectItem(
						EnterMatchOptionActivity.this,
						REQUEST_VEHICLE_COLOR,
						"ecolor",
						EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
						getResources().getString(
								R.string.vehicle_body_color), vehicleStatus);
			}
		});

		layout_inner_color.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(
						EnterMatchOptionActivity.this,
						REQUEST_VEHICLE_INNER_COLOR,
						"icolor",
						EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE,
						getResources().getString(
								R.string.vehicle_inner_color), innerStatus);
			}
		});

		layout_main_equip.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Equipment uses multiple-selection style, so the whole screened array is stored
				// and later joined for display.
				EnterDataManager.getInstance().startForResult2SelectItem(
						EnterMatchOptionActivity.this,
						REQUEST_MAIN_EQUIP,
						"equip",
						EnterBaseInfoSelectActivity.SELECTED_STYLE_MULTIPLE,
						getResources().getString(
								R.string.main_equipe), equipStatus);
			}
		});

	}

	// 3.init data
	@Override
	protected void initData() {
		// Replaces any Option already on the shared vehicle, so selections made before this screen
		// initialises are dropped.
		EnterDataManager.getInstance().getVehicle().setOption(new Option());

	}

	// 4.free the memory
	@Override
	protected void free() {

	}

	/**
	 * Registers this screen under "option" and hands the history intent to fetchList; this method
	 * itself never calls startActivity.
	 */
	private void continueOpr() {

		Intent intent = new Intent(this, EnterMatchHistoryActivity.class);
		EnterDataManager.getInstance().putActivity("option", this);
		EnterDataManager.getInstance().fetchList("history", null,
				intent);

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the presence of a result Intent is checked; resultCode is not examined, and a null
		// Intent leaves all state unchanged.
		if (data != null) {
			String[] items = (String[]) data.getCharSequenceArrayExtra("items");
			String[] status = (String[]) data.getCharSequenceArrayExtra("status");
			String[] resultStrs;
			switch (requestCode) {
			case REQUEST_VEHICLE_COLOR:
				// The true flag is passed for the single-choice lists; only element 0 of the
				// screened result is used.
				resultStrs = EnterDataManager.getInstance().screenItems(items,
						status, true);
				if (resultStrs.length > 0) {
					EnterDataManager.getInstance().getVehicle().getOption()
							.setEcolor(resultStrs[0]);
					vehicleStatus = status;
					txt_vehicleColor.setText(resultStrs[0]);
				}else{
					EnterDataManager.getInstance().getVehicle().getOption()
					.setEcolor(null);
					vehicleStatus = null;
					txt_vehicleColor.setText(getString(R.string.not_assign));
				}
				break;
			case REQUEST_VEHICLE_INNER_COLOR:
				resultStrs = EnterDataManager.getInstance().screenItems(items,
						status, true);
				if (resultStrs.length > 0) {
					EnterDataManager.getInstance().getVehicle().getOption()
							.setIcolor(resultStrs[0]);
					innerStatus = status;
					txt_innerColor.setText(resultStrs[0]);
				}else{
					EnterDataManager.getInstance().getVehicle().getOption()
					.setIcolor(null);
					innerStatus = null;
					txt_innerColor.setText(getString(R.string.not_assign));
				}
				break;
			case REQUEST_MAIN_EQUIP:
				// The false flag is passed for the multi-choice equipment list, whose full result
				// is kept.
				resultStrs = EnterDataManager.getInstance().screenItems(items,
						status, false);
				if (resultStrs.length > 0) {
					EnterDataManager.getInstance().getVehicle().getOption()
							.setEquip(resultStrs);
					// Joins the picks with commas and no trailing separator, e.g. ["A","B","C"]
					// becomes "A,B,C".
					StringBuilder sb = new StringBuilder();
					for (int i = 0; i < resultStrs.length; i++) {
						sb.append(resultStrs[i]);
						if (i != resultStrs.length - 1)
							sb.append(",");
					}
					txt_mainEquip.setText(sb);
					if (resultStrs.length==0){
						txt_mainEquip.setText(R.string.not_assign);
					}
					equipStatus = status;
				}else{
					EnterDataManager.getInstance().getVehicle().getOption()
					.setEquip(null);
					equipStatus = null;
					txt_mainEquip.setText(R.string.not_assign);
				}
				break;
			}
		}
	}
}
