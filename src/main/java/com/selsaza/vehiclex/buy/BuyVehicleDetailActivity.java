/*
 * initData reads the vehicle JSON from the "info" intent extra and pairs each key in KEYS with the
 * label at the same index in TITLES. The pairs are shown as two-line rows through a SimpleAdapter,
 * and the title bar shows brand and model joined without a space. The back button just finishes
 * the activity.
 */
package com.selsaza.vehiclex.buy;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆详细信息：列出车源摘要（extra info，JSON）里的各项
 */
public class BuyVehicleDetailActivity extends StepActivity {
	/**
	 * Must stay the same length and order as KEYS, because initData indexes both with the same i.
	 */
	private static final int[] TITLES = { R.string.car_year, R.string.brand, R.string.model, R.string.trim,
			R.string.size, R.string.transmission, R.string.property, R.string.destination, R.string.body_color,
			R.string.trim_color, R.string.equip, R.string.course_info, R.string.bill_price, R.string.quality,
			R.string.p_time };
	private static final String[] KEYS = { "year", "brand_chs", "model_chs", "trim_chs", "size", "transmission",
			"property", "destination", "ecolor", "icolor", "equip", "kilometre", "price_invoice", "quality", "time" };
	private JSONObject data;
	private TextView title;
	private ListView mListView;

	@Override
	public void createContent() {
		dataSource = BuyVehicleManager.getInstance();
		stepName = BuyStepData.V_SUMMARY_DETAIL;
		setStepActivity(this);
		setContentView(R.layout.sence_buy_detail);
	}

	@Override
	protected void findViews() {
		title = (TextView) findViewById(R.id.title);
		mListView = (ListView) findViewById(R.id.mlistview);
	}

	@Override
	protected void initData() {
		try {
			// Unparseable JSON falls back to an empty object, so every row still appears with an
			// empty value.
			data = new JSONObject(getIntent().getStringExtra("info"));
		} catch (JSONException e) {
			data = new JSONObject();
		}
		title.setText(data.optString("brand_chs") + data.optString("model_chs"));
		List<Map<String, String>> items = new ArrayList<Map<String, String>>();
		for (int i = 0; i < KEYS.length; i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("title", getString(TITLES[i]));
			// optString gives an empty string for a missing key. Units are appended anyway, so a
			// missing kilometre shows only the unit.
			String value = data.optString(KEYS[i]);
			if (KEYS[i].equals("kilometre")) {
				// Example: kilometre "35000" becomes "35000" followed by the kilo string, and the
				// invoice price gets a yuan suffix.
				value += getString(R.string.kilo);
			} else if (KEYS[i].equals("price_invoice")) {
				value += "元";
			}
			item.put("content", value);
			items.add(item);
		}
		mListView.setAdapter(new SimpleAdapter(this, items, android.R.layout.simple_list_item_2,
				new String[] { "title", "content" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void free() {
	}
}
