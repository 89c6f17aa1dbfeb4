/*
 * Robolectric tests of BuyVehicleSummaryActivity and the screens it opens, run against the stub
 * server reset before each test. Each test opens the summary with vid and did extras and waits
 * until the vehicle number shows. It then clicks one control and checks the screen or toast that
 * follows. Login is either written straight into the preferences LoginActivity uses or done
 * through the login screen. post() queries the server directly to confirm stored favourites and
 * offers.
 */
package com.selsaza.vehiclex.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Paint;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.login.LoginActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The vehicle summary and what it offers (detail, price history, dealer page, favourite, offer, chat, call). */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {
	/**
	 * Account fields appended to raw requests in post(). They carry the same account name, oid and
	 * stored password hash that logIn() writes to the preferences.
	 */
	private static final String ACCOUNT = "\"account\":\"demo\",\"oid\":\"1\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\"";
	private Application app;
	private String base;

	@Before
	public void setUp() {
		base = Stub.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/** Logged in as LoginActivity leaves it: oid, username, the password's MD5 and user_is_login. */
	private void logIn() {
		// commit() writes synchronously, so a summary opened right after sees the user as logged
		// in.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("oid", "1").putString("username", "demo")
				.putString("password", "e14fcd72fc01736928c70c08a0328de5").putBoolean("user_is_login", true).commit();
	}

	/** Opens the summary as the vehicle lists do (extras vid, did) and waits for v_summary. */
	private BuyVehicleSummaryActivity open(String vid, String did) {
		Intent intent = new Intent(app, BuyVehicleSummaryActivity.class).putExtra("vid", vid).putExtra("did", did);
		BuyVehicleSummaryActivity a = Robolectric.buildActivity(BuyVehicleSummaryActivity.class, intent).setup().get();
		// The vehicle number matching the vid is the test's sign that the summary answer has been
		// shown. Every other field is read only after this.
		Stub.until(() -> text(a, R.id.tv_car_num).equals(vid));
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String toast(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	private static void waitToast(String text) {
		Stub.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** The rows of a pull-to-refresh list, without its header. */
	private static ListAdapter rows(Activity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.mlistview)).getRefreshableView();
		// Before rows arrive the list has no adapter, and this returns null. Afterwards the rows
		// sit inside a HeaderViewListAdapter, which adds the pull header.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The stub server's answer to a param (for what other screens show later). */
	private String post(String param) throws Exception {
		// The request is a form POST with one field, param, holding the JSON. The "\\A" delimiter
		// matches only at the start of input, so next() returns the whole reply.
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/app.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("param=" + URLEncoder.encode(param, "UTF-8")).getBytes("UTF-8"));
		}
		return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	@Test
	public void summaryShowsTheVehicle() {
		BuyVehicleSummaryActivity a = open("1", "1");
		assertEquals("大众  帕萨特 2.0TSI 自动豪华版", text(a, R.id.txt_cname));
		assertEquals("16.80万", text(a, R.id.hope_priece));
		assertEquals("25.98万", text(a, R.id.txt_billp));
		// The bill price must be struck through, tested through the strike-through bit of its
		// paint flags.
		assertTrue((((TextView) a.findViewById(R.id.txt_billp)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("5.80万公里", text(a, R.id.kilos));
		assertEquals("2014-03-02", text(a, R.id.owner));
		assertEquals("2.0", text(a, R.id.txt_size));
		assertEquals("黑色", text(a, R.id.ecolor));
		assertEquals("米色", text(a, R.id.icolor));
		assertEquals("自动", text(a, R.id.transmission));
		assertEquals("北京", text(a, R.id.distince));
		assertEquals("鑫源二手车", text(a, R.id.txt_carowner));
		assertEquals("一手车，全程4S店保养。", text(a, R.id.txt_description));
		ViewPager pager = (ViewPager) a.findViewById(R.id.img_imgshower);
		// The counter reads the page number over the count: 1/2 at first, 2/2 after moving to page
		// 1.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("1/2", text(a, R.id.txt_pic_pos));
		pager.setCurrentItem(1);
		assertEquals("2/2", text(a, R.id.txt_pic_pos));
	}

	@Test
	public void personalSellerHasNoDealerPage() {
		// A did of 0 marks a personal seller: the owner row is not clickable and its arrow is
		// invisible.
		BuyVehicleSummaryActivity a = open("5", "0");
		assertEquals("个人", text(a, R.id.txt_carowner));
		assertFalse(a.findViewById(R.id.lay_owner).isClickable());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.img_owner_more).getVisibility());
	}

	@Test
	public void noSummaryNoDetailOrChat() {
		logIn();
		Intent intent = new Intent(app, BuyVehicleSummaryActivity.class).putExtra("vid", "99").putExtra("did", "1"); // taken off the market
		BuyVehicleSummaryActivity a = Robolectric.buildActivity(BuyVehicleSummaryActivity.class, intent).setup().get();
		// The wait ends when the loading dialog closes. After that, even logged in, neither detail
		// nor chat starts anything for a vehicle without a summary.
		Stub.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		a.findViewById(R.id.lay_detail).performClick();
		a.findViewById(R.id.post_lmsg).performClick();
		assertNull(nextStarted());
	}

	@Test
	public void detailListsTheFields() {
		open("1", "1").findViewById(R.id.lay_detail).performClick();
		BuyVehicleDetailActivity d = Stub.next(BuyVehicleDetailActivity.class);
		assertEquals("大众帕萨特", text(d, R.id.title));
		ListAdapter items = ((ListView) d.findViewById(R.id.mlistview)).getAdapter();
		// Fifteen detail rows. Row 0 is the year, row 11 the mileage (58000 followed by the kilo
		// string), and row 12 the bill price in yuan.
		assertEquals(15, items.getCount());
		assertEquals("2013", ((Map<?, ?>) items.getItem(0)).get("content"));
		assertEquals("58000" + toast(R.string.kilo), ((Map<?, ?>) items.getItem(11)).get("content"));
		assertEquals("259800元", ((Map<?, ?>) items.getItem(12)).get("content"));
	}

	@Test
	public void dealerPageListsItsVehicles() {
		open("1", "1").findViewById(R.id.lay_owner).performClick();
		BuyVehicleOwnerActivity o = Stub.next(BuyVehicleOwnerActivity.class);
		// The dealer's full name and address arrive in a later answer than the screen itself, so
		// the test waits for dname to fill.
		Stub.until(() -> text(o, R.id.dname).length() > 0);
		// The title is the dealer-page label followed by the short dealer name in brackets.
		assertEquals(toast(R.string._v_owner) + "(鑫源二手车)", text(o, R.id.title));
		assertEquals("北京鑫源二手车经纪有限公司", text(o, R.id.dname));
		assertEquals("北京市朝阳区汽车城1号", text(o, R.id.daddress));
		ListView list = (ListView) o.findViewById(R.id.mlistview);
		assertEquals(3, list.getAdapter().getCount());
		// Opening a vehicle from the dealer page passes the dealer's did along. The summary then
		// hides the arrow back to the dealer page.
		list.performItemClick(null, 0, 0);
		BuyVehicleSummaryActivity s = Stub.next(BuyVehicleSummaryActivity.class);
		String vid = s.getIntent().getStringExtra("vid");
		Stub.until(() -> text(s, R.id.tv_car_num).equals(vid));
		assertEquals("1", s.getIntent().getStringExtra("did"));
		assertEquals(View.INVISIBLE, s.findViewById(R.id.img_owner_more).getVisibility());
	}

	@Test
	public void priceHistoryWithoutOffers() {
		// Vehicle 2 has no offers, so the history shows the no-more-data toast and its list never
		// gets an adapter.
		open("2", "1").findViewById(R.id.lay_post).performClick();
		BuyVehiclePriceHistoryActivity h = Stub.next(BuyVehiclePriceHistoryActivity.class);
		waitToast(toast(R.string.no_more_data));
		assertEquals(toast(R.string.price_list), text(h, R.id.title));
		assertNull(rows(h));
	}

	@Test
	public void notLoggedInLeadsToLoginThenFavourite() throws Exception {
		BuyVehicleSummaryActivity a = open("3", "2");
		a.findViewById(R.id.post_price).performClick();
		// Without login, offer and chat each start LoginActivity. nextStarted() consumes each of
		// those starts, so the favourite's start is the one Stub.next sees.
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		a.findViewById(R.id.post_lmsg).performClick();
		assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		a.findViewById(R.id.post_store).performClick();
		LoginActivity login = Stub.next(LoginActivity.class);
		((EditText) login.findViewById(R.id.info0)).setText("demo");
		((EditText) login.findViewById(R.id.info14)).setText("123456");
		login.findViewById(R.id.login).performClick();
		// The login screen finishing marks the login as done. The favourite is then tried again,
		// and the server's track list must contain vid 3.
		Stub.until(login::isFinishing);
		a.findViewById(R.id.post_store).performClick();
		waitToast(toast(R.string.fav_ok));
		String tracks = post("{\"action\":\"get\",\"type\":\"vehicle\",\"result\":\"social\",\"category\":\"track\"," + ACCOUNT + "}");
		assertTrue(tracks, tracks.contains("\"vid\": \"3\""));
	}

	@Test
	public void offerThenShowsInPriceHistory() throws Exception {
		logIn();
		BuyVehicleSummaryActivity a = open("1", "1");
		a.findViewById(R.id.post_price).performClick();
		SubmitPriceDialog dialog = (SubmitPriceDialog) ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.confirm).performClick();
		// An empty offer is refused with a toast, and the dialog stays open. The padded " 150000 "
		// is accepted and later shows as 150000元 from a personal buyer.
		assertEquals(toast(R.string.input_you_orice), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		dialog.getEdit_pri().setText(" 150000 ");
		dialog.findViewById(R.id.confirm).performClick();
		waitToast(toast(R.string.operate_success));
		assertFalse(dialog.isShowing());
		a.findViewById(R.id.lay_post).performClick();
		BuyVehiclePriceHistoryActivity h = Stub.next(BuyVehiclePriceHistoryActivity.class);
		Stub.until(() -> rows(h) != null);
		assertEquals(1, rows(h).getCount());
		View row = rows(h).getView(0, null, null);
		assertEquals("150000元", text(row, R.id.p_price));
		assertEquals(toast(R.string._personal), text(row, R.id.p_source));
		String offers = post("{\"action\":\"get\",\"type\":\"vehicle\",\"result\":\"social\",\"category\":\"offer\"," + ACCOUNT + "}");
		assertTrue(offers, offers.contains("\"vid\": \"1\""));
	}

	@Test
	public void chatWithTheSeller() {
		logIn();
		open("1", "1").findViewById(R.id.post_lmsg).performClick();
		BuyVehicleChatActivity c = Stub.next(BuyVehicleChatActivity.class);
		assertEquals("1000001", c.getIntent().getStringExtra("ouid")); // the dealer's board account
		waitToast(toast(R.string.no_more_data));
		c.findViewById(R.id.btn_send).performClick();
		assertEquals(toast(R.string._please_input_content), ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.char_cont)).setText("还能便宜吗");
		c.findViewById(R.id.btn_send).performClick();
		ListView list = (ListView) c.findViewById(R.id.mlistview);
		// The wait ends when the list holds the one message sent. By then the input has been
		// cleared.
		Stub.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("", text(c, R.id.char_cont));
		// the thread, opened again, comes from the server
		BuyVehicleChatActivity again = Robolectric.buildActivity(BuyVehicleChatActivity.class, c.getIntent()).setup().get();
		ListView thread = (ListView) again.findViewById(R.id.mlistview);
		Stub.until(() -> thread.getAdapter() != null);
		View row = thread.getAdapter().getView(0, null, thread);
		assertEquals("还能便宜吗", text(row, R.id.txt_rcharter));
		// Own messages sit on the right: the right layout is visible and the left invisible.
		assertEquals(View.VISIBLE, row.findViewById(R.id.right_layout).getVisibility());
		assertEquals(View.INVISIBLE, row.findViewById(R.id.left_layout).getVisibility());
	}

	@Test
	public void callButtonDials() {
		open("1", "1").findViewById(R.id.call_owner).performClick();
		Intent call = nextStarted();
		// ACTION_CALL with a tel URI dials the number directly, rather than only opening the
		// dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:400-000-0000", call.getDataString());
	}

	@Test
	public void meizuOpensItsOwnSummary() {
		// On device mx2 the summary finishes at once and starts its Meizu variant. The variant
		// loads vehicle 4 by itself and starts nothing further.
		ShadowBuild.setDevice("mx2");
		Intent intent = new Intent(app, BuyVehicleSummaryActivity.class).putExtra("vid", "4").putExtra("did", "2");
		BuyVehicleSummaryActivity a = Robolectric.buildActivity(BuyVehicleSummaryActivity.class, intent).setup().get();
		assertTrue(a.isFinishing());
		BuyVehicleSummaryActivityMeizu m = Stub.next(BuyVehicleSummaryActivityMeizu.class);
		Stub.until(() -> text(m, R.id.tv_car_num).equals("4"));
		assertFalse(m.isFinishing());
		assertNull(nextStarted());
	}
}
