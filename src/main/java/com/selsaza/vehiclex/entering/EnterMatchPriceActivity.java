/*
 * Reads four price fields, checks that each non-empty one is a number, stores them in a new Price
 * on the shared vehicle and opens the confirmation step. If any filled field fails the check, a
 * toast is shown and nothing is stored.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.bean.Price;
import com.selsaza.vehiclex.tools.CommonTool;

public class EnterMatchPriceActivity extends StepActivity {

	private EditText edt_invoice;
	private EditText edt_owner;
	private EditText edt_evaluate;
	private EditText edt_agency;

	private TextView btn_return;
	private TextView top_contiune;
	private TextView bottom_continue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createContent() {
		dataSource = EnterDataManager.getInstance();
		stepName = "price";
		setStepActivity(this);

		setContentView(R.layout.activity_et_price);
	}

	// 1.find views
	@Override
	protected void findViews() {
		btn_return = (TextView) findViewById(R.id.back);
		top_contiune = (TextView) findViewById(R.id.action);
		bottom_continue = (TextView) findViewById(R.id.btn_continue);
		edt_invoice = (EditText) findViewById(R.id.edit_price_car_bill);
		edt_owner = (EditText) findViewById(R.id.edit_price_car_ownner);
		edt_evaluate = (EditText) findViewById(R.id.edit_price_car_evalidate);
		edt_agency = (EditText) findViewById(R.id.edit_agency_fee);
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
	}

	// 3.init data
	@Override
	protected void initData() {
	}

	// 4.free the memory
	@Override
	protected void free() {

	}

	private void continueOpr() {

		// Each clause passes when its field is empty or validateNumber accepts it, e.g. agency ""
		// and evaluate "12" pass if "12" validates; one rejected non-empty field sends control to
		// the toast.
		if (!(edt_agency.getText().toString().length() > 0 && !CommonTool
				.validateNumber(edt_agency.getText().toString()))
				&& !(edt_evaluate.getText().toString().length() > 0 && !CommonTool
						.validateNumber(edt_evaluate.getText().toString()))
				&& !(edt_invoice.getText().toString().length() > 0 && !CommonTool
						.validateNumber(edt_invoice.getText().toString()))
				&& !(edt_owner.getText().toString().length() > 0 && !CommonTool
						.validateNumber(edt_owner.getText().toString()))) {
			// A new Price replaces any earlier one on each valid continue, and empty fields are
			// stored as null rather than as empty strings.
			EnterDataManager.getInstance().getVehicle().setPrice(new Price());
			EnterDataManager
					.getInstance()
					.getVehicle()
					.getPrice()
					.setAgency(
							edt_agency.getText().toString().length() > 0 ? edt_agency
									.getText().toString() : null);
			EnterDataManager
					.getInstance()
					.getVehicle()
					.getPrice()
					.setEvaluate(
							edt_evaluate.getText().toString().length() > 0 ? edt_evaluate
									.getText().toString() : null);
			EnterDataManager
					.getInstance()
					.getVehicle()
					.getPrice()
					.setInvoice(
							edt_invoice.getText().toString().length() > 0 ? edt_invoice
									.getText().toString() : null);
			EnterDataManager
					.getInstance()
					.getVehicle()
					.getPrice()
					.setOwner(
							edt_owner.getText().toString().length() > 0 ? edt_owner
									.getText().toString() : null);

			// Unlike the other steps, this one starts the activity itself after handing the intent
			// to fetchList.
			Intent intent = new Intent(this, EnterMatchConfimActivity.class);
			EnterDataManager.getInstance().putActivity("price", this);
			EnterDataManager.getInstance().fetchList("vehicle_info_confirm",
					null, intent);
			startActivity(intent);
		} else {
			CommonTool.showToast(this, getString(R.string.please_input_number));
		}
	}
}
