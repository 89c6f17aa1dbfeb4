/*
 * A ViewPager adapter for a banner whose pages are ImageViews built in advance, one per
 * constructor loop pass. With JSON data, each page starts with a placeholder bitmap from the
 * assets, ImageLoader then loads the remote image, and a tap opens ActivitPWebActivity with that
 * entry's title and links. getCount reads the static PAGER_COUNT, which every instance shares.
 */
package com.selsaza.vehiclex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selsaza.vehiclex.login.ActivitPWebActivity;
import com.selsaza.vehiclex.tools.ImageHelper;
import com.selsaza.vehiclex.tools.URLManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.viewpagerindicator.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivipAdapter extends PagerAdapter implements IconPagerAdapter {
	
    // Default number of pages
    public static int PAGER_COUNT = 5;

	private Activity	mContext;
    private List<View>	mListview;
    
    private	Bitmap		cacheBac;
    
    private JSONArray	data;
    
    public ActivipAdapter(Activity context) {
    	mContext = context;
    	mListview = new ArrayList<View>(PAGER_COUNT);
        for (int i = 0; i < PAGER_COUNT; i++) {
        	ImageView	imageView = new ImageView(mContext);
        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        	mListview.add(imageView);
        }
    }
	
    public ActivipAdapter(Activity context, JSONArray array) {
    	mContext = context;
    	
    	data = array;
    	// An array of 3 entries sets PAGER_COUNT to 3, so getCount returns 3 and positions 0 to 2
    	// match both mListview and data.
    	PAGER_COUNT = data.length();
    	cacheBac = ImageHelper.getAssertImage("bac/"+"img_activity_cache.png", mContext);
    	
    	mListview = new ArrayList<View>(PAGER_COUNT);
        for (int i = 0; i < array.length(); i++) {
        	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        	ImageView	imageView = new ImageView(mContext);
        	imageView.setLayoutParams(params);
        	imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        	// The placeholder stays visible until ImageLoader finishes the download for this view.
        	imageView.setImageBitmap(cacheBac);
        	ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
        	ImageLoader.getInstance().displayImage(URLManager.getInstance().getURL(URLManager.URL_CATEGORY.UC_IMAGE_ACTIVITY, array.optJSONObject(i)), imageView);
        	mListview.add(imageView);
        }
    }

	@Override
	public int getIconResId(int index) {
		// Every index gets the same icon.
		return R.drawable.png_head_item_png;
	}

	@Override
	public int getCount() {
		return PAGER_COUNT;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its own View, so identity comparison is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The cached view is added to the container and also returned as the page key.
		container.addView(mListview.get(position), 0);
		mListview.get(position).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ActivitPWebActivity.class);
				// position is the page index captured when the page was instantiated, so it picks
				// the matching JSON entry.
				JSONObject		info = data.optJSONObject(position);
				intent.putExtra("title", info.optString("title"));
				intent.putExtra("url", info.optString("httpurl"));
				intent.putExtra("share_url", info.optString("fenhttpurl"));
				mContext.startActivity(intent);
			}});
        return mListview.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is only detached; it stays in mListview and is added again when its page comes
		// back.
		container.removeView(mListview.get(position));
	}
}
