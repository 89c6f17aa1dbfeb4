/*
 * Shows a vehicle found by VIN, passed as a SearchVin in the "car" extra, and lets the user add
 * mileage, colours, condition and an asking price before sending it as JSON. Dialog choices for
 * body colour, trim colour and condition go into mEditValue as ecolor, icolor and quality. On
 * save, mileage and price are added as kilometre and quote, every map entry is copied into a JSON
 * object, and tid, year, an empty option array and a one-item history array are added. AddCarTask
 * sends this with the stored login values, closes the screen on success and otherwise shows a
 * network or API error.
 */
package com.selsaza.vehiclex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.data.bean.BaseRetData;
import com.selsaza.vehiclex.data.bean.SearchVin;
import com.selsaza.vehiclex.net.ChejtAPI;
import com.selsaza.vehiclex.net.ChejtException;
import com.selsaza.vehiclex.tools.Asserts;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntryCarByVinActivity extends BaseActivity {
	
	private SearchVin mCar;
	
	private TextView mYearTv;
	private TextView mBrandTv;
	private TextView mMode;
	private TextView mStyle;
	private TextView mGearbox;
	private TextView mDisplacement;
	private EditText mCourse;
	private TextView mBodyColor;
	private TextView mTrimColor;
	private TextView mFineness;
	private EditText mSecondePrice;
	
	/**
	 * Keys are the JSON field names that are sent; each put replaces the earlier value, and a
	 * field whose dialog was never used is absent from the payload.
	 */
	private HashMap<String, String> mEditValue;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sales_car_detail_info);
		
		// initViewData reads this object's fields right away, so the extra must be present.
		mCar = (SearchVin) getIntent().getSerializableExtra("car");
		
		mEditValue = new HashMap<String, String>();
		
		initView();
		initViewData();
	}
	
	private void initView() {
		mYearTv = (TextView) findViewById(R.id.year);
		mBrandTv = (TextView) findViewById(R.id.brand);
		mMode = (TextView) findViewById(R.id.mode);
		mStyle = (TextView) findViewById(R.id.style);
		mGearbox = (TextView) findViewById(R.id.gearbox);
		mDisplacement = (TextView) findViewById(R.id.displacement);
		mCourse = (EditText) findViewById(R.id.course_info);
		mBodyColor = (TextView) findViewById(R.id.body_color);
		mTrimColor = (TextView) findViewById(R.id.trim_color);
		mFineness =  (TextView) findViewById(R.id.fineness);
		mSecondePrice = (EditText) findViewById(R.id.seconde_price);
		
		TextView back = (TextView) findViewById(R.id.back);
		back.setText(R.string.entry_car_by_vin);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TextView save = (TextView) findViewById(R.id.action);
		save.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				SharedPreferences prefe = PreferenceManager.getDefaultSharedPreferences(mContext.getApplicationContext());
		        String account = prefe.getString("user_account", "");
		        String passwd = prefe.getString("user_passwd", "");
		        String oid = prefe.getString("user_oid", "");
		        String session = prefe.getString("user_session", "");
				
				// Strips the unit suffix that the focus listeners add. For example, typing 12000
				// and leaving the field shows 12000 plus the suffix, and save sends "12000".
				String course = mCourse.getText().toString().trim().replace("公里", "");
				String price = mSecondePrice.getText().toString().trim().replace("元", "");
				mEditValue.put("kilometre", course);
				mEditValue.put("quote", price);
				
				JSONObject json = new JSONObject();
				mEditValue.entrySet();
				// Copies every map entry into the payload; if one put throws, its stack trace is
				// printed and the rest still go in.
				for (Iterator<Map.Entry<String, String>> it = mEditValue.entrySet().iterator(); it.hasNext(); ) {
					Map.Entry<String, String> entry = it.next();
					String key = entry.getKey();
					String value = entry.getValue();
					try {
						json.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				// History holds one object carrying the same mileage value as the top-level
				// kilometre field.
				JSONArray history = new JSONArray();
				JSONObject h1 = new JSONObject();
				JSONObject h2 = new JSONObject();
				JSONObject h3 = new JSONObject();
				try {
					h1.put("kilometre", course);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				history.put(h1);
				
				JSONArray option = new JSONArray();
				JSONObject o1 = new JSONObject();
				JSONObject o2 = new JSONObject();
				JSONObject o3 = new JSONObject();
				
				try {
					// These are put after the map loop, so they would override any map entry with
					// the same key.
					json.put("tid", mCar.tid);
					json.put("year", mCar.year);
					json.put("option", option);
					json.put("history", history);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// The order must match doInBackground: payload, oid, session, account, passwd.
				new AddCarTask().execute(json.toString(), oid, session, account, passwd);
			}
		});
		
		mBodyColor.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				bodyColorClick("");
			}
		});
		
		mTrimColor.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				trimColorClick("");
			}
		});
		
		mFineness.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finenessClick("");
			}
		});
		
		mCourse.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus wipes the field, including any earlier value. Losing focus appends
				// the unit, so an empty entry becomes just the suffix, which save strips back to
				// an empty string.
				if (hasFocus) {
					mCourse.setText("");
				} else {
					String course = mCourse.getText().toString().trim();
					mCourse.setText(course + "公里");
				}
			}
		});
		
		mSecondePrice.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mSecondePrice.setText("");
				} else {
					String price = mSecondePrice.getText().toString().trim();
					mSecondePrice.setText(price + "元");
				}
			}
		});
	}
	
	private void initViewData() {
		mYearTv.setText(mCar.year);
		mBrandTv.setText(mCar.brand_chs);
		mMode.setText(mCar.model_chs);
		mStyle.setText(mCar.trim_chs);
		mGearbox.setText(mCar.transmission);
		mDisplacement.setText(mCar.size);
	}
	
	private void bodyColorClick(String value) {
		final String[] color = getResources().getStringArray(R.array.body_color);
		int i;
		// Finds the index of value to preselect; when nothing matches, the loop ends at
		// color.length and the first item is selected.
		for (i = 0; i<color.length; i++) {
			if (value.equals(color[i]))
				break;
		}
		if (i == color.length)
			i = 0;
		AlertDialog ad = new AlertDialog.Builder(mContext)
		.setTitle(R.string.select_body_color)
		.setSingleChoiceItems(color, i, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The map entry and the label are updated together, so what is sent matches what
				// is shown.
				mEditValue.put("ecolor", color[whichButton]);
				dialog.dismiss();
				mBodyColor.setText(color[whichButton]);
				}
			}
		)
		.setNegativeButton(android.R.string.cancel, null)
		.create();
		ad.show();
	}
	
	private void trimColorClick(String value) {
		// Trim colour offers the same body_color array as body colour but stores the choice under
		// icolor.
		final String[] color = getResources().getStringArray(R.array.body_color);
		int i;
		for (i = 0; i<color.length; i++) {
			if (value.equals(color[i]))
				break;
		}
		if (i == color.length)
			i = 0;
		AlertDialog ad = new AlertDialog.Builder(mContext)
		.setTitle(R.string.select_trim_color)
		.setSingleChoiceItems(color, i, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				mEditValue.put("icolor", color[whichButton]);
				dialog.dismiss();
				mTrimColor.setText(color[whichButton]);
				}
			}
		)
		.setNegativeButton(android.R.string.cancel, null)
		.create();
		ad.show();
	}
	
	private void finenessClick(String value) {
		final String[] fineness = getResources().getStringArray(R.array.fineness);
		int i;
		for (i = 0; i<fineness.length; i++) {
			if (value.equals(fineness[i]))
				break;
		}
		if (i == fineness.length)
			i = 0;
		AlertDialog ad = new AlertDialog.Builder(mContext)
		.setTitle(R.string.select_fineness)
		.setSingleChoiceItems(fineness, i, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// The chosen condition is stored under quality.
				mEditValue.put("quality", fineness[whichButton]);
				dialog.dismiss();
				mFineness.setText(fineness[whichButton]);
				}
			}
		)
		.setNegativeButton(android.R.string.cancel, null)
		.create();
		ad.show();
	}
	
	private class AddCarTask extends AsyncTask<String, Void, BaseRetData> {
		private Throwable tr;
		
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected BaseRetData doInBackground(String... params) {
			String data = params[0];
			String oid = params[1];
			String session = params[2];
			String account = params[3];
			String passwd = params[4];
			
			ChejtAPI api = new ChejtAPI();
			BaseRetData result = null;
			
			try {
				result = api.addCarInfo(data, oid, session, account, passwd);
			} catch (ChejtException e) {
				tr = Asserts.getRootCause(e);
			}
			
			return result;
		}

		@Override
		protected void onPostExecute(BaseRetData result) {
			if (result != null && result.code == 1) {
				// The screen closes only after the server accepts the car; on failure it stays
				// open so the input is kept.
				finish();
			} else {
				if (tr != null)
					showNetConectError(tr);
				else
					showApiError(result.msg, result.desc);
			}
		}
	}
}
