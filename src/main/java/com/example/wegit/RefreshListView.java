/*
 * onTouchEvent tracks a vertical drag and turns half its length into the header's top padding. It
 * moves through DONE, PULL, RELEASE and REFRESHING via setState, which also swaps the header's
 * icons and text. A release past the header's full height calls the listener's refreshing(), and
 * the header stays open until finishRefreshing(). A footer click is guarded by mLoadingMore, so
 * more() fires once until finishFootView().
 */
package com.example.wegit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.autorefreshlistview.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、点底部加载更多的ListView。
 * 下拉松开后在UI线程调用 refreshing()，直到 finishRefreshing()；点底部调用 more()，直到 finishFootView()。
 * 头部和底部是列表行，但点击回调的 position 不算头部（即数据的下标）。
 */
public class RefreshListView extends ListView {
	private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	private static final int RATIO = 2; // 手指移动距离与头部露出距离之比

	private View mHeader, mFooter;
	private TextView mHeaderText, mHeaderUpdate, mFooterText;
	private int mHeaderHeight;
	private int mState = DONE;
	/**
	 * -1 means no drag is being tracked; any value of 0 or more is the y where the pull started.
	 */
	private float mStartY = -1;
	/**
	 * True from a footer click until finishFootView(), which blocks repeated more() calls.
	 */
	private boolean mLoadingMore;
	private Object mRefreshResult;
	private RefreshListener mRefreshListener;

	public RefreshListView(Context context) {
		this(context, null);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeader = LayoutInflater.from(context).inflate(R.layout.refresh_list_header, null);
		mHeaderText = (TextView) mHeader.findViewById(R.id.refresh_list_header_text);
		mHeaderUpdate = (TextView) mHeader.findViewById(R.id.refresh_list_header_last_update);
		// Measuring with unspecified specs gives the header's natural height before any layout.
		// That height is used both to hide the header with negative padding and as the release
		// threshold.
		mHeader.measure(0, 0);
		mHeaderHeight = mHeader.getMeasuredHeight();
		mFooter = LayoutInflater.from(context).inflate(R.layout.refresh_list_footer, null);
		mFooterText = (TextView) mFooter.findViewById(R.id.refresh_list_footer_text);
		mFooter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLoadingMore || mRefreshListener == null)
					return;
				mLoadingMore = true;
				mFooter.findViewById(R.id.refresh_list_footer_progressbar).setVisibility(View.VISIBLE);
				mFooterText.setText(R.string.app_list_footer_loading);
				mRefreshListener.more();
			}
		});
		// Starts hidden, because DONE sets the top padding to minus the header height.
		setState(DONE);
	}

	public void setOnRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	/** 头部和底部在 removeHeaderFooter() 之后，换上新的数据时再加回来 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// Header and footer are added only when none is attached, so calling setAdapter again does
		// not add them twice. They are added as non-selectable rows before the adapter is set.
		if (getHeaderViewsCount() == 0) {
			addHeaderView(mHeader, null, false);
			addFooterView(mFooter, null, false);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setOnItemClickListener(final OnItemClickListener listener) {
		super.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Example: with the header attached, a tap on the first data row arrives as
				// position 1 and is passed on as 0.
				listener.onItemClick(parent, view, position - getHeaderViewsCount(), id);
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a press while the list is at the top starts a pull; otherwise -1 disables it.
			mStartY = atTop() ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower down can still become a pull once the list reaches the top,
			// and the start point is then taken from that move.
			if (mStartY < 0 && atTop())
				mStartY = ev.getY();
			// No pull happens while refreshing, or after removeHeaderFooter() has taken the header
			// away.
			if (mStartY >= 0 && mState != REFRESHING && getHeaderViewsCount() > 0) {
				// The cast applies before the division. Example with a 100 px header: a 250 px
				// move gives dy 125, which is over 100, so RELEASE with top padding 25. A 120 px
				// move gives dy 60, so PULL with padding -40, leaving 60 px of header visible.
				int dy = (int) (ev.getY() - mStartY) / RATIO;
				setState(dy <= 0 ? DONE : dy > mHeaderHeight ? RELEASE : PULL);
				if (dy > 0) {
					mHeader.setPadding(0, dy - mHeaderHeight, 0, 0);
					if (getFirstVisiblePosition() > 0)
						setSelection(0); // 收起的头部可能被当作滚出了顶端
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStartY = -1;
			// Only a release in RELEASE with a listener set starts a refresh. A refresh already in
			// progress stays open, and any other release hides the header.
			if (mState == RELEASE && mRefreshListener != null) {
				setState(REFRESHING);
				mRefreshResult = mRefreshListener.refreshing();
			} else if (mState != REFRESHING) {
				setState(DONE);
			}
			break;
		}
		// Always forwarded, so normal scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}

	/** 列表在顶端：看得见收起的头部或第一行数据 */
	private boolean atTop() {
		return getFirstVisiblePosition() <= getHeaderViewsCount();
	}

	/** 刷新的数据到了：收起头部 */
	public void finishRefreshing() {
		setState(DONE);
		mHeaderUpdate.setText(getContext().getString(R.string.app_list_header_refresh_last_update)
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		mHeaderUpdate.setVisibility(View.VISIBLE);
		if (mRefreshListener != null)
			mRefreshListener.refreshed(mRefreshResult);
	}

	/** 更多的数据到了（或没有更多）：底部复原 */
	public void finishFootView() {
		// Clearing the flag lets the next footer click call more() again.
		mLoadingMore = false;
		mFooter.findViewById(R.id.refresh_list_footer_progressbar).setVisibility(View.GONE);
		mFooterText.setText(R.string.app_list_footer_more);
	}

	/** 列表没有数据时去掉下拉头和底部 */
	public void removeHeaderFooter() {
		removeHeaderView(mHeader);
		removeFooterView(mFooter);
	}

	private void setState(int state) {
		mState = state;
		// The pull-down hint shows in both DONE and PULL. Only DONE and REFRESHING set the padding
		// here; the padding for PULL and RELEASE comes from onTouchEvent.
		mHeader.findViewById(R.id.refresh_list_header_pull_down).setVisibility(state == PULL || state == DONE ? View.VISIBLE : View.GONE);
		mHeader.findViewById(R.id.refresh_list_header_release_up).setVisibility(state == RELEASE ? View.VISIBLE : View.GONE);
		mHeader.findViewById(R.id.refresh_list_header_progressbar).setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		mHeaderText.setText(state == RELEASE ? R.string.app_list_header_refresh_up
				: state == REFRESHING ? R.string.app_list_header_refreshing : R.string.app_list_header_refresh_down);
		if (state == DONE)
			mHeader.setPadding(0, -mHeaderHeight, 0, 0);
		else if (state == REFRESHING)
			mHeader.setPadding(0, 0, 0, 0);
	}

	public interface RefreshListener {
		/** 下拉松开后调用（UI线程），返回值在 finishRefreshing() 时交给 refreshed() */
		Object refreshing();

		void refreshed(Object obj);

		/** 点了底部“查看更多” */
		void more();
	}
}
