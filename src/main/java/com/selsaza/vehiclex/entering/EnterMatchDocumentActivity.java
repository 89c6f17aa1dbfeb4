/*
 * Runs the document step of vehicle entry, where the user fills in papers, tax, insurance dates,
 * inspection, transfer and ticket data for the shared vehicle held by EnterDataManager.
 * createContent puts a fresh Document on that vehicle. Each row opens a picker for a result, keyed
 * by a request code: a multi- or single-choice selector, a date picker, or a numeric text input.
 * onActivityResult routes on that code, writes the answer into the Document and the row's
 * TextView, and keeps the returned status array or raw date string so the next open of the same
 * picker starts from the earlier choice. Either continue button registers this activity under
 * "document" and hands an intent for the condition step to fetchList.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.bean.Document;
import com.selsaza.vehiclex.general.GPGetStringActivity;
import com.selsaza.vehiclex.general.GeneralPage;
import com.selsaza.vehiclex.tools.CommonTool;

import java.util.Calendar;

public class EnterMatchDocumentActivity extends StepActivity{
	private TextView btn_return;
	private TextView top_contiune;
	private TextView bottom_continue;
	/**
	 * Today's date as formatted by CommonTool.getDateString; initData fills it, and the date rows
	 * pass it as the starting date when no earlier pick exists.
	 */
	private String currentDate;
	
	private RelativeLayout layout_license, layout_tax, layout_traffic, layout_commercial,
							layout_inspection, layout_transfer, layout_ticket;
	
	private TextView txt_license, txt_tax, txt_traffic, txt_commercial, txt_inspection,
							txt_transfer, txt_ticket;
	
	/**
	 * These codes only tell onActivityResult which row's picker returned, so they just need to
	 * differ from one another; no row uses 1.
	 */
	private static final int REQUEST_LICENSE = 0;
	private static final int REQUEST_TAX = 2;
	private static final int REQUEST_TRAFFIC = 3;
	private static final int REQUEST_COMMERCIAL = 4;
	private static final int REQUEST_INSPECTION = 5;
	private static final int REQUEST_TRANSFER = 6;
	private static final int REQUEST_TICKET = 7;
	
	/**
	 * The status arrays hold what the selector returned last time and are passed back into it on
	 * the next open, so earlier choices show as selected; null means nothing is chosen yet.
	 */
	private String[] licenseValue, licenseStatus, taxValue, taxStatus, transferStatus;
	/**
	 * Raw "date" extras from the last pick on each date row, reused as that picker's starting
	 * date.
	 */
	private String commercialTrack, inspectionTrack, trfficTrack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createContent() {
		// The dataSource and stepName fields come from StepActivity and tie this screen to the
		// "document" step of EnterDataManager.
		dataSource = EnterDataManager.getInstance();
		stepName = "document";
		setStepActivity(this);
		setContentView(R.layout.activity_et_document);
		
		// Every time this screen is created, the vehicle's Document is replaced, so any document
		// data set earlier is dropped and all later setters write to this new instance.
		EnterDataManager.getInstance().getVehicle().setDocument(new Document());
	}

	@Override
	protected void findViews() {
		btn_return = (TextView) findViewById(R.id.back);
		top_contiune=(TextView) findViewById(R.id.action);
		bottom_continue = (TextView) findViewById(R.id.btn_continue);
		
		layout_license = (RelativeLayout) findViewById(R.id.layout_about_license);
		layout_tax = (RelativeLayout) findViewById(R.id.layout_paid_tax);
		layout_traffic = (RelativeLayout) findViewById(R.id.layout_taffic_insure);
		layout_commercial = (RelativeLayout) findViewById(R.id.layout_business_insure);
		layout_inspection = (RelativeLayout) findViewById(R.id.layout_annual_inspection);
		layout_transfer = (RelativeLayout) findViewById(R.id.layout_transfer_record);
		layout_ticket = (RelativeLayout) findViewById(R.id.layout_break_rules);
		
		txt_license = (TextView) findViewById(R.id.txt_about_license);
		txt_tax = (TextView) findViewById(R.id.txt_paid_tax);
		txt_traffic = (TextView) findViewById(R.id.txt_traffic_insure);
		txt_commercial = (TextView) findViewById(R.id.txt_business_insure);
		txt_inspection = (TextView) findViewById(R.id.txt_annual_inspection);
		txt_transfer = (TextView) findViewById(R.id.txt_transfer_record);
		txt_ticket = (TextView) findViewById(R.id.txt_break_rules);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		
		// Multi-choice selector under the key "document"; on the first open licenseStatus is still
		// null.
		layout_license.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(
						EnterMatchDocumentActivity.this, 
						REQUEST_LICENSE,
						"document", 
						EnterBaseInfoSelectActivity.SELECTED_STYLE_MULTIPLE, 
						getResources().getString(R.string.about_license),
						licenseStatus);
				
			}
		});
		
		layout_tax.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(
						EnterMatchDocumentActivity.this, 
						REQUEST_TAX,
						"tax", 
						EnterBaseInfoSelectActivity.SELECTED_STYLE_MULTIPLE, 
						getResources().getString(R.string.paid_tax),
						taxStatus);
				
			}
		});
		
		layout_traffic.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The two branches differ only in the starting date: the last picked date when
				// there is one, otherwise today.
				if (trfficTrack != null && trfficTrack.length() > 0) {
					GeneralPage.getInstance().startForResult2TimeSelect(
							EnterMatchDocumentActivity.this, 
							REQUEST_TRAFFIC, 
							getString(R.string.traffic_insure_date), "", "", trfficTrack);
				}
				else {
					GeneralPage.getInstance().startForResult2TimeSelect(
							EnterMatchDocumentActivity.this, 
							REQUEST_TRAFFIC, 
							getString(R.string.traffic_insure_date), "", "", 
							currentDate);
				}
				
			}
		});
		
		layout_commercial.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (commercialTrack != null && commercialTrack.length() > 0) {
					GeneralPage.getInstance().startForResult2TimeSelect(
							EnterMatchDocumentActivity.this, 
							REQUEST_COMMERCIAL, 
							getString(R.string.business_insure_date), "", "", commercialTrack);
				}
				else {
					GeneralPage.getInstance().startForResult2TimeSelect(
							EnterMatchDocumentActivity.this, 
							REQUEST_COMMERCIAL, 
							getString(R.string.business_insure_date), "", "", 
							currentDate);
				}
				
			}
		});
		
		layout_inspection.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (inspectionTrack != null && inspectionTrack.length() > 0) {
					GeneralPage.getInstance().startForResult2TimeSelect(
							EnterMatchDocumentActivity.this, 
							REQUEST_INSPECTION, 
							getString(R.string.annual_inspection_date), "", "", inspectionTrack);
				}
				else {
					GeneralPage.getInstance().startForResult2TimeSelect(
							EnterMatchDocumentActivity.this, 
							REQUEST_INSPECTION, 
							getString(R.string.annual_inspection_date), "", "", 
							currentDate);
				}
				
			}
		});
		
		// Single-choice selector, so onActivityResult keeps only the first screened item for this
		// row.
		layout_transfer.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(
						EnterMatchDocumentActivity.this, 
						REQUEST_TRANSFER,
						"transfer", 
						EnterBaseInfoSelectActivity.SELECTED_STYLE_SINGLE, 
						getResources().getString(R.string.transfer_record),
						transferStatus);
				
			}
		});
		
		layout_ticket.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Numeric single-line input; the typed text comes back in the "data" extra.
				GeneralPage.getInstance().startForResult2GetString(
						EnterMatchDocumentActivity.this, 
						REQUEST_TICKET, 
						getString(R.string.break_rules_record), 
						getString(R.string.input_money), 
						GPGetStringActivity.MODEL_NUMBER, 
						GPGetStringActivity.STYLE_LINE);
				
			}
		});
		
		// Both continue buttons run the same continueOpr.
		top_contiune.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				continueOpr();
				
			}
		});
		
		bottom_continue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				continueOpr();
				
			}
		});
	}

	@Override
	protected void initData() {
		// Calendar.MONTH counts from zero, so one is added: March reads as 2 and becomes 3. Each
		// value comes from a new Calendar instance.
		currentDate = CommonTool.getDateString(
				new int[] { Calendar.getInstance().get(Calendar.YEAR),
						Calendar.getInstance().get(Calendar.MONTH) + 1,
						Calendar.getInstance().get(Calendar.DAY_OF_MONTH) });
	}

	@Override
	protected void free() {
		
	}
	
	private void continueOpr() {
		Intent intent = new Intent(this, EnterMatchConditionActivity.class);
		// Registers this activity under its step name before fetchList is given the "condition"
		// key and the intent for the next screen.
		EnterDataManager.getInstance().putActivity("document", this);
		EnterDataManager.getInstance().fetchList("condition", null, intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A picker that returns no intent leaves the row text, the Document and the kept state as
		// they were.
		if(data == null)
			return;
		
		int[] values = null;
		
		// Only the date pickers send "date"; for the other rows values stays null and only the
		// selector or text extras matter.
		String date = data.getStringExtra("date");
		
		if(date != null)
			values = CommonTool.getDateArray(date);
		
		String msg = data.getStringExtra("data");
		String[] items = (String[]) data.getCharSequenceArrayExtra("items");
		String[] status = (String[]) data.getCharSequenceArrayExtra("status");
		
		String[] documentInfo;
		
		switch (requestCode) {
		case REQUEST_LICENSE:
			// screenItems is given false here, matching the multi-choice style, and an empty
			// result goes to the else branch.
			documentInfo = EnterDataManager.getInstance().screenItems(items, status, false);
			if (documentInfo.length > 0) {
				EnterDataManager.getInstance().getVehicle().getDocument().setLicense(documentInfo);
				licenseValue = documentInfo;
				StringBuilder builder = new StringBuilder();
				// A comma is added after every item but the last, so {"A","B","C"} shows as
				// "A,B,C".
				for (int i = 0; i < documentInfo.length; i++ ) {
					builder.append(documentInfo[i]);
					if (i != documentInfo.length - 1) {
						builder.append(",");
					}
				}
				txt_license.setText(builder);
				if (documentInfo.length == 0) {
					txt_license.setText(R.string.not_assign);
				}
				// The status array is kept so the next open of this selector shows the same items
				// as chosen.
				licenseStatus = status;
			}
			else {
				// An empty selection clears the Document field and the kept status, so the next
				// open starts with nothing chosen.
				EnterDataManager.getInstance().getVehicle().getDocument().setLicense(null);
				licenseStatus = null;
				txt_license.setText(R.string.not_assign);
			}
			break;
		case REQUEST_TAX:
			// Same handling as the license row, but for the tax field, with taxValue and
			// taxStatus.
			documentInfo = EnterDataManager.getInstance().screenItems(items, status, false);
			if (documentInfo.length > 0) {
				EnterDataManager.getInstance().getVehicle().getDocument().setTax(documentInfo);
				taxValue = documentInfo;
				StringBuilder builder = new StringBuilder();
				for (int i = 0; i < documentInfo.length; i++ ) {
					builder.append(documentInfo[i]);
					if (i != documentInfo.length - 1) {
						builder.append(",");
					}
				}
				txt_tax.setText(builder);
				if (documentInfo.length == 0) {
					txt_tax.setText(R.string.not_assign);
				}
				taxStatus = status;
			}
			else {
				EnterDataManager.getInstance().getVehicle().getDocument().setTax(null);
				taxStatus = null;
				txt_tax.setText(R.string.not_assign);
			}
			break;
		case REQUEST_INSPECTION:
			// The date is built from ints with no zero padding: year y, month 3, day 5 gives
			// "y-3-5". The same text is shown and stored.
			txt_inspection.setText(values[0] + "-" + values[1] + "-" + values[2]);
			// The raw extra, not the rebuilt text, is kept to seed this picker next time.
			inspectionTrack = date;
			EnterDataManager.getInstance().getVehicle().getDocument().setInspection(values[0] + "-" + values[1] + "-" + values[2]);
			break;
		case REQUEST_COMMERCIAL:
			txt_commercial.setText(values[0] + "-" + values[1] + "-" + values[2]);
			commercialTrack = date;
			EnterDataManager.getInstance().getVehicle().getDocument().setCommercial(values[0] + "-" + values[1] + "-" + values[2]);
			break;
		case REQUEST_TRAFFIC:
			txt_traffic.setText(values[0] + "-" + values[1] + "-" + values[2]);
			trfficTrack = date;
			EnterDataManager.getInstance().getVehicle().getDocument().setTraffic(values[0] + "-" + values[1] + "-" + values[2]);
			break;
		case REQUEST_TRANSFER:
			// Passing true matches the single-choice selector; only element 0 of the result is
			// shown and stored.
			documentInfo = EnterDataManager.getInstance().screenItems(items, status, true);
			if (documentInfo.length > 0) {
				transferStatus = status;
				txt_transfer.setText(documentInfo[0]);
				EnterDataManager.getInstance().getVehicle().getDocument().setTransfer(documentInfo[0]);
			}
			else {
				EnterDataManager.getInstance().getVehicle().getDocument().setTransfer(null);
				transferStatus = null;
				txt_transfer.setText(getString(R.string.not_assign));
			}
			break;
		case REQUEST_TICKET:
			// Non-empty text is shown and stored as the ticket; empty text clears the ticket to
			// null and shows the not-assigned text.
			if (msg.length() > 0){
				txt_ticket.setText(msg);
				EnterDataManager.getInstance().getVehicle().getDocument().setTicket(msg);
			} else {
				txt_ticket.setText(getResources().getString(R.string.not_assign));
				EnterDataManager.getInstance().getVehicle().getDocument().setTicket(null);
			}
			break;

		default:
			break;
		}
	}
}
