/*
 * Tests for the VIN search screen. They check its title, its result rows and where a tapped row
 * leads, which depends on the type extra. A scan search runs when the search button is clicked,
 * and a match opens the model's market list. An add search runs at once on the vin extra and opens
 * car entry. A short VIN is refused with a toast, and an unknown one shows the empty view.
 */
package com.selsaza.vehiclex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.data.bean.SearchVin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** VIN search: the matching models from the library; type "scan" goes to the market, "add" to adding a car. */
@RunWith(RobolectricTestRunner.class)
public class SearchVinActivityTest {

	@Before
	public void setUp() {
		Stub.reset();
	}

	private SearchVinActivity search(String type, String vin) {
		SearchVinActivity a = Ui.start(SearchVinActivity.class, new Intent().putExtra("type", type));
		((EditText) a.findViewById(R.id.search_edit)).setText(vin);
		// A scan search runs only on this click; the add type searches without it.
		a.findViewById(R.id.search_btn).performClick();
		return a;
	}

	@Test
	public void scanListsTheModelAndOpensItsMarket() {
		SearchVinActivity a = search("scan", "LSVCF23T0E0000001");
		assertEquals(a.getString(R.string.scan_title), ((TextView) a.findViewById(R.id.title)).getText().toString());
		ListView list = (ListView) a.findViewById(R.id.list);
		Ui.rows(list, 1, -1, null);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2013 大众 帕萨特 2.0TSI 自动豪华版", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("25.98万", ((TextView) row.findViewById(R.id.exw_price)).getText().toString());
		// The market list gets the model's mid and a title made of brand and series only.
		SearchVinListActivity market = Ui.rows(list, 1, 0, SearchVinListActivity.class);
		assertEquals("11", market.getIntent().getStringExtra("mid"));
		assertEquals("大众 帕萨特", ((TextView) market.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void addSearchesTheGivenVinAtOnceAndOpensEntry() {
		SearchVinActivity a = Ui.start(SearchVinActivity.class,
				new Intent().putExtra("type", "add").putExtra("vin", "LVGBE40K0E0000005"));
		// No button is pressed: a vin extra with type add is enough to start the search.
		EntryCarByVinActivity entry = Ui.rows((ListView) a.findViewById(R.id.list), 1, 0, EntryCarByVinActivity.class);
		// The entry screen gets the whole SearchVin match, whose tid is what the saved car stores.
		assertEquals("211", ((SearchVin) entry.getIntent().getSerializableExtra("car")).tid);
		assertEquals("卡罗拉", ((TextView) entry.findViewById(R.id.mode)).getText().toString());
	}

	@Test
	public void shortVinIsRefusedAndUnknownVinShowsEmpty() {
		SearchVinActivity a = search("scan", "LSVCF23T0E00");
		// The 12-character VIN is refused at once with a toast, before any search, so no wait is
		// needed.
		assertEquals(a.getString(R.string.input_right_vin), ShadowToast.getTextOfLatestToast());
		SearchVinActivity b = search("scan", "XXXXXXXX0E0000001");
		// A full-length VIN with no match shows the empty view and leaves the adapter empty.
		Stub.until(() -> b.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
		assertTrue(((ListView) b.findViewById(R.id.list)).getAdapter().isEmpty());
	}
}
