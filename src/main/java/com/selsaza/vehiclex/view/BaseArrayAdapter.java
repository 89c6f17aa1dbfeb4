/*
 * Generic adapter over a caller-supplied List, kept by reference. getView reuses the recycled row
 * or inflates viewRes, then hands the item and row to the subclass's bindView. getViewHolder lets
 * bindView cache a row's looked-up views in the row's tag. createViewHolder builds that holder
 * only the first time a row is seen.
 */
package com.selsaza.vehiclex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 以 List 为数据的列表适配器：每行由 viewRes 布局生成，
 * 子类在 createViewHolder 里找控件，在 bindView 里填数据
 */
public abstract class BaseArrayAdapter<T> extends BaseAdapter {
	protected List<T> mArray;
	private LayoutInflater mInflater;
	private int mViewRes;

	public BaseArrayAdapter(Context context, int viewRes, List<T> array) {
		mInflater = LayoutInflater.from(context);
		mViewRes = viewRes;
		mArray = array;
	}

	public abstract Object createViewHolder(View view, T data);

	public abstract void bindView(T data, int pos, View view);

	/** 行的 ViewHolder：第一次用时由 createViewHolder 生成并存进 tag */
	public Object getViewHolder(View view, T data) {
		Object holder = view.getTag();
		if (holder == null) {
			// The holder is built with the item shown when the row was first created. A recycled
			// row keeps that holder for later items.
			holder = createViewHolder(view, data);
			view.setTag(holder);
		}
		return holder;
	}

	@Override
	public int getCount() {
		return mArray.size();
	}

	@Override
	public T getItem(int position) {
		return mArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// attachToRoot is false because the ListView attaches the row itself, while parent still
		// supplies the layout params.
		View view = convertView == null ? mInflater.inflate(mViewRes, parent, false) : convertView;
		bindView(getItem(position), position, view);
		return view;
	}
}
