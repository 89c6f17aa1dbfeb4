/*
 * Backs a list of brands grouped under letter headers. The constructor copies each brand's name
 * and JSON object into parallel arrays, makes one sort key per name with GetPinyin.getPingYin, and
 * sorts all three arrays together by that key. getView compares the first letter of a row's key
 * with its neighbours' to choose the header and background. It shows a logo from the cached file,
 * or downloads it and writes it to that cache. getPositionForSection maps a letter to the first
 * row whose key starts with it.
 */
package com.selsaza.vehiclex.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.fentanex.common.GetPinyin;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.data.ApplicationData;
import com.selsaza.vehiclex.tools.ImageHelper;
import com.selsaza.vehiclex.tools.URLManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class BrandAdapter extends BaseAdapter implements SectionIndexer, FastSelectAdapterable {
	/**
	 * characterArray holds the sort keys and stringArray the display names; once initCharacter has
	 * run, they and jObjects use the same index for one brand.
	 */
	private String[] characterArray,stringArray;
	private JSONObject[] jObjects;
	private Context context;

	/**
	 * Every element of braArray must be a JSON object, because the result of optJSONObject(i) is
	 * used without a check.
	 */
	public BrandAdapter(Context _context,JSONArray braArray) {
		stringArray = new String[braArray.length()];
		jObjects = new JSONObject[braArray.length()];
		for (int i = 0; i < braArray.length(); i++) {
			stringArray[i] = braArray.optJSONObject(i).optString("brand_chs");
			jObjects[i] = braArray.optJSONObject(i);
		}
		context = _context;
		initCharacter();
	}
	
	public String[] getDataSetCharacter() {
		return characterArray;
	}

	public JSONObject[] getJsonDataSet() {
		return jObjects;
	}

	private void initCharacter() {
		characterArray = new String[stringArray.length];
		for (int i = 0; i < stringArray.length; i++) {
			characterArray[i] = GetPinyin.getPingYin(stringArray[i]);
		}
		// Exchange sort: a later key that compares lower is swapped into slot i, so slot i ends
		// with the smallest remaining key. compareTo orders by character code, so an uppercase
		// letter sorts before any lowercase one. Each swap is made in all three arrays to keep
		// them aligned.
		for (int i = 0; i < characterArray.length - 1; i++) {
			int n = characterArray.length;
			for (int j = i + 1; j < n; j++) {
				if (characterArray[i].compareTo(characterArray[j]) > 0) {
					switchStr(characterArray, i, j);
					switchStr(stringArray, i, j);
					switchStr(jObjects, i, j);
				}
			}
		}
	}

	private void switchStr(Object[] ar, int i, int j) {
		Object temp = ar[i];
		ar[i] = ar[j];
		ar[j] = temp;
	}

	@Override
	public int getCount() {
		return stringArray.length;
	}

	@Override
	public Object getItem(int position) {
		return stringArray[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		JSONObject info = jObjects[position];
		// The context must be an Activity, because its layout inflater builds the row.
		View view = ((Activity) context).getLayoutInflater().inflate(R.layout.listview_row, null);
		LinearLayout header = (LinearLayout) view.findViewById(R.id.section);
		final ImageView imageView = (ImageView) view.findViewById(R.id.img);
		if (info.has("bid")) {
			final String fName = ApplicationData.getBrandBitmapPath() + info.optString("bid") + ".jpg";
			File f = new File(fName);
			// Downloads when there is no SD card or the cached file named after the brand's bid is
			// absent; otherwise that file is decoded directly.
			if (!ApplicationData.ExistSDCard() || !f.exists()) {
				String imageURL = URLManager.getInstance().getURL(URLManager.URL_CATEGORY.UC_IMAGE_BRAND, info);
				ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
				ImageLoader.getInstance().displayImage(imageURL, imageView, null, new ImageLoadingListener() {
					
					@Override
					public void onLoadingStarted(String imageUri, View view) {}
					
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
					
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// Bitmap.getByteCount exists only from API 12, so the free-space check is
						// made only there; older devices save whenever an SD card is present. Any
						// existing file is deleted before the new bitmap is written.
						if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1){
							if(ApplicationData.ExistSDCard() && ApplicationData.getSDFreeSize() > loadedImage.getByteCount()){
								String fName = ApplicationData.getBrandBitmapPath() + jObjects[position].optString("bid") + ".jpg";
								File file = new File(fName);
								if(file.exists())
									file.delete();
								ImageHelper.savaBitmap(loadedImage, fName);
							}
						}else{
							if(ApplicationData.ExistSDCard()){
								String fName = ApplicationData.getBrandBitmapPath() + jObjects[position].optString("bid") + ".jpg";
								File file = new File(fName);
								if(file.exists())
									file.delete();
								ImageHelper.savaBitmap(loadedImage, fName);
							}
						}
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {}
				});
			}else{
				Bitmap bitmap = BitmapFactory.decodeFile(fName);
				imageView.setImageBitmap(bitmap);
			}
		}
		// Keys must be non-empty, because charAt(0) is read. Example with keys aodi, baoma,
		// benchi: row 0 gets header A and a bottom background because B differs; row 1 starts B,
		// so it gets header B, 10 px top padding and a center background, since benchi also starts
		// with B; row 2 is last and gets a bottom background with no header.
		String label = characterArray[position];
		if (position == 0) {
			setSection(header, label);
					if(characterArray.length > 1 && Character.toUpperCase(characterArray[0].charAt(0)) != Character.toUpperCase(characterArray[1].charAt(0))){
						view.findViewById(R.id.c_layout).setBackgroundResource(R.drawable.png_brand_item_bottom_draw);
					}
		} else {
					if (Character.toUpperCase(characterArray[position].charAt(0)) != Character.toUpperCase(characterArray[position - 1].charAt(0))) {
						view.setPadding(0, 10, 0, 0);
						setSection(header, label);
					} else {
						header.setVisibility(View.GONE);
					}
					if (position < characterArray.length - 1) {
						if (Character.toUpperCase(characterArray[position].charAt(0)) != Character.toUpperCase(characterArray[position + 1].charAt(0)))
							view.findViewById(R.id.c_layout).setBackgroundResource(R.drawable.png_brand_item_bottom_draw);
						else
							view.findViewById(R.id.c_layout).setBackgroundResource(R.drawable.png_brand_item_center_draw);
						}else if(position == characterArray.length - 1){
							view.findViewById(R.id.c_layout).setBackgroundResource(R.drawable.png_brand_item_bottom_draw);
						}
			}
		
		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(stringArray[position]);
		return view;
	}

	/**
	 * Adds a white, 20 sp label with the uppercased first character of the key to the header
	 * container.
	 */
	private void setSection(LinearLayout header, String label) {
		TextView text = new TextView(context);
		text.setTextColor(Color.WHITE);
		text.setText(label.substring(0, 1).toUpperCase());
		text.setTextSize(20);
		text.setPadding(5, 0, 0, 0);
		text.setGravity(Gravity.CENTER_VERTICAL);
		header.addView(text);
	}

	@Override
	public int getPositionForSection(int section) {
		// section is compared as a character code, and '#' always maps to row 0. Otherwise the
		// method returns the first row whose uppercased key starts with that character, for
		// example 1 for 'B' with the keys above, or -1 when no key matches.
		if (section == '#')
			return 0;
		for (int i = 0; i < stringArray.length; i++) {
			String l = characterArray[i];
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
