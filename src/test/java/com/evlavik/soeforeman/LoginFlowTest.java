package com.evlavik.soeforeman;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;

import com.evlavik.R;
import com.evlavik.soeforeman.auth.AppAuth;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.foreman.ui.CacheActivity;
import com.evlavik.soeforeman.foreman.ui.LoginActivity;
import com.evlavik.soeforeman.foreman.ui.MainTabFragmentActicity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest extends StandInTest {

	/**
	 * Builds a fresh login screen, fills both fields and clicks submit; the reply arrives later,
	 * so callers must wait before asserting.
	 */
	private LoginActivity submit(String user, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edt_foreman_login_userid)).setText(user);
		((EditText) login.findViewById(R.id.edt_foreman_login_userpassword)).setText(password);
		login.findViewById(R.id.login_btn_submit).performClick();
		return login;
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() {
		// Cleared so the wait below ends only on a toast shown after this point.
		ShadowToast.reset();
		LoginActivity login = submit("admin", "999");
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login must leave the auth flag clear and must not start a next screen.
		assertFalse(AppAuth.isLogin());
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void loginLoadsTheBaseDataAndOpensTheMainTabs() {
		LoginActivity login = submit("waiter", "456");
		// Returns once the login reply has set the flag; only after that is the customer info
		// read.
		waitFor(AppAuth::isLogin);
		assertEquals("waiter", AppAuth.getCustomerInfo().getCustomer_username());
		// The seeded waiter account is expected to lack the KaiDanControl authority.
		assertFalse(AppAuth.getCustomerInfo().isHaveAuthority(C.SystemAuthority.KaiDanControl));

		// Login must start CacheActivity next; next fails if a different screen was started.
		CacheActivity cache = next(login, CacheActivity.class);
		waitFor(() -> CommonCache.system.IsCacheAll);
		assertEquals(2, CommonCache.cacheList.chargeTeaList.size());
		assertEquals(4, CommonCache.cacheList.isSaleGoodsList.size());
		assertEquals("A01", CommonCache.cacheList.roomInfoList.get(0).getShowroomid());
		assertEquals("高级技师", CommonCache.cacheList.headshipList.get(1).getName());
		assertEquals("推拿", CommonCache.cacheList.recommendList.get(0).getName());
		assertEquals("中药泡脚", CommonCache.cacheList.spiceList.get(0).getName());

		// Runs two seconds of queued main-looper work, so a delayed start posted by CacheActivity
		// runs before next checks for the main tabs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity main = next(cache, MainTabFragmentActicity.class);
		assertTrue(main.findViewById(R.id.foreman_grid_roomstate) != null);
	}

	@Test
	public void withNoJobTitlesTheBaseDataStillLoads() throws Exception {
		server.data.put("headShips", new JSONArray());
		logInAndLoad("admin", "123");
	}

	@Test
	public void theMoreTabOpensAboutInAnyBrowserAndLogsOut() {
		// Sets the flag directly, so the main tabs open without a login round trip.
		AppAuth.setLogin(true);
		MainTabFragmentActicity main = Robolectric.buildActivity(MainTabFragmentActicity.class).setup().get();
		main.findViewById(R.id.foreman_radio_more).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
		web.addCategory(Intent.CATEGORY_DEFAULT);
		web.addDataScheme("http");
		shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
		shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
		// With checkActivities on, starting an intent that no activity handles throws, so the
		// click below proves the about intent resolves.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		main.findViewById(R.id.trAbout).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

		main.findViewById(R.id.LoginOut).performClick();
		assertFalse(AppAuth.isLogin());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
