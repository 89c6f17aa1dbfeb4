/*
 * Robolectric tests of SplashActivity against the stub server, which is reset before each test
 * with no login info held. Each test waits on the main looper for the login or registration
 * answer. It then checks what UserInfoEngine and the default preferences hold, and drives the
 * delayed move to HomeActivity.
 */
package com.selsaza.vehiclex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.selsaza.vehiclex.data.bean.UserInfoEngine;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older splash: log in by the saved oid and session, or register the device; then HomeActivity after 3 s. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		Stub.reset();
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		UserInfoEngine.getInstance(RuntimeEnvironment.getApplication()).setUserlogininfo(null);
	}

	private void opensHomeAfterThreeSeconds(SplashActivity splash) {
		// The looper clock advances 2900 ms and then 200 more. A start at 3000 ms therefore
		// passes, while one before 2900 ms or after 3100 ms fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logsInBySavedOidAndSession() {
		// The test expects the server to accept this saved pair: the engine holds code 1 and oid
		// 1, and the session stays s1.
		prefs.edit().putString("user_oid", "1").putString("user_session", "s1").commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Stub.until(() -> UserInfoEngine.getInstance(splash).getUserlogininfo() != null
				&& "1".equals(UserInfoEngine.getInstance(splash).getUserlogininfo().oid));
		assertEquals(1, UserInfoEngine.getInstance(splash).getUserlogininfo().code);
		assertEquals("s1", prefs.getString("user_session", ""));
		opensHomeAfterThreeSeconds(splash);
	}

	@Test
	public void registersTheDeviceWithoutSavedLogin() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// With nothing saved, the splash registers the device. The wait ends once a session is
		// written, and the server's seed state gives this new device oid 2.
		Stub.until(() -> !prefs.getString("user_session", "").isEmpty());
		assertEquals("2", prefs.getString("user_oid", ""));
		opensHomeAfterThreeSeconds(splash);
	}

	@Test
	public void staleSessionStillGoesHomeWithoutSaving() {
		// A session the server rejects: the engine holds code 0 with a message and the saved
		// session stays "old", yet home still opens on time.
		prefs.edit().putString("user_oid", "1").putString("user_session", "old").commit();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Stub.until(() -> UserInfoEngine.getInstance(splash).getUserlogininfo() != null
				&& UserInfoEngine.getInstance(splash).getUserlogininfo().code == 0);
		assertFalse(UserInfoEngine.getInstance(splash).getUserlogininfo().msg.isEmpty());
		assertEquals("old", prefs.getString("user_session", ""));
		opensHomeAfterThreeSeconds(splash);
	}
}
