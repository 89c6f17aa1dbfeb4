/*
 * Holds a JSONArray set through fetchData, which replaces it and tells the list to redraw; until
 * then the count is 0. Each row is inflated once and reused, then filled from the object at its
 * position. Brand, model and trim go on top, mileage, year and district below, and the formatted
 * quote with a 万 suffix.
 */
package com.selsaza.vehiclex.buy;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.tools.CommonRefreshAdapter;
import com.selsaza.vehiclex.tools.CommonTool;
import com.selsaza.vehiclex.tools.ImageHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 车源列表：缩略图、品牌车系车型、公里数/年份/地区、报价
 */
public class CarSourceAdapter extends BaseAdapter implements CommonRefreshAdapter {
	private Context context;
	private JSONArray array;

	public CarSourceAdapter(Context context) {
		this.context = context;
	}

	@Override
	public void fetchData(JSONArray array) {
		this.array = array;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return array == null ? 0 : array.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject returns null for a position outside the array or for an item that is not
		// an object.
		return array.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_car_source, null);
		}
		JSONObject info = array.optJSONObject(position);
		((TextView) convertView.findViewById(R.id.txt_top)).setText(info.optString("brand_chs") + " "
				+ info.optString("model_chs") + " " + info.optString("trim_chs"));
		((TextView) convertView.findViewById(R.id.txt_bot)).setText(info.optString("kilometre") + "公里  "
				+ info.optString("year") + "年  " + info.optString("district"));
		((TextView) convertView.findViewById(R.id.txt_pri)).setText(CommonTool.formatInt(info.optString("quote")) + "万");
		ImageView img = (ImageView) convertView.findViewById(R.id.img);
		// Cleared first so a recycled row never keeps the previous car's picture when this item
		// has no sfilename.
		img.setImageDrawable(null);
		if (info.has("sfilename")) {
			ImageHelper.setCacheVehicleImage(img, info, context, true, 1);
		}
		return convertView;
	}
}
