/*
 * Covers logging in and registering against the stub server, checking what ends up in the default
 * shared preferences. Login is reached from the home screen's sale button; its result goes back to
 * the home screen, which then opens the sales screen. Registration starts from the login screen,
 * and the test then logs in on that same login screen. The failure tests show which inputs the
 * screens reject before sending anything and which ones the server refuses.
 */
package com.selsaza.vehiclex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.selsaza.vehiclex.HomeActivity;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.sence.sales.SalesMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in (from the home screen's sale button) and register (from the login screen), with the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * The default shared preferences are where the screens store oid, username, password hash and
	 * the login flag; every test reads its results from here.
	 */
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Stub.reset();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String toast(int res) {
		// Toasts are compared with the app's own string resources, so the tests do not depend on
		// the translated texts.
		return RuntimeEnvironment.getApplication().getString(res);
	}

	private LoginActivity login() {
		// An explicit intent is passed, which is how the login screen is built when it is not
		// started by the home screen.
		return Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
	}

	@Test
	public void logInFromHomeSaleButton() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The sale button is clicked only after the banners have loaded.
		Stub.until(() -> home.findViewById(R.id.pager) != null); // banners arrived
		home.findViewById(R.id.btn_sale).performClick();
		// Without a login the sale button starts the login screen for a result, with RCODE_SALE as
		// the request code.
		ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(HomeActivity.RCODE_SALE, asked.requestCode);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, asked.intent).setup().get();
		type(login, R.id.info0, "demo");
		type(login, R.id.info14, "123456");
		login.findViewById(R.id.login).performClick();
		Stub.until(login::isFinishing);
		// Oid 1 is the one the stub server gives the demo account.
		assertEquals("1", prefs.getString("oid", ""));
		assertEquals("demo", prefs.getString("username", ""));
		assertEquals("e14fcd72fc01736928c70c08a0328de5", prefs.getString("password", "")); // the MD5, not 123456
		assertTrue(prefs.getBoolean("user_is_login", false));
		assertEquals(LoginActivity.L_OK, shadowOf(login).getResultCode());
		// The result is handed back by hand. With L_OK and RCODE_SALE, the home screen goes on to
		// the sales screen.
		shadowOf(home).receiveResult(asked.intent, LoginActivity.L_OK, null);
		assertEquals(SalesMainActivity.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logInFailures() {
		LoginActivity login = login();
		type(login, R.id.info0, "demo");
		// With the password empty, the check fails on the device and the missing-info toast shows.
		login.findViewById(R.id.login).performClick();
		assertEquals(toast(R.string._input_login_info_correct), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog()); // no request, no progress

		type(login, R.id.info14, "wrong");
		login.findViewById(R.id.login).performClick();
		// A wrong password reaches the server; the test waits for the failure toast, and the
		// screen stays open with the login flag unset.
		Stub.until(() -> toast(R.string._login_faild).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		assertFalse(prefs.getBoolean("user_is_login", false));

		login.findViewById(R.id.back).performClick();
		assertTrue(login.isFinishing());
		// Leaving with back sets L_FAIL, so a caller waiting for a result sees the login failed.
		assertEquals(LoginActivity.L_FAIL, shadowOf(login).getResultCode());
	}

	@Test
	public void registerThenLogIn() {
		LoginActivity login = login();
		login.findViewById(R.id.regist).performClick();
		// The register button starts the registration screen, which Stub.next returns.
		RegistActivity regist = Stub.next(RegistActivity.class);
		type(regist, R.id.info0, "neo");
		type(regist, R.id.info13, "pw1");
		type(regist, R.id.info14, "pw1");
		regist.findViewById(R.id.confirm).performClick();
		Stub.until(regist::isFinishing);
		String oid = prefs.getString("oid", "");
		// A new account gets a fresh oid, neither empty nor demo's 1.
		assertFalse(oid.isEmpty() || oid.equals("1"));
		assertEquals("neo", prefs.getString("username", ""));
		assertEquals("6e6c56406d6c77fde600e84b8c9370b1", prefs.getString("password", "")); // the MD5 of pw1
		// The default of true means this passes only if registration wrote the flag as false:
		// registering stores the account but does not log it in.
		assertFalse(prefs.getBoolean("user_is_login", true));

		// The same login screen is reused after registration finishes, and it logs in with the new
		// account's oid.
		type(login, R.id.info0, "neo");
		type(login, R.id.info14, "pw1");
		login.findViewById(R.id.login).performClick();
		Stub.until(login::isFinishing);
		assertEquals(oid, prefs.getString("oid", ""));
		assertEquals(LoginActivity.L_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void registerFailures() {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		regist.findViewById(R.id.confirm).performClick();
		// The checks run in a fixed order: username first, then password, then whether the two
		// passwords match. Each click shows only the first failing check.
		assertEquals(toast(R.string._input_username), ShadowToast.getTextOfLatestToast());
		type(regist, R.id.info0, "demo");
		regist.findViewById(R.id.confirm).performClick();
		assertEquals(toast(R.string._input_pwd), ShadowToast.getTextOfLatestToast());
		type(regist, R.id.info13, "pw1");
		type(regist, R.id.info14, "pw2");
		regist.findViewById(R.id.confirm).performClick();
		assertEquals(toast(R.string._pwd_not_same), ShadowToast.getTextOfLatestToast());
		// No dialog means none of the three rejected attempts reached the server.
		assertNull(ShadowDialog.getLatestDialog());

		type(regist, R.id.info14, "pw1");
		regist.findViewById(R.id.confirm).performClick(); // demo is taken
		Stub.until(() -> toast(R.string._user_exists).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(regist.isFinishing());
	}
}
