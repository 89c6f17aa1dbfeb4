package com.selsaza.vehiclex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Test helper: the stand-in server of stubs/ (started once per sandbox, the app pointed at it through the
 * setting vehiclex.server) and the waiting for its answers, which arrive on other threads.
 */
public final class Stub {
	private static String base;

	private Stub() {
	}

	/** Starts stubs/server.py if it isn't running and gives it back its seed state. */
	public static synchronized String reset() {
		try {
			if (base == null) {
				Process p = new ProcessBuilder("python3", "stubs/server.py", "0")
						.redirectError(ProcessBuilder.Redirect.INHERIT).start();
				String line = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
				base = "http://127.0.0.1:" + line.split(" ")[1];
				// Set before any request, so the app sends to this server.
				System.setProperty("vehiclex.server", base);
				// Stops the server when the test JVM exits.
				Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
			}
			// Called before every test, so data one test writes never reaches the next.
			new URL(base + "/reset").openStream().close();
			return base;
		} catch (Exception e) {
			// Any failure here, such as no python3 or no port line, stops the test at setup.
			throw new IllegalStateException("stub server", e);
		}
	}

	/** A phone with a memory card, and the media provider a camera Intent with a file output goes through. */
	public static void memoryCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A mounted card with free blocks, so space checks see room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
	}

	/** Runs the main looper until the condition holds; fails after 60 s (the first answers load many classes). */
	public static void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 60000;
		// Each 10 ms pause gives the background threads time; idling the main looper then runs the
		// callbacks they posted.
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits for the next Activity the app starts and brings it up, as the system would. */
	public static <T extends Activity> T next(Class<T> type) {
		Intent[] started = new Intent[1];
		// The one-element array carries the Intent out of the lambda, which can't assign a local.
		until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		// If a different screen started first, the test fails instead of skipping past it.
		if (!started[0].getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}
}
