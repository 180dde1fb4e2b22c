package com.evlavik.soeforeman;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evlavik.R;
import com.evlavik.soeforeman.auth.AppAuth;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.foreman.ui.ConfigureSetting;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import datasnap.DataSnapServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that drive the app against the DataSnap stand-in, started afresh on a free port
 * for each test class; each test starts logged out, with the stand-in set in the settings.
 */
public abstract class StandInTest {
	protected static DataSnapServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = DataSnapServer.start(0, DataSnapServer.SEED);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void logOutAndSetServer() {
		AppAuth.setLogin(false);
		CommonCache.system.IsCacheAll = false;
		saveSettings("127.0.0.1", String.valueOf(server.port()));
	}

	/** Saves host and port through the settings screen; returns the screen. */
	protected static Activity saveSettings(String host, String port) {
		Activity settings = Robolectric.buildActivity(ConfigureSetting.class).setup().get();
		((EditText) settings.findViewById(R.id.configure_edthost)).setText(host);
		((EditText) settings.findViewById(R.id.configure_edtport)).setText(port);
		settings.findViewById(R.id.configure_btnsave).performClick();
		return settings;
	}

	/** Runs the main looper until the condition holds, as the app's background replies arrive. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the screen that activity started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity activity, Class<T> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue("no screen started", intent != null);
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
		return controller.setup().get();
	}
}
