package com.selsaza.vehiclex.carcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsaza.vehiclex.Stub;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** What the market tests share: the rows of a pull-to-refresh list, pulling it, paging it, and the pickers. */
public final class Market {
	private Market() {
	}

	/** The vids the list's adapter shows, in order. */
	public static List<String> vids(PullToRefreshListView list) {
		// The cast holds only while the list has a header or footer view, which the
		// pull-to-refresh list gives it. The rows' own adapter sits inside that wrapper, so header
		// rows are never counted.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
		List<String> out = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// optString gives "" for a row with no vid, so a bad row shows up as a wrong value
			// rather than an exception.
			out.add(((JSONObject) adapter.getItem(i)).optString("vid"));
		}
		return out;
	}

	/** Pulls the list down from its top, as a finger does. */
	public static void pull(PullToRefreshListView list) {
		// Every event shares one timestamp, so the gesture takes no simulated time.
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		// The finger goes down near the top (y 10) and then moves in 15 steps of 60 px, from 60 to
		// 900, so the list follows the drag step by step before the up at 900.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		for (int y = 60; y <= 900; y += 60) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 900, 0));
	}

	/** Scrolls to the last row and stops there. */
	public static void reachEnd(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// With the first visible row at 0 and the visible count equal to the total, the last row
		// counts as on screen.
		list.onScroll(lv, 0, lv.getCount(), lv.getCount());
		// The idle state comes after the scroll, as when a fling stops at the end.
		list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Waits for the screen that `from` starts for a result and brings it up. */
	public static <T extends Activity> T picker(Activity from, Class<T> type, ShadowActivity.IntentForResult[] asked) {
		// The assignment inside the lambda stores the started intent in asked[0]; the caller
		// passes it to back later. A one-slot array is used because a lambda cannot assign a
		// local.
		Stub.until(() -> (asked[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
		assertEquals(type.getName(), asked[0].intent.getComponent().getClassName());
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start, as Stub.next sees it
		// setup() runs the picker through create, start and resume, so its views exist when it is
		// returned.
		return Robolectric.buildActivity(type, asked[0].intent).setup().get();
	}

	/** Hands the finished picker's result back to the screen that asked for it. */
	public static void back(Activity from, ShadowActivity.IntentForResult asked, Activity picker) {
		shadowOf(from).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}
}
