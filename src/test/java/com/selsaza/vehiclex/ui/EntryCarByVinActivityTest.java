/*
 * Tests for adding a car after a VIN match: EntryCarByVinActivity is reached by tapping the single
 * result of an add-mode SearchVinActivity. One test fills mileage, price, colours and fineness and
 * saves. It then reads the new vehicle back through ChejtAPI under the next free vid from the seed
 * data. The other test saves with no login, expects the server's error toast, and expects the
 * screen to stay open.
 */
package com.selsaza.vehiclex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.data.bean.CarInfoSummaryRetData;
import com.selsaza.vehiclex.net.ChejtAPI;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Adding a car by VIN: the matched model, mileage, price, colours and fineness; the server stores the vehicle. */
@RunWith(RobolectricTestRunner.class)
public class EntryCarByVinActivityTest {

	@Before
	public void setUp() {
		Stub.reset();
	}

	private EntryCarByVinActivity entry() {
		SearchVinActivity search = Ui.start(SearchVinActivity.class,
				new Intent().putExtra("type", "add").putExtra("vin", "LVGBE40K0E0000005"));
		// The add-mode search runs on the vin extra. Ui.rows waits for its one match and taps it
		// to open the entry screen.
		return Ui.rows((ListView) search.findViewById(R.id.list), 1, 0, EntryCarByVinActivity.class);
	}

	private void pick(EntryCarByVinActivity a, int id, int item) {
		a.findViewById(id).performClick();
		// Each field opens a list dialog, and the item index chooses the value. For example,
		// body_color item 1 gives 白色 and fineness item 2 gives 七成新.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test
	public void savesTheCarAndCloses() throws Exception {
		Ui.login("1", "s1");
		EntryCarByVinActivity a = entry();
		// The year comes from the matched model, not from the user.
		assertEquals("2012", ((TextView) a.findViewById(R.id.year)).getText().toString());
		((EditText) a.findViewById(R.id.course_info)).setText("50000公里");
		((EditText) a.findViewById(R.id.seconde_price)).setText("90000");
		pick(a, R.id.body_color, 1);
		pick(a, R.id.trim_color, 0);
		pick(a, R.id.fineness, 2);
		assertEquals("白色", ((TextView) a.findViewById(R.id.body_color)).getText().toString());
		a.findViewById(R.id.action).performClick();
		// Finishing after the save is the sign that the server accepted it.
		Stub.until(a::isFinishing);

		JSONArray seed = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), "UTF-8"))
				.getJSONArray("vehicles");
		// The new vehicle is expected to take the largest seeded vid plus one. If that vid were 7,
		// the car is read back as 8.
		int vid = 0;
		for (int i = 0; i < seed.length(); i++) {
			vid = Math.max(vid, seed.getJSONObject(i).getInt("vid"));
		}
		CarInfoSummaryRetData car = new ChejtAPI().getSummaryData(String.valueOf(vid + 1));
		assertEquals(1, car.code);
		assertEquals("211", car.tid);
		// The mileage was typed as 50000公里 but is stored as 50000, without the unit.
		assertEquals("50000", car.kilometre);
		assertEquals("90000", car.quote);
		assertEquals("白色", car.ecolor);
		assertEquals("黑色", car.icolor);
		assertEquals("七成新", car.quality);
		// The owner is the oid 1 saved by Ui.login.
		assertEquals("1", car.oid);
	}

	@Test
	public void failedSaveShowsTheServersMessageAndStays() {
		EntryCarByVinActivity a = entry();
		a.findViewById(R.id.action).performClick();
		// The text comes from the server, so the wait is for any non-empty toast before the
		// assertion.
		Stub.until(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowToast.getTextOfLatestToast().isEmpty());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("登录"));
		assertFalse(a.isFinishing());
	}
}
