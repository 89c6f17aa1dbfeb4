/*
 * Drives the used-car market against the stub server: the first load, paging by scrolling to the
 * end, refreshing by pulling, and opening a summary. It also narrows the list through the
 * district, model, year and source pickers and searches models by hot model and keyword. Each
 * picker is started for a result, and the helpers in Market wait for it, build it and hand its
 * result back. The market then reloads, and loaded() is awaited again before the rows' vids are
 * compared in the order the list shows them. The shared asked slot carries each started picker's
 * request between those two helper calls.
 */
package com.selsaza.vehiclex.carcenter;

import static com.selsaza.vehiclex.carcenter.Market.back;
import static com.selsaza.vehiclex.carcenter.Market.picker;
import static com.selsaza.vehiclex.carcenter.Market.pull;
import static com.selsaza.vehiclex.carcenter.Market.reachEnd;
import static com.selsaza.vehiclex.carcenter.Market.vids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsaza.vehiclex.HomeActivity;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.buy.BuyVehicleListActivity;
import com.selsaza.vehiclex.buy.BuyVehicleSummaryActivity;
import com.selsaza.vehiclex.entering.EnterBaseInfoSelectActivity;
import com.selsaza.vehiclex.sence.sales.SalesMatchBrandActivity;
import com.selsaza.vehiclex.view.BrandAdapter;
import com.selsaza.vehiclex.view.DistinctAdapter;
import com.selsaza.vehiclex.view.MatchKindAdapter;
import com.selsaza.vehiclex.view.SideBar;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The market: its pages, its filters and the model search, with the stub server's 21 published vehicles. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {
	/**
	 * One-element array, so that Market.picker can store the request it waited for and the test
	 * can pass that request to Market.back. Each new picker overwrites it.
	 */
	private final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];

	@Before
	public void setUp() {
		Stub.reset();
	}

	/**
	 * The market's list is treated as loaded once the data manager's existingList holds
	 * car_source_local.
	 */
	private static boolean loaded() {
		return CarcenterDataManager.getInstance().existingList.has("car_source_local");
	}

	private static PullToRefreshListView list(CarSourceMainActivity market) {
		return (PullToRefreshListView) market.findViewById(R.id.mlistview);
	}

	private static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Builds the market directly, without the home screen, and waits for its first load.
	 */
	private static CarSourceMainActivity market() {
		CarSourceMainActivity market = Robolectric.buildActivity(CarSourceMainActivity.class).setup().get();
		Stub.until(MarketTest::loaded);
		return market;
	}

	/**
	 * Linear search of a data set by one string field. A missing value fails the test with that
	 * value as the message, so no -1 ever reaches a click.
	 */
	private static int indexOf(JSONObject[] rows, String key, String value) {
		for (int i = 0; i < rows.length; i++) {
			if (rows[i].optString(key).equals(value)) {
				return i;
			}
		}
		throw new AssertionError(value);
	}

	@Test
	public void marketFromHomePagesRefreshesAndOpensSummary() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Stub.until(() -> home.findViewById(R.id.pager) != null);
		home.findViewById(R.id.btn_buy).performClick();
		CarSourceMainActivity market = Stub.next(CarSourceMainActivity.class);
		Stub.until(MarketTest::loaded);
		PullToRefreshListView list = list(market);
		// With 21 published vehicles and 20 rows on page 0, the first load shows 20 rows, newest
		// first.
		assertEquals(20, vids(list).size());
		assertEquals("8", vids(list).get(0)); // newest first

		reachEnd(list); // page 1 is appended
		// Page 1 appends the one remaining vehicle, so the list grows to 20 + 1 = 21 rows, with
		// vid 21 last.
		Stub.until(() -> vids(list).size() == 21);
		assertEquals("21", vids(list).get(20));
		reachEnd(list); // page 2 is empty
		// An empty page shows the no-match toast and leaves the 21 rows in place.
		Stub.until(() -> "没有查找到匹配车型".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(21, vids(list).size());

		pull(list); // back to page 0
		// Pulling reloads from page 0, which brings the list back to 20 rows.
		Stub.until(() -> loaded() && vids(list).size() == 20);

		shadowOf(list.getRefreshableView()).performItemClick(1); // row 0 under the list's header
		Intent summary = shadowOf(market).getNextStartedActivity();
		assertEquals(BuyVehicleSummaryActivity.class.getName(), summary.getComponent().getClassName());
		// The summary is started with the clicked vehicle's vid and did extras, here 8 and 2.
		assertEquals("8", summary.getStringExtra("vid"));
		assertEquals("2", summary.getStringExtra("did"));
	}

	@Test
	public void districtPickerSortsByPinyinAndNarrowsTheList() {
		CarSourceMainActivity market = market();
		market.findViewById(R.id.btn_distinct_sel).performClick();
		CarSMatchDistinctActivity districts = picker(market, CarSMatchDistinctActivity.class, asked);
		ListView lv = (ListView) districts.findViewById(R.id.list);
		DistinctAdapter adapter = (DistinctAdapter) lv.getAdapter();
		// Row 0 is checked through its rendered view, which reads 不限. Data-set entries 1 and 2 are
		// 安徽 and then 澳门, and their pinyin an-hui comes before ao-men, which is the ordering under
		// test.
		assertEquals("不限", ((TextView) adapter.getView(0, null, lv).findViewById(R.id.textView)).getText().toString());
		assertEquals("安徽", adapter.getJsonDataSet()[1].optString("district"));
		assertEquals("澳门", adapter.getJsonDataSet()[2].optString("district"));
		SideBar bar = (SideBar) districts.findViewById(R.id.sideBar);
		// On a bar split into 27 equal bands, y = 7.5 / 27 of its height is the middle of band
		// index 7, the band the test labels G.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 7.5f / 27, 0)); // G
		// Runs pending main-looper work before the list's scroll position is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Touching G must make 甘肃 the first visible row, and that position must equal the
		// adapter's section position for G.
		assertEquals(indexOf(adapter.getJsonDataSet(), "district", "甘肃"), lv.getFirstVisiblePosition());
		assertEquals(lv.getFirstVisiblePosition(), adapter.getPositionForSection('G'));

		int guangdong = indexOf(adapter.getJsonDataSet(), "district", "广东");
		lv.performItemClick(null, guangdong, 0);
		// Choosing a district finishes the picker by itself, and Market.back then delivers its
		// result to the market.
		assertTrue(districts.isFinishing());
		back(market, asked[0], districts);
		Stub.until(MarketTest::loaded);
		// 广东 narrows the list to vehicles 8, 4 and 3, and the district button shows the name.
		assertEquals(Arrays.asList("8", "4", "3"), vids(list(market)));
		assertEquals("广东", text(market, R.id.btn_distinct_sel));
	}

	@Test
	public void modelYearAndSourceFiltersNarrowTheList() {
		CarSourceMainActivity market = market();
		market.findViewById(R.id.btn_brand_sel).performClick();
		SalesMatchBrandActivity brands = picker(market, SalesMatchBrandActivity.class, asked);
		ListView lv = (ListView) brands.findViewById(R.id.list);
		// Picking a brand swaps the same ListView's adapter to models instead of starting a new
		// screen. So the test waits for a MatchKindAdapter, and the title changes to the brand.
		lv.performItemClick(null, indexOf(((BrandAdapter) lv.getAdapter()).getJsonDataSet(), "brand_chs", "大众"), 0);
		Stub.until(() -> lv.getAdapter() instanceof MatchKindAdapter);
		assertEquals("大众", text(brands, R.id.title));
		MatchKindAdapter models = (MatchKindAdapter) lv.getAdapter();
		// Models sit in a JSONArray searched by model_chs, and 大众 has three of them.
		assertEquals(3, models.getCount());
		int lavida = 0;
		while (!models.getJsonDataSet().optJSONObject(lavida).optString("model_chs").equals("朗逸")) {
			lavida++;
		}
		lv.performItemClick(null, lavida, 0);
		assertTrue(brands.isFinishing());
		back(market, asked[0], brands);
		Stub.until(MarketTest::loaded);
		// The model 朗逸 leaves vehicles 2, 10 and 11.
		assertEquals(Arrays.asList("2", "10", "11"), vids(list(market)));
		assertEquals("朗逸", text(market, R.id.btn_brand_sel));

		market.findViewById(R.id.btn_year_sel).performClick();
		EnterBaseInfoSelectActivity years = picker(market, EnterBaseInfoSelectActivity.class, asked);
		ListView items = (ListView) years.findViewById(R.id.item_list);
		// The 2013 row is located in the picker's items extra, so the click position follows that
		// array's order.
		shadowOf(items).performItemClick(Arrays.asList(years.getIntent().getCharSequenceArrayExtra("items")).indexOf("2013"));
		back(market, asked[0], years);
		Stub.until(MarketTest::loaded);
		// Adding the year 2013 on top of the model drops vehicle 11, leaving 2 and 10, so filters
		// stack.
		assertEquals(Arrays.asList("2", "10"), vids(list(market)));
		assertEquals("2013", text(market, R.id.btn_year_sel));

		market.findViewById(R.id.btn_source_sel).performClick();
		EnterBaseInfoSelectActivity sources = picker(market, EnterBaseInfoSelectActivity.class, asked);
		shadowOf((ListView) sources.findViewById(R.id.item_list)).performItemClick(2); // 4S店
		back(market, asked[0], sources);
		Stub.until(MarketTest::loaded);
		// No vehicle matches all three filters. The list is empty, the no-match toast is shown,
		// and the source button still shows the choice.
		assertEquals(0, vids(list(market)).size());
		assertEquals("没有查找到匹配车型", ShadowToast.getTextOfLatestToast());
		assertEquals("4S店", text(market, R.id.btn_source_sel));
	}

	@Test
	public void modelSearchByHotModelAndKeyword() {
		CarSourceMainActivity market = market();
		// The action button opens the model search, whose hot-model grid holds six entries.
		market.findViewById(R.id.action).performClick();
		CarSearchModelActivity search = Stub.next(CarSearchModelActivity.class);
		GridView grid = (GridView) search.findViewById(R.id.gridview);
		Stub.until(() -> grid.getAdapter() != null);
		assertEquals(6, grid.getAdapter().getCount());
		int accord = 0;
		// Grid cells render as TextViews, so the 雅阁 cell is found by rendering each one in turn.
		while (!((TextView) grid.getAdapter().getView(accord, null, grid)).getText().toString().equals("雅阁")) {
			accord++;
		}
		grid.performItemClick(null, accord, 0);
		BuyVehicleListActivity found = Stub.next(BuyVehicleListActivity.class);
		PullToRefreshListView rows = (PullToRefreshListView) found.findViewById(R.id.mlistview);
		// The hot model lists vehicles 3 and 16. Position 1, the first row under the header, opens
		// the summary of vid 3.
		assertEquals(Arrays.asList("3", "16"), vids(rows));
		shadowOf(rows.getRefreshableView()).performItemClick(1);
		Intent summary = shadowOf(found).getNextStartedActivity();
		assertEquals(BuyVehicleSummaryActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals("3", summary.getStringExtra("vid"));

		((EditText) search.findViewById(R.id.search_edit)).setText("卡罗拉");
		// The search screen is reused after the first result for a keyword search, which lists 5,
		// 13 and 14.
		search.findViewById(R.id.search_btn).performClick();
		assertEquals(Arrays.asList("5", "13", "14"), vids((PullToRefreshListView) Stub.next(BuyVehicleListActivity.class)
				.findViewById(R.id.mlistview)));

		((EditText) search.findViewById(R.id.search_edit)).setText("法拉利");
		search.findViewById(R.id.search_btn).performClick();
		// A keyword with no match shows its own toast, 无匹配车型, and the test waits on that toast.
		Stub.until(() -> "无匹配车型".equals(ShadowToast.getTextOfLatestToast()));
	}
}
