package com.evlavik.soeforeman;

import android.app.Activity;

import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.foreman.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends StandInTest {

	@Test
	public void badHostOrPortIsRefusedAndNothingSaved() {
		// Captured first: setup already saved this port, and the refused saves below must leave it
		// in CommonCache.
		String port = String.valueOf(server.port());
		Activity settings = saveSettings("localhost", "8080");
		assertEquals("请输入正确的网络地址", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());

		// 256 is outside an IPv4 octet's range of 0 to 255, so it is refused like the host name
		// above.
		settings = saveSettings("10.0.0.256", "8080");
		assertEquals("请输入正确的网络地址", ShadowToast.getTextOfLatestToast());

		// 65536 is one past the largest TCP port, 65535.
		settings = saveSettings("127.0.0.1", "65536");
		assertEquals("请输入正确的网络端口", ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
		assertEquals(port, CommonCache.server.Port);
	}

	@Test
	public void savedSettingsReachTheCacheAtStart() {
		Activity settings = saveSettings("127.0.0.1", "8081");
		assertTrue(settings.isFinishing());
		assertEquals("8081", CommonCache.server.Port);

		// Clearing the cache shows that starting LoginActivity reloads host and port from the
		// saved settings.
		CommonCache.server.Host = null;
		CommonCache.server.Port = null;
		Robolectric.buildActivity(LoginActivity.class).setup();
		assertEquals("127.0.0.1", CommonCache.server.Host);
		assertEquals("8081", CommonCache.server.Port);
	}
}
