/*
 * Tests the personal centre's screens end to end against the stub server, logging in through the
 * real login screen before each step. post writes state straight to the server, such as tracked or
 * offered vehicles, new accounts and requests, when that state is made by screens outside this
 * area. logIn, centre, openList, chatFromSummary and send each wait for the server's answer before
 * the test goes on. The tests check what each screen lists and which screen it starts next. They
 * also check what the preferences hold after a password change or a log-out.
 */
package com.selsaza.vehiclex.pcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsaza.vehiclex.HomeActivity;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.buy.BuyVehicleChatActivity;
import com.selsaza.vehiclex.buy.BuyVehicleSummaryActivity;
import com.selsaza.vehiclex.login.LoginActivity;
import com.selsaza.vehiclex.sence.sales.SalesOwnerCarsActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The personal centre with the stub server: home, stored/offered vehicles, own vehicles, password, chats, log out. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCentreTest {
	/**
	 * A JSON fragment with demo's account, oid and password in the same form the login stores in
	 * prefs, appended to each request post makes for demo.
	 */
	private static final String DEMO = "\"account\":\"demo\",\"oid\":\"1\",\"password\":\"e14fcd72fc01736928c70c08a0328de5\"";
	/**
	 * The stub's base URL, returned by Stub.reset and used by post.
	 */
	private String base;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		base = Stub.reset();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** Sends a param to the server as the app's screens do (state that other areas' screens create). */
	private String post(String param) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "/app.php").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("param=" + URLEncoder.encode(param, "UTF-8")).getBytes("UTF-8"));
		}
		// The \A delimiter makes Scanner return the whole response as one token; an empty response
		// body would throw NoSuchElementException.
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads the text of the TextView with the given id; the tests use it both for checks and as a
	 * wait condition.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Resolves a string resource so toasts can be compared with the app's own texts.
	 */
	private static String str(int res) {
		return RuntimeEnvironment.getApplication().getString(res);
	}

	/**
	 * Waits until the login screen finishes and returns it, so a caller can pass its result code
	 * back to the screen that asked for it.
	 */
	private LoginActivity logIn(Intent intent, String user, String pw) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(login, R.id.info0, user);
		type(login, R.id.info14, pw);
		login.findViewById(R.id.login).performClick();
		Stub.until(login::isFinishing);
		return login;
	}

	/**
	 * Uses a plain explicit intent for a login that no screen is waiting on.
	 */
	private void logIn(String user, String pw) {
		logIn(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), user, pw);
	}

	/**
	 * The centre fills dname from the server, so a non-empty name shows that the user's data has
	 * arrived.
	 */
	private PerCentreMainActivity centre() {
		PerCentreMainActivity c = Robolectric.buildActivity(PerCentreMainActivity.class).setup().get();
		Stub.until(() -> text(c, R.id.dname).length() > 0);
		return c;
	}

	@Test
	public void homeFromPersonalButtonAfterLogin() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_set).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		// Before a login the personal button asks for one, with RCODE_PCEN as the request code;
		// passing the login's result back opens the centre.
		assertEquals(HomeActivity.RCODE_PCEN, asked.requestCode);
		LoginActivity login = logIn(asked.intent, "demo", "123456");
		shadowOf(home).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
		PerCentreMainActivity c = Stub.next(PerCentreMainActivity.class);
		Stub.until(() -> text(c, R.id.dname).length() > 0);
		assertEquals("demo", text(c, R.id.dname));
		// The daddress field shows demo's phone number as the stub returns it.
		assertEquals("13800000001", text(c, R.id.daddress));
		assertEquals("2", text(c, R.id.own_cnumbers)); // demo's vid 5 and 7, with 2 photos each
		assertEquals("4", text(c, R.id.own_psnaps));

		// Once logged in, the button starts the centre directly rather than for a result.
		home.findViewById(R.id.btn_set).performClick(); // logged in: straight to the centre
		assertEquals(PerCentreMainActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	private PCVehicleListActivity openList(PerCentreMainActivity c, int button, int rows) {
		c.findViewById(button).performClick();
		PCVehicleListActivity list = Stub.next(PCVehicleListActivity.class);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.mlistview)).getRefreshableView();
		// The adapter's count includes header and footer views, so these are subtracted to get the
		// number of vehicle rows.
		assertEquals(rows, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
		return list;
	}

	@Test
	public void storedAndOfferedVehicles() throws Exception {
		logIn("demo", "123456");
		// Two tracks and one offer are stored for demo before the centre opens. Vid 3 is tracked
		// first and vid 1 second.
		post("{\"action\":\"put\",\"object\":\"vehicle\",\"operate\":\"track\",\"vid\":\"3\"," + DEMO + "}");
		post("{\"action\":\"put\",\"object\":\"vehicle\",\"operate\":\"track\",\"vid\":\"1\"," + DEMO + "}");
		post("{\"action\":\"put\",\"object\":\"vehicle\",\"operate\":\"offer\",\"vid\":\"4\",\"price\":\"90000\"," + DEMO + "}");
		PerCentreMainActivity c = centre();

		PCVehicleListActivity stored = openList(c, R.id.vstored, 2);
		ListView lv = ((PullToRefreshListView) stored.findViewById(R.id.mlistview)).getRefreshableView();
		// Position headerCount is the first vehicle row; the list shows the newest track first, so
		// this is vid 1, not vid 3.
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0); // the newest: vid 1
		Intent summary = shadowOf(stored).getNextStartedActivity();
		assertEquals(BuyVehicleSummaryActivity.class.getName(), summary.getComponent().getClassName());
		assertEquals("1", summary.getStringExtra("vid"));
		// The did extra is 1 here.
		assertEquals("1", summary.getStringExtra("did"));

		// The single offered row is vid 4, from the one offer stored above.
		PCVehicleListActivity offered = openList(c, R.id.voffer, 1);
		lv = ((PullToRefreshListView) offered.findViewById(R.id.mlistview)).getRefreshableView();
		lv.performItemClick(null, lv.getHeaderViewsCount(), 0);
		assertEquals("4", shadowOf(offered).getNextStartedActivity().getStringExtra("vid"));
	}

	@Test
	public void ownVehicles() throws Exception {
		logIn("demo", "123456");
		PerCentreMainActivity c = centre();
		c.findViewById(R.id.vsource).performClick();
		SalesOwnerCarsActivity own = Stub.next(SalesOwnerCarsActivity.class);
		// The list is a plain ListView here, so its count is demo's two vehicles with no headers
		// to subtract.
		assertEquals(2, ((ListView) own.findViewById(R.id.list)).getAdapter().getCount());

		// Registers neo directly on the server, in the form the registration screen uses.
		post("{\"action\":\"put\",\"object\":\"user\",\"category\":\"owner\",\"operate\":\"register\",\"account\":\"neo\",\"apassword\":\"pw1\"}");
		logIn("neo", "pw1"); // no vehicles: a hint, no list
		PerCentreMainActivity empty = centre();
		assertEquals("0", text(empty, R.id.own_cnumbers));
		empty.findViewById(R.id.vsource).performClick();
		Stub.until(() -> str(R.string.my_car_resource_no_data).equals(ShadowToast.getTextOfLatestToast()));
		// With no vehicles the centre shows a toast and starts nothing.
		assertEquals(null, shadowOf(empty).getNextStartedActivity());
	}

	@Test
	public void changePassword() {
		logIn("demo", "123456");
		PerCentreMainActivity c = centre();
		c.findViewById(R.id.vverypwd).performClick();
		PCModifyPwdActivity pwd = Stub.next(PCModifyPwdActivity.class);
		type(pwd, R.id.info0, "123456");
		type(pwd, R.id.info13, "abc123");
		type(pwd, R.id.info14, "abc123");
		pwd.findViewById(R.id.confirm).performClick();
		Stub.until(pwd::isFinishing);
		assertEquals(str(R.string.operate_success), ShadowToast.getTextOfLatestToast());
		// After the change the stored hash is replaced, so later requests that send the password
		// from prefs keep working.
		assertEquals("e9a5b934db6905019371cfe0d9a9ede8", prefs.getString("password", "")); // the MD5 of abc123
		centre(); // the centre's requests go on with the new password

		// The old password must now fail, and the new one must succeed.
		LoginActivity old = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(old, R.id.info0, "demo");
		type(old, R.id.info14, "123456");
		old.findViewById(R.id.login).performClick();
		Stub.until(() -> str(R.string._login_faild).equals(ShadowToast.getTextOfLatestToast()));
		logIn("demo", "abc123");
	}

	@Test
	public void passwordChecks() {
		logIn("demo", "123456");
		PCModifyPwdActivity pwd = Robolectric.buildActivity(PCModifyPwdActivity.class).setup().get();
		// The latest dialog at this point is the login's progress dialog; if any check below sent
		// a request, a newer dialog would replace it.
		Dialog sent = ShadowDialog.getLatestDialog(); // the login's progress
		// Each row holds the old, new and repeated password: an empty old password, an empty new
		// one, and two new ones that differ.
		String[][] bad = { { "", "abc", "abc" }, { "123456", "", "" }, { "123456", "abc", "abd" } };
		for (String[] in : bad) {
			type(pwd, R.id.info0, in[0]);
			type(pwd, R.id.info13, in[1]);
			type(pwd, R.id.info14, in[2]);
			pwd.findViewById(R.id.confirm).performClick();
			assertEquals(str(R.string.valid_pwd), ShadowToast.getTextOfLatestToast());
		}
		assertSame(sent, ShadowDialog.getLatestDialog()); // nothing sent

		// These inputs pass the local checks, so a request is sent, and the server answers with a
		// failure.
		type(pwd, R.id.info0, "654321"); // a wrong old password: the server refuses
		type(pwd, R.id.info13, "abc");
		type(pwd, R.id.info14, "abc");
		pwd.findViewById(R.id.confirm).performClick();
		Stub.until(() -> str(R.string.operate_fail).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pwd.isFinishing());
		// A refused change leaves the stored hash and the old password as they were.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", prefs.getString("password", ""));
		logIn("demo", "123456");
	}

	private BuyVehicleChatActivity chatFromSummary(String ouid) {
		// The chat is opened with OUID set to the other user's oid, as the vehicle summary does.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), BuyVehicleChatActivity.class);
		i.putExtra(BuyVehicleChatActivity.OUID, ouid);
		BuyVehicleChatActivity chat = Robolectric.buildActivity(BuyVehicleChatActivity.class, i).setup().get();
		// The chat shows a progress dialog while it loads the thread, and the test waits until it
		// is hidden.
		Stub.until(() -> !ShadowDialog.getLatestDialog().isShowing()); // the thread arrived
		return chat;
	}

	private static void send(Activity chat, String text) {
		// The input box is cleared once the message has been sent, so an empty box is the sign to
		// go on.
		type(chat, R.id.char_cont, text);
		chat.findViewById(R.id.btn_send).performClick();
		Stub.until(() -> text(chat, R.id.char_cont).isEmpty());
	}

	private static TextView row(ListView lv, int position, int id) {
		// Builds a fresh row view through the adapter with no view to reuse, so rows can be read
		// without a layout pass.
		return (TextView) lv.getAdapter().getView(position, null, lv).findViewById(id);
	}

	@Test
	public void messagesAndReply() throws Exception {
		// Registers neo on the server, then neo sends demo, oid 1, a message from the buy-side
		// chat.
		post("{\"action\":\"put\",\"object\":\"user\",\"category\":\"owner\",\"operate\":\"register\",\"account\":\"neo\",\"apassword\":\"pw1\"}");
		logIn("neo", "pw1");
		send(chatFromSummary("1"), "卡罗拉还在卖吗"); // neo asks demo about a vehicle
		// Neo's oid is read while neo is logged in, to check later that demo's chat opens neo's
		// thread.
		String neo = prefs.getString("oid", "");

		logIn("demo", "123456");
		PerCentreMainActivity c = centre();
		c.findViewById(R.id.vmsg).performClick();
		PCMsgListActivity msgs = Stub.next(PCMsgListActivity.class);
		ListView lv = (ListView) msgs.findViewById(R.id.mlistview);
		Stub.until(() -> lv.getAdapter() != null);
		assertEquals(1, lv.getAdapter().getCount());
		// The first line of the row begins with the sender's name.
		assertTrue(row(lv, 0, android.R.id.text1).getText().toString().startsWith("neo"));
		assertEquals("卡罗拉还在卖吗", row(lv, 0, android.R.id.text2).getText().toString());

		lv.performItemClick(null, 0, 0);
		PerCenterChatActivity chat = Stub.next(PerCenterChatActivity.class);
		assertEquals(neo, chat.getIntent().getStringExtra(PerCenterChatActivity.OUID));
		ListView talk = (ListView) chat.findViewById(R.id.mlistview);
		Stub.until(() -> talk.getAdapter() != null);
		// A message from the other user sits in the left bubble; after demo's reply, the second
		// row uses the right layout.
		assertEquals("卡罗拉还在卖吗", row(talk, 0, R.id.txt_lcharter).getText().toString()); // neo's, on the left
		send(chat, "在卖，欢迎看车");
		assertEquals(2, talk.getAdapter().getCount());
		assertEquals(View.VISIBLE, talk.getAdapter().getView(1, null, talk).findViewById(R.id.right_layout).getVisibility());

		logIn("neo", "pw1"); // the reply shows to neo
		// Neo reopens the chat with demo, and demo's reply is the second row, on neo's left.
		BuyVehicleChatActivity back = chatFromSummary("1");
		ListView neoTalk = (ListView) back.findViewById(R.id.mlistview);
		Stub.until(() -> neoTalk.getAdapter() != null);
		assertEquals("在卖，欢迎看车", row(neoTalk, 1, R.id.txt_lcharter).getText().toString());
	}

	@Test
	public void sendingAfterTheThreadFailedToLoad() {
		logIn("demo", "123456");
		// Chat id 99 and oid 1000001 are a thread the stub does not have, so loading it yields no
		// rows.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PerCenterChatActivity.class)
				.putExtra(PerCenterChatActivity.CHATID, "99").putExtra(PerCenterChatActivity.OUID, "1000001"); // a thread the server doesn't have
		PerCenterChatActivity chat = Robolectric.buildActivity(PerCenterChatActivity.class, i).setup().get();
		Stub.until(() -> !ShadowDialog.getLatestDialog().isShowing());
		send(chat, "还在卖吗");
		// The only row afterwards is the message just sent.
		assertEquals(1, ((ListView) chat.findViewById(R.id.mlistview)).getCount());
	}

	@Test
	public void noMessages() {
		logIn("demo", "123456");
		PCMsgListActivity msgs = Robolectric.buildActivity(PCMsgListActivity.class).setup().get();
		// With no threads the list screen shows the no-more-data toast and keeps an empty adapter.
		Stub.until(() -> str(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) msgs.findViewById(R.id.mlistview)).getAdapter().getCount());
	}

	@Test
	public void logOut() {
		logIn("demo", "123456");
		PerCentreMainActivity c = centre();
		// The action button on the centre logs out: it clears the login flag and closes the
		// centre.
		c.findViewById(R.id.action).performClick();
		assertFalse(prefs.getBoolean("user_is_login", true));
		assertTrue(c.isFinishing());

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.btn_set).performClick();
		// After the log-out, both the personal and the sale buttons ask for a login again, each
		// with its own request code.
		assertEquals(HomeActivity.RCODE_PCEN, shadowOf(home).getNextStartedActivityForResult().requestCode);
		home.findViewById(R.id.btn_sale).performClick();
		assertEquals(HomeActivity.RCODE_SALE, shadowOf(home).getNextStartedActivityForResult().requestCode);
	}
}
