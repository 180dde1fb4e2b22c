package com.evlavik.soeforeman;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evlavik.R;
import com.evlavik.soeforeman.auth.AppAuth;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.foreman.ui.CacheActivity;
import com.evlavik.soeforeman.foreman.ui.ConfigureSetting;
import com.evlavik.soeforeman.foreman.ui.LoginActivity;
import com.telvolix.base.BaseMessage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import datasnap.DataSnapServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests that drive the app against the DataSnap stand-in, started afresh from its seed
 * on a free port for each test; each test starts logged out, with the stand-in set in the settings.
 */
public abstract class StandInTest {
	protected static DataSnapServer server;

	@Before
	public void startServerLoggedOut() throws Exception {
		// Port 0 takes a free port, so tests never clash over one. SEED restores any data an
		// earlier test changed.
		server = DataSnapServer.start(0, DataSnapServer.SEED);
		// App state is static and outlives each test in the same process, so it is reset here.
		AppAuth.setLogin(false);
		CommonCache.system.IsCacheAll = false;
		// Points the app at this test's port. Otherwise it would call the previous test's server.
		saveSettings("127.0.0.1", String.valueOf(server.port()));
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Logs in as the seeded user through the login screen and loads the base data. */
	protected static void logInAndLoad(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_foreman_login_userid)).setText(user);
		((EditText) login.findViewById(R.id.edt_foreman_login_userpassword)).setText(password);
		login.findViewById(R.id.login_btn_submit).performClick();
		waitFor(AppAuth::isLogin);
		next(login, CacheActivity.class);
		waitFor(() -> CommonCache.system.IsCacheAll);
		// Lets the cache screen's timed step run, then forgets the screens started, so a test's
		// next() sees only its own.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** The stand-in's object of the array whose key holds value, or null. */
	protected static JSONObject stored(String array, String key, String value) {
		try {
			return DataSnapServer.find(server.data.getJSONArray(array), key, value);
		} catch (JSONException e) {
			// Malformed server data fails the test instead of surfacing as a checked exception.
			throw new AssertionError(e);
		}
	}

	/** A stand-in object read as the app reads a reply: into the com.draretor model. */
	protected static Object model(String model, JSONObject json) throws Exception {
		// Wrapped the way a server reply is, so it is read by the app's own parsing path.
		return new BaseMessage("success", new JSONObject().put(model, json)).getResult(model);
	}

	/** The last dialog showing that is no load bar, or null; the shadow's list keeps dismissed ones. */
	protected static Dialog shownDialog() {
		// Idles first, so dialogs posted to the main looper have been shown.
		shadowOf(Looper.getMainLooper()).idle();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && !(shown.get(i) instanceof ProgressDialog))
				return shown.get(i);
		}
		return null;
	}

	/** Confirms the dialog on screen. */
	protected static void confirm() {
		((AlertDialog) shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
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
		// Ten-second limit, checked before each idle.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Replies come on background threads and post to the main looper. Idling runs them,
			// and the sleep gives those threads time to work.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt fails the wait instead of being swallowed.
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the screen that activity started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity activity, Class<T> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue("no screen started", intent != null);
		// On a mismatch, the message names the class that was actually started.
		assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(expected.getName()));
		// Built from the started intent, so the screen sees its extras as it would when launched.
		ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
		return controller.setup().get();
	}
}
