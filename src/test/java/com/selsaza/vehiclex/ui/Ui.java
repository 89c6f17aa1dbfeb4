package com.selsaza.vehiclex.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.selsaza.vehiclex.Stub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helper for the older screens: the saved login they read, starting a screen, waiting for a list. */
final class Ui {
	private Ui() {
	}

	/** Saves the login the older splash leaves (user_oid, user_session). */
	static void login(String oid, String session) {
		// commit writes synchronously, so a screen started right after this reads the login.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("user_oid", oid).putString("user_session", session).commit();
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// Setting the class lets callers pass a plain or copied intent. setup takes the screen to
		// resumed.
		return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** Waits until the list holds n rows, then taps row tap (if not negative) and brings up what it starts. */
	static <T extends Activity> T rows(ListView list, int n, int tap, Class<T> next) {
		// Waits for exactly n rows, so an unexpected extra row fails by timing out.
		Stub.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == n);
		if (tap < 0) {
			// With a negative tap, next is ignored.
			return null;
		}
		shadowOf(list).performItemClick(tap);
		return Stub.next(next);
	}
}
