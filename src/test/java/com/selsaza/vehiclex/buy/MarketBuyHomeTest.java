/*
 * Tests BuyVehicleMainActivity against the stub server's seed data, which fixes the expected vids
 * and brand order. A successful search leaves the home screen, so found() waits for the next
 * BuyVehicleListActivity and reads the vids from its list. Keyword, brand and price searches are
 * checked this way, while searches with no result show only a toast.
 */
package com.selsaza.vehiclex.buy;

import static com.selsaza.vehiclex.carcenter.Market.pull;
import static com.selsaza.vehiclex.carcenter.Market.reachEnd;
import static com.selsaza.vehiclex.carcenter.Market.vids;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.view.BrandAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older buy home (reached by an explicit Intent): its pages, keyword, brand and price searches. */
@RunWith(RobolectricTestRunner.class)
public class MarketBuyHomeTest {
	private BuyVehicleMainActivity home;

	@Before
	public void setUp() {
		Stub.reset();
		home = Robolectric.buildActivity(BuyVehicleMainActivity.class).setup().get();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * Stub.next fails if the next started activity is not the list screen. Each call consumes one
	 * started activity.
	 */
	private static List<String> found() {
		return vids((PullToRefreshListView) Stub.next(BuyVehicleListActivity.class).findViewById(R.id.mlistview));
	}

	private void search(String keyword) {
		((EditText) home.findViewById(R.id.edit_input)).setText(keyword);
		home.findViewById(R.id.ibtn_serach).performClick();
	}

	@Test
	public void pullsPagesAndSearchesByKeyword() {
		PullToRefreshListView list = (PullToRefreshListView) home.findViewById(R.id.mlistview);
		// The list starts empty. A pull loads a first page of 20, and reaching the end adds one
		// more, for 21 in all.
		assertEquals(0, vids(list).size());
		pull(list);
		Stub.until(() -> vids(list).size() == 20);
		reachEnd(list);
		Stub.until(() -> vids(list).size() == 21);

		search("朗逸");
		assertEquals(Arrays.asList("2", "10", "11"), found());
		// A blank keyword is refused at once with a toast, so no wait is needed. A keyword with no
		// match gets its toast only after the server answers, hence the wait.
		search(" ");
		assertEquals(string(R.string.input_correct_model), ShadowToast.getTextOfLatestToast());
		search("法拉利");
		Stub.until(() -> string(R.string.no_find_cars).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void brandPickerSortsByPinyinAndSearchesTheBrand() {
		home.findViewById(R.id.btn_sbrand).performClick();
		BuyMatchBrandActivity brands = Stub.next(BuyMatchBrandActivity.class);
		ListView lv = (ListView) brands.findViewById(R.id.list);
		// Pending main-looper tasks run before the brand rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		JSONObject[] rows = ((BrandAdapter) lv.getAdapter()).getJsonDataSet();
		List<String> names = new ArrayList<>();
		for (JSONObject row : rows) {
			names.add(row.optString("brand_chs"));
		}
		assertEquals(Arrays.asList("奥迪", "本田", "比亚迪", "大众", "丰田", "吉利", "长城"), names);
		// The section index for 'D' must land on the row of 大众, the only brand under that letter
		// here.
		assertEquals(names.indexOf("大众"), ((BrandAdapter) lv.getAdapter()).getPositionForSection('D'));
		lv.performItemClick(null, names.indexOf("比亚迪"), 0);
		assertEquals(Arrays.asList("7", "9", "19"), found());
	}

	@Test
	public void priceBandsSearchOrSayNothingFound() {
		home.findViewById(R.id.btn_sprice).performClick();
		VehicleSelectPriceLevelActivity prices = Stub.next(VehicleSelectPriceLevelActivity.class);
		ListView lv = (ListView) prices.findViewById(R.id.mlistview);
		assertEquals("3万以下", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.txt_price)).getText().toString());
		assertEquals("3万-8万", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.txt_price)).getText().toString());
		// The first band, under 30,000, has no vehicles in the seed data and only toasts. The
		// second band opens the list with seven vids.
		lv.performItemClick(null, 0, 0);
		Stub.until(() -> string(R.string.no_find_cars).equals(ShadowToast.getTextOfLatestToast()));
		lv.performItemClick(null, 1, 0);
		assertEquals(Arrays.asList("5", "7", "10", "13", "19", "20", "21"), found());
	}
}
