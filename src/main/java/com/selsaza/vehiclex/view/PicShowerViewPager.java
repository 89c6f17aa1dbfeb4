/*
 * ViewPager over a list of image URLs. fetchImages installs an adapter that creates one
 * CENTER_CROP ImageView per page, loaded through the shared ImageLoader. It also installs a page
 * listener that writes the 1-based position and the total into the given TextView. The loader is
 * initialized with default settings on first use.
 */
package com.selsaza.vehiclex.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

/**
 * 车辆图片浏览：每个图片地址一页，当前位置（n/N）显示在给定的TextView里
 */
public class PicShowerViewPager extends ViewPager {

	public PicShowerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void fetchImages(final List<String> imageUrls, final TextView progressText) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getContext().getApplicationContext()));
		}
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imageUrls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its ImageView, as returned by instantiateItem.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(getContext());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The pager does not add page views itself, so the view is added to the container
				// here before loading starts.
				container.addView(imageView);
				ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Called for pages that leave the pager's kept range, so their views are dropped
				// from the container.
				container.removeView((View) object);
			}
		});
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// position is 0-based, so the third of five pages shows 3/5.
				progressText.setText((position + 1) + "/" + imageUrls.size());
			}
		});
		// Sets the initial text, 1/N, or 0/0 for an empty list, because selecting the first page
		// does not fire onPageSelected.
		progressText.setText((imageUrls.isEmpty() ? 0 : 1) + "/" + imageUrls.size());
	}
}
