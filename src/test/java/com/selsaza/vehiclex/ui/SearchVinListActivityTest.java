/*
 * Tests the market list for one model, opened with the vin, mid, bid and title that a VIN search
 * passes. It waits for the single published vehicle, checks its title and price in yuan, and taps
 * it. The car detail screen it opens gets that vehicle's vid and sourceid.
 */
package com.selsaza.vehiclex.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.view.pulltorefresh.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A model's market: the published vehicles of the model in a pull-to-refresh list; a tap opens the car. */
@RunWith(RobolectricTestRunner.class)
public class SearchVinListActivityTest {

	@Before
	public void setUp() {
		Stub.reset();
	}

	@Test
	public void listsTheModelsVehiclesOpensOne() {
		SearchVinListActivity a = Ui.start(SearchVinListActivity.class, new Intent().putExtra("vin", "LSVCF23T0E0000001")
				.putExtra("mid", "11").putExtra("bid", "1").putExtra("title", "大众 帕萨特"));
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.pull_refresh_list);
		// Rows and taps go to the ListView inside the pull-to-refresh wrapper.
		ListView list = ptr.getRefreshableView();
		Ui.rows(list, 1, -1, null);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("大众 帕萨特 2.0TSI 自动豪华版", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("168000元", ((TextView) row.findViewById(R.id.price)).getText().toString());
		CarDetailActivity detail = Ui.rows(list, 1, 0, CarDetailActivity.class);
		assertEquals("1", detail.getIntent().getStringExtra("vid"));
		// Vid 1 with sourceid 20 is the same pair the detail tests open as a dealer's car.
		assertEquals(20, detail.getIntent().getIntExtra("sourceid", 0));
	}
}
