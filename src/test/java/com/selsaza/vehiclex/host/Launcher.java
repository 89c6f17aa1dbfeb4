/*
 * Runs the app from its splash screen under Robolectric with no assertions and reports what a user
 * would see. main runs Host through JUnitCore, so Robolectric's runner builds the Android
 * environment before run starts. run keeps one current activity and swaps to each activity the app
 * starts. print turns the current screen into one string, and collect fills in its texts. The loop
 * ends once that string has stayed the same for 5000 ms in a row.
 */
package com.selsaza.vehiclex.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaza.vehiclex.Stub;
import com.selsaza.vehiclex.login.SplashActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a user does: the stub server, then login.SplashActivity under Robolectric (the host),
 * and prints each screen it reaches (the activity's name and the texts it shows) until nothing changes for 5 s.
 * It is the host's part only, not a test.
 */
public class Launcher {

	public static void main(String[] args) {
		// The exit status is 0 only when the Host run succeeds; a thrown exception or a
		// timeout-free failure gives 1.
		System.exit(new JUnitCore().run(Host.class).wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Host {

		@org.junit.Test
		public void run() throws Exception {
			Stub.reset();
			// The permission is granted before the splash activity is built, so its setup already
			// sees it.
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
			Activity current = Robolectric.buildActivity(SplashActivity.class).setup().get();
			// Passing null as the previous screen makes the first screen always print.
			String shown = print(current, null);
			long quiet = System.currentTimeMillis();
			while (System.currentTimeMillis() - quiet < 5000) {
				Thread.sleep(50);
				// Idling the main looper runs posted messages and delayed tasks that are due,
				// which is what lets the app move to its next activity.
				shadowOf(Looper.getMainLooper()).idle();
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null) {
					Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class);
					// The new activity is built from the started intent so it gets the extras the
					// app passed; shown is cleared so the new screen always prints and restarts
					// the quiet timer.
					current = Robolectric.buildActivity(type, next).setup().get();
					shown = null;
				}
				String now = print(current, shown);
				// Any change in the screen string resets the 5 s window: a screen that changes at
				// 4.9 s keeps the run going for another 5 s.
				if (!now.equals(shown)) {
					shown = now;
					quiet = System.currentTimeMillis();
				}
			}
		}

		private static String print(Activity activity, String before) {
			List<String> texts = new ArrayList<String>();
			collect(activity.getWindow().getDecorView(), texts);
			// The preference map is part of the string, so a change in stored preferences also
			// counts as a change of screen.
			String screen = activity.getClass().getName() + " " + texts
					+ "\n  prefs " + PreferenceManager.getDefaultSharedPreferences(activity).getAll();
			if (!screen.equals(before)) {
				System.out.println("screen: " + screen);
			}
			return screen;
		}

		private static void collect(View view, List<String> texts) {
			// An invisible view is skipped together with its whole subtree.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			// A TextView with empty text falls through to its content description, if it has one.
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				texts.add(((TextView) view).getText().toString());
			} else if (view.getContentDescription() != null) {
				texts.add(view.getContentDescription().toString());
			}
			if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
				texts.add("pages: " + ((ViewPager) view).getAdapter().getCount());
			}
			// Children are visited in index order, so texts keep the depth-first order of the
			// layout.
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					collect(((ViewGroup) view).getChildAt(i), texts);
				}
			}
		}
	}
}
