/*
 * Checks how the home screen fills its location label from the network provider's last known
 * position. A position that resolves to a province shows that province and stores a district id in
 * the default shared preferences. No position, or one that resolves only to a country, shows 定位失败
 * and stores nothing. The district picker opened from the label replaces both the label and the
 * stored id, and the market opened next from the buy button starts filtered to that district. Each
 * test waits on the label text with Stub.until instead of reading it right after setup.
 */
package com.selsaza.vehiclex.carcenter;

import static com.selsaza.vehiclex.carcenter.Market.back;
import static com.selsaza.vehiclex.carcenter.Market.picker;
import static com.selsaza.vehiclex.carcenter.Market.vids;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsaza.vehiclex.HomeActivity;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.view.DistinctAdapter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

/** The home screen's location: the province of the network location, picked again by hand, sent with car_serch. */
@RunWith(RobolectricTestRunner.class)
public class MarketLocationTest {
	/**
	 * Default shared preferences of the application, read back under the key located_distict_id.
	 * The tests pass an empty default, so a missing id compares equal to the empty string.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Stub.reset();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static String location(HomeActivity home) {
		return ((TextView) home.findViewById(R.id.txt_location)).getText().toString();
	}

	private static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The pager appearing is the test's sign that the home screen has finished building, and
		// later lookups by id rely on it.
		Stub.until(() -> home.findViewById(R.id.pager) != null);
		return home;
	}

	/** The network provider, on, with its last known location at lat, lng. */
	private static ShadowLocationManager locatedAt(double lat, double lng) {
		// Enables the network provider and gives it a last known position. The shadow is returned
		// so a test can count the update listeners registered on that provider.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(lat);
		here.setLongitude(lng);
		ShadowLocationManager network = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE));
		network.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		network.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		return network;
	}

	@Test
	public void locatedProvinceIsShownKeptAndSentToTheMarket() {
		locatedAt(23.12, 113.28);
		HomeActivity home = home();
		// The label is awaited rather than read at once, because the province is resolved after
		// the activity is set up.
		Stub.until(() -> location(home).equals("广东"));
		assertEquals("31", prefs.getString("located_distict_id", ""));

		ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
		home.findViewById(R.id.txt_location).performClick();
		CarSMatchDistinctActivity districts = picker(home, CarSMatchDistinctActivity.class, asked);
		ListView lv = (ListView) districts.findViewById(R.id.list);
		DistinctAdapter adapter = (DistinctAdapter) lv.getAdapter();
		// The picker opened from home lists 34 districts with no 不限 row, unlike the one opened
		// from the market, whose row 0 is 不限. So the index found below is a data-set index that
		// performItemClick can take directly.
		assertEquals(34, adapter.getCount()); // no "不限" here
		int beijing = 0;
		while (!adapter.getJsonDataSet()[beijing].optString("district").equals("北京")) {
			beijing++;
		}
		// Picking 北京 and handing the result back changes both the label and the stored id, from
		// the 31 stored above to 11.
		lv.performItemClick(null, beijing, 0);
		back(home, asked[0], districts);
		assertEquals("北京", location(home));
		assertEquals("11", prefs.getString("located_distict_id", ""));

		home.findViewById(R.id.btn_buy).performClick();
		CarSourceMainActivity market = Stub.next(CarSourceMainActivity.class);
		// The market counts as loaded once the data manager holds car_source_local. Its district
		// button then shows the home pick, and the vehicles listed are 6, 2 and 1.
		Stub.until(() -> CarcenterDataManager.getInstance().existingList.has("car_source_local"));
		assertEquals("北京", ((TextView) market.findViewById(R.id.btn_distinct_sel)).getText().toString());
		assertEquals(Arrays.asList("6", "2", "1"), vids((PullToRefreshListView) market.findViewById(R.id.mlistview)));
	}

	/** At sea the geocoder knows only the country: a failure. The home keeps one location request, none once gone. */
	@Test
	public void countryOnlyAnswerFailsAndHomeKeepsOneLocationRequest() {
		ShadowLocationManager network = locatedAt(17.0, 114.0);
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		Stub.until(() -> home.findViewById(R.id.pager) != null && location(home).equals("定位失败"));
		assertEquals("", prefs.getString("located_distict_id", ""));
		// While the activity lives, exactly one update listener stays registered on the network
		// provider, even after the failure. Destroying the activity through the controller must
		// bring that count to zero.
		assertEquals(1, network.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
		controller.destroy();
		assertEquals(0, network.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
	}

	@Test
	public void noLocationShowsFailure() {
		// No provider is set up here, so the home screen ends on the failure text and stores no
		// district id.
		HomeActivity home = home();
		Stub.until(() -> location(home).equals("定位失败"));
		assertEquals("", prefs.getString("located_distict_id", ""));
	}
}
