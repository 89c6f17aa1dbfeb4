/*
 * Runs the app from the login package's SplashActivity through to HomeActivity against a reset
 * stub server, with the phone-state permission granted beforehand. After registration, the
 * preferences must hold an oid, a session, and the account "u" followed by that oid. The home
 * pager must show three banners once the pager view exists.
 */
package com.selsaza.vehiclex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;

import com.selsaza.vehiclex.login.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		Stub.reset();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
	}

	@Test
	public void splashRegistersTheDeviceAndHomeShowsTheBanners() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		HomeActivity home = Stub.next(HomeActivity.class);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(home);
		String oid = prefs.getString(ChejtApp.USER_OID, "");
		assertFalse(oid.isEmpty());
		assertFalse(prefs.getString(ChejtApp.USER_SESSION, "").isEmpty());
		assertEquals("u" + oid, prefs.getString(ChejtApp.USER_ACCOUNT, ""));

		Stub.until(() -> home.findViewById(R.id.pager) != null);
		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
	}
}
