/*
 * Robolectric tests for the car detail screen and the screens it opens: specs, photo viewer,
 * offers, owner or dealer page, login and chat. Each test begins from a reset Stub, then drives
 * the real activities by clicks, dialog answers and login preferences. Because loading is
 * asynchronous, each step waits on Stub.until for a visible result (text, row count, toast) before
 * asserting. Stub.next hands back the activity a click started. Some results are also checked
 * through ChejtAPI or a second screen, which shows they were stored.
 */
package com.selsaza.vehiclex.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.buy.BuyVehicleChatActivity;
import com.selsaza.vehiclex.buy.BuyVehicleSummaryActivity;
import com.selsaza.vehiclex.data.bean.CarInfoPhoto;
import com.selsaza.vehiclex.login.LoginActivity;
import com.selsaza.vehiclex.net.ChejtAPI;
import com.selsaza.vehiclex.view.gallery.GalleryFlow;
import com.selsaza.vehiclex.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Car detail: summary and photos, offer, favourite and report, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailActivityTest {

	@Before
	public void setUp() {
		// Runs before every test, so favourites, offers and chat messages stored by one test don't
		// change what another test sees.
		Stub.reset();
	}

	/** Opened as the market list opens it; waits for the summary and the photos. */
	static CarDetailActivity detail(String vid, int sourceid) {
		// Ui.start binds the intent to the class and runs the activity through setup, so its views
		// exist when this returns.
		CarDetailActivity a = Ui.start(CarDetailActivity.class, new Intent().putExtra("back", "返回")
				.putExtra("title", "车源").putExtra("vid", vid).putExtra("sourceid", sourceid));
		// The summary text and the photos arrive separately. The wait ends only when the name is
		// non-empty and the gallery has at least one photo.
		Stub.until(() -> text(a, R.id.car_name).length() > 0
				&& ((GalleryFlow) a.findViewById(R.id.gallery)).getAdapter().getCount() > 0);
		return a;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void answer(String text) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Handles both dialog shapes: a layout that holds an R.id.edit field, or a dialog whose
		// own view is the EditText.
		EditText edit = dialog.findViewById(R.id.edit) != null ? (EditText) dialog.findViewById(R.id.edit)
				: (EditText) shadowOf(dialog).getView();
		edit.setText(text);
		// Clicking the positive button is what submits the text; only setting the text sends
		// nothing.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	/** Logs in as demo on the login screen the intent opens. */
	private static LoginActivity logIn(Intent intent) {
		LoginActivity screen = Ui.start(LoginActivity.class, intent);
		((EditText) screen.findViewById(R.id.info0)).setText("demo");
		((EditText) screen.findViewById(R.id.info14)).setText("123456");
		screen.findViewById(R.id.login).performClick();
		// The login screen finishing is the sign that the login went through.
		Stub.until(screen::isFinishing);
		return screen;
	}

	private static void toast(String text) {
		// Waits until the latest toast has exactly this text, not just any toast.
		Stub.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void showsSummaryPhotosSpecsAndThePhotoViewer() {
		CarDetailActivity a = detail("5", 50);
		assertEquals("2012 丰田 卡罗拉 1.6L GL 手动", text(a, R.id.car_name));
		assertEquals("78000元", text(a, R.id.second_price));
		assertEquals("发票价格：129800元", text(a, R.id.bill_price));
		assertEquals("行驶里程：70000公里", text(a, R.id.course));
		assertEquals(2, ((LinearLayout) a.findViewById(R.id.index)).getChildCount());
		GalleryFlow gallery = (GalleryFlow) a.findViewById(R.id.gallery);
		// The first gallery view is tagged with the URL of its photo, built from the
		// vehiclex.server system property.
		assertEquals(System.getProperty("vehiclex.server") + "/vehicles/5/5.1000s.jpg", gallery.getAdapter().getView(0, null, gallery).getTag());
		// The image loads after the URL is set, so the drawable is checked only after a wait.
		Stub.until(() -> ((ImageView) gallery.getAdapter().getView(0, null, gallery)).getDrawable() != null);

		a.findViewById(R.id.detail_info).performClick();
		CarDetailListActivity specs = Stub.next(CarDetailListActivity.class);
		ListView list = (ListView) specs.findViewById(android.R.id.list);
		assertEquals(15, list.getAdapter().getCount());
		// Row 11 of the 15 spec rows holds the mileage, the same 70000 shown on the summary.
		assertEquals("70000公里", ((TextView) list.getAdapter().getView(11, null, list).findViewById(R.id.content)).getText());

		// Taps position 1, the second photo. The viewer counts from one, so its title reads
		// 图片(2/2).
		gallery.performItemClick(null, 1, 1);
		PhotosInfoActivity photos = Stub.next(PhotosInfoActivity.class);
		assertEquals(2, ((ArrayList<CarInfoPhoto>) photos.getIntent().getSerializableExtra("photos")).size());
		Stub.until(() -> text(photos, R.id.title).equals("图片(2/2)"));
	}

	@Test
	public void specsWithoutACarListNothing() {
		CarDetailListActivity specs = Ui.start(CarDetailListActivity.class, new Intent());
		assertEquals(0, ((ListView) specs.findViewById(android.R.id.list)).getCount());
	}

	@Test
	public void offerFavouriteAndReportAreStored() throws Exception {
		// Stores oid 1 with session s1 in the default preferences, which is the login the screen
		// reads.
		Ui.login("1", "s1");
		CarDetailActivity a = detail("1", 20);
		a.findViewById(R.id.price).performClick();
		answer("150000");
		toast(a.getString(R.string.price_ok));
		a.findViewById(R.id.fav).performClick();
		toast(a.getString(R.string.fav_ok));
		// Reads the favourites back through the API with the same oid and session, so this checks
		// the stored data and not only the toast.
		assertEquals("1", new ChejtAPI().getFavData("0", "1", "s1", null, null).data.get(0).vid);
		a.findViewById(R.id.report).performClick();
		// An empty report is refused with a toast. The next answer again takes the latest dialog,
		// so it reaches the report dialog still on screen.
		answer("");
		toast(a.getString(R.string.please_input_report));
		answer("里程不实");
		toast(a.getString(R.string.report_ok));

		a.findViewById(R.id.price_info).performClick();
		CarOfferListActivity offers = Stub.next(CarOfferListActivity.class);
		ListView list = ((PullToRefreshListView) offers.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		// One offer row is expected, the 150000 placed above. Tapping it opens the bidder's page.
		OwnInfoActivity bidder = Ui.rows(list, 1, 0, OwnInfoActivity.class);
		assertEquals("150000元", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.price)).getText());
		Stub.until(() -> text(bidder, R.id.name).equals("demo"));
	}

	/** A saved account login (account, password and oid, no session): the favourite is stored. */
	@Test
	public void favouriteWithTheSavedAccountAndPassword() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("user_oid", "1")
				.putString("user_account", "demo").putString("user_passwd", "123456").commit();
		// Only account, password and oid are saved, with no user_session, so the favourite goes
		// through on these saved credentials.
		CarDetailActivity a = detail("1", 20);
		a.findViewById(R.id.fav).performClick();
		toast(a.getString(R.string.fav_ok));
	}

	@Test
	public void notLoggedInOpensLoginFirstAndRetriesAfterIt() {
		CarDetailActivity a = detail("1", 20);
		a.findViewById(R.id.price).performClick();
		// With no saved login, the price click opens login for a result instead of the offer
		// dialog.
		ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
		assertEquals(CarDetailActivity.REQUEST_FOR_PRICE, login.requestCode);
		LoginActivity screen = logIn(login.intent);
		// Passes the login screen's result code back to the detail screen, which then shows the
		// offer dialog it put off.
		shadowOf(a).receiveResult(login.intent, shadowOf(screen).getResultCode(), null);
		assertNotNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit));
	}

	@Test
	public void ownerPageListsThePersonsCarsAndBackFromItsCar() {
		Ui.login("1", "s1");
		CarDetailActivity a = detail("5", 50);
		a.findViewById(R.id.owner).performClick();
		OwnInfoActivity owner = Stub.next(OwnInfoActivity.class);
		// The owner page of vid 5 lists two cars. Tapping the first opens another detail screen.
		CarDetailActivity car = Ui.rows((ListView) owner.findViewById(android.R.id.list), 2, 0, CarDetailActivity.class);
		assertEquals("demo", text(owner, R.id.name));
		assertEquals("电话：13800000001", text(owner, R.id.telphone));
		car.findViewById(R.id.owner).performClick();
		// A detail screen opened from an owner page finishes when its owner button is tapped,
		// instead of opening that page again.
		assertTrue(car.isFinishing());
	}

	@Test
	public void dealerPageShowsTheDealerAndItsCars() {
		Ui.login("1", "s1");
		CarDetailActivity a = detail("1", 20);
		a.findViewById(R.id.owner).performClick();
		OwnInfoActivity dealer = Stub.next(OwnInfoActivity.class);
		// Vid 1 with sourceid 20 gives a dealer page with three cars. No row is tapped.
		Ui.rows((ListView) dealer.findViewById(android.R.id.list), 3, -1, null);
		assertEquals("鑫源二手车", text(dealer, R.id.title));
		assertEquals("地址：北京市朝阳区汽车城1号", text(dealer, R.id.address));
	}

	/** A dealer's car (the common case): the message lands in the thread that the newer summary's chat shows. */
	@Test
	public void chatWithADealerLoadsAndSendsTheSharedThread() {
		// Logs in through the login screen itself, not through saved preferences.
		logIn(new Intent());
		CarDetailActivity a = detail("3", 10);
		a.findViewById(R.id.chat).performClick();
		ChatWithActivity chat = Stub.next(ChatWithActivity.class);
		((EditText) chat.findViewById(R.id.edit)).setText("还在卖吗");
		chat.findViewById(R.id.send).performClick();
		Ui.rows((ListView) chat.findViewById(R.id.list), 1, -1, null);
		// The edit field is cleared once the message has been sent.
		assertEquals("", text(chat, R.id.edit));
		// A copy of the first chat's intent starts a new screen, which must load the sent message
		// from the server.
		ChatWithActivity again = Ui.start(ChatWithActivity.class, new Intent(chat.getIntent()));
		ListView list = (ListView) again.findViewById(R.id.list);
		Ui.rows(list, 1, -1, null);
		assertEquals("还在卖吗", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.msg)).getText());

		BuyVehicleSummaryActivity summary = Ui.start(BuyVehicleSummaryActivity.class,
				new Intent().putExtra("vid", "3").putExtra("did", "2"));
		Stub.until(() -> text(summary, R.id.tv_car_num).equals("3"));
		summary.findViewById(R.id.post_lmsg).performClick();
		BuyVehicleChatActivity newer = Stub.next(BuyVehicleChatActivity.class);
		ListView thread = (ListView) newer.findViewById(R.id.mlistview);
		Ui.rows(thread, 1, -1, null);
		assertEquals("还在卖吗", ((TextView) thread.getAdapter().getView(0, null, thread).findViewById(R.id.txt_rcharter)).getText());
	}
}
