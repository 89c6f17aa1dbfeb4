/*
 * Checks the entry paths around login with Robolectric and the stub server. It covers the banner
 * web page opened from the home screen and its share callback, both before and after a user logs
 * in. It also covers the first-run guide, which hands over to the splash screen and then the home
 * screen, and the receiver that registers a call-state listener on boot. Each test starts from a
 * reset stub, and the stub's base URL is kept for checking loaded pages.
 */
package com.selsaza.vehiclex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaza.vehiclex.HomeActivity;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.reciever.TelListener;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The banner page, the first-run guide and the boot receiver. */
@RunWith(RobolectricTestRunner.class)
public class EntryTest {
	private String base;

	@Before
	public void setUp() {
		// Stub.reset returns the stub server's base URL, which the tests compare with the URLs the
		// app loads.
		base = Stub.reset();
	}

	/** Opens the first banner's page from the home screen. */
	private static ActivitPWebActivity banner() {
		// The home screen fetches its banners first; the test waits until the pager exists before
		// clicking a page in it.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Stub.until(() -> home.findViewById(R.id.pager) != null);
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		// The last child of the pager is clicked, and Stub.next returns the activity that the
		// click started.
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		return Stub.next(ActivitPWebActivity.class);
	}

	@Test
	public void bannerPageFromHome() throws Exception {
		ActivitPWebActivity web = banner();
		assertEquals("二手车节", ((TextView) web.findViewById(R.id.title)).getText().toString());
		String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals(base + "/activity/1.html", url);
		// The page is fetched directly from the stub to check that the URL really serves the
		// banner's content.
		assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("二手车节"));

		web.findViewById(R.id.action).performClick();
		// The action button opens a chooser dialog with exactly these two share targets, in this
		// order.
		assertEquals("[WEIXIN, WEIXIN_CIRCLE]",
				Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		// not registered yet: the oid cookie is empty, and its share is reported as such
		ActivitPWebActivity.getShareHandler().sendEmptyMessage(1);
		// The server's answer for each step is kept in lastestReturn under the step's key; the
		// test waits until the share step's answer is there.
		Stub.until(() -> LoginSenceManager.getInstance().lastestReturn.has(LogInStepData.ACTIVITY_SHARED_SUCESS));
		assertEquals("没有这个用户", LoginSenceManager.getInstance().lastestReturn
				.optJSONObject(LogInStepData.ACTIVITY_SHARED_SUCESS).optString("msg"));
		web.findViewById(R.id.back).performClick();
		assertTrue(web.isFinishing());
	}

	/** The share platform's callback (message 1): the share is counted for the user's oid, the page reloaded. */
	@Test
	public void bannerShareIsReportedForTheUser() {
		// Logging in first stores the user's oid, so the share report carries oid 1.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.info0)).setText("demo");
		((EditText) login.findViewById(R.id.info14)).setText("123456");
		login.findViewById(R.id.login).performClick();
		Stub.until(login::isFinishing); // demo's oid is 1
		ActivitPWebActivity web = banner();
		ActivitPWebActivity.getShareHandler().sendEmptyMessage(1);
		// A successful report reloads the web view once, which is the signal that the server's
		// answer has been handled.
		Stub.until(() -> shadowOf((WebView) web.findViewById(R.id.webview)).getReloadInvocations() == 1);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// existingList holds the request that was sent for the step, so its oid and fencount show
		// what was reported.
		JSONObject counted = LoginSenceManager.getInstance().existingList.optJSONObject(LogInStepData.ACTIVITY_SHARED_SUCESS);
		assertEquals("1", counted.optString("oid"));
		assertEquals("1", counted.optString("fencount"));
	}

	@Test
	public void firstRunGuideThenSplashThenHome() {
		InitAnimationActivity guide = Robolectric.buildActivity(InitAnimationActivity.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
		// The jump to the third page is made without animation; the idle call then lets the pager
		// lay its pages out.
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		View into = null;
		// The pager keeps several page views as children, so the scan keeps the one whose into
		// view is visible; the last visible match wins.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = pager.getChildAt(i).findViewById(R.id.into);
			if (v.getVisibility() == View.VISIBLE) {
				into = v;
			}
		}
		into.performClick();
		// The guide stores first as false, so the default of true would only come back if nothing
		// was written.
		assertFalse(LoginSenceManager.getInstance().getPreferences(guide).getBoolean("first", true));
		InitialActivity splash = Stub.next(InitialActivity.class);
		// Moving the looper clock on by 3 s fires the splash screen's delayed start of the home
		// screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomeActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// With first already false, a second guide finishes at once and goes straight to the
		// splash screen.
		InitAnimationActivity again = Robolectric.buildActivity(InitAnimationActivity.class).setup().get();
		assertTrue(again.isFinishing()); // the guide is skipped
		assertEquals(InitialActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bootRegistersCallStateListener() {
		Context app = RuntimeEnvironment.getApplication();
		// The boot broadcast is delivered when the main looper idles.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		assertTrue(shadowOf(tm).getListener() instanceof TelListener);
		// CALL_STATE_RINGING is 1, which is why the logged message ends in 1.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING); // it hears call-state changes
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("TelListener");
		assertEquals("onCallStateChanged 1", logs.get(logs.size() - 1).msg);
	}
}
