/*
 * Runs the room tablet RoomMainActivity from its launch. startTablet logs in, and saves host, port
 * and room 1 in the settings. It checks that a service call is refused before the base data is
 * downloaded, then downloads that data. The tests then use the tablet's buttons for a service
 * call, the room's bill, the workers tab with the start and end of a clock, and the sound switch,
 * and read the server's data to see what each call wrote. Each call to startTablet builds a new
 * activity and controller.
 */
package com.evlavik.soeforeman.room.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavik.R;
import com.evlavik.soeforeman.StandInTest;
import com.evlavik.soeforeman.auth.AppAuth;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.foreman.ui.CacheActivity;
import com.evlavik.soeforeman.foreman.ui.ConfigureSetting;
import com.evlavik.soeforeman.foreman.ui.LoginActivity;
import com.evlavik.soeforeman.foreman.ui.MainTabFragmentActicity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The room tablet from its launcher: login, settings, base data, a call, the bill and the workers.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomTabletTest extends StandInTest {
	/**
	 * Kept so that the tests can pause and resume the tablet after settings or data change; the
	 * resume makes the tablet show the new values.
	 */
	private ActivityController<RoomMainActivity> controller;
	private RoomMainActivity room;

	/**
	 * Idles the main looper after the click, so that posted work and started activities are
	 * handled before the next check.
	 */
	private void click(int id) {
		room.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the tablet, logs in, sets the room and downloads the base data. */
	private void startTablet() {
		controller = Robolectric.buildActivity(RoomMainActivity.class).setup();
		room = controller.get();
		// The tablet opens the login screen by itself when it launches.
		LoginActivity login = next(room, LoginActivity.class);
		((EditText) login.findViewById(R.id.edt_foreman_login_userid)).setText("admin");
		((EditText) login.findViewById(R.id.edt_foreman_login_userpassword)).setText("123");
		login.findViewById(R.id.login_btn_submit).performClick();
		waitFor(login::isFinishing);

		click(R.id.btnSystemConf);
		Activity settings = next(room, ConfigureSetting.class);
		((EditText) settings.findViewById(R.id.configure_edthost)).setText("127.0.0.1");
		((EditText) settings.findViewById(R.id.configure_edtport)).setText(String.valueOf(server.port()));
		((EditText) settings.findViewById(R.id.configure_roomid)).setText("1");
		settings.findViewById(R.id.configure_btnsave).performClick();
		assertEquals("1", CommonCache.system.sysRoomId);
		// After pause and resume the header shows the room saved in the settings.
		controller.pause().resume();
		assertEquals("房间：1", ((TextView) room.findViewById(R.id.tvHeadTitle)).getText().toString());

		click(R.id.btnCallServe);
		// A room set in the settings is not enough; without the base data the call button only
		// shows a toast.
		assertEquals("请先设置系统参数和下载基础信息", ShadowToast.getTextOfLatestToast());

		click(R.id.btnFreshData);
		CacheActivity cache = next(room, CacheActivity.class);
		// Waits for the cache flag, then runs two seconds of looper time, after which the cache
		// screen is asserted finished.
		waitFor(() -> CommonCache.system.IsCacheAll);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(true, cache.isFinishing());
		// Resumes again so that the tablet works with the downloaded data.
		controller.pause().resume();
	}

	@Test
	public void aCallFromTheRoomShowsOnTheForemansRooms() {
		startTablet();
		click(R.id.btnCallServe);
		// The server marks room 1 as calling. The foreman's rooms grid, opened afterwards, shows
		// that room in its first cell with the 服务 state.
		waitFor(() -> "房间A01呼叫服务成功".equals(ShadowToast.getTextOfLatestToast()));

		MainTabFragmentActicity main = Robolectric.buildActivity(MainTabFragmentActicity.class).setup().visible().get();
		GridView rooms = main.findViewById(R.id.foreman_grid_roomstate);
		waitFor(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 3);
		shadowOf(rooms).populateItems();
		assertEquals("服务", ((TextView) rooms.getChildAt(0).findViewById(R.id.tv_foreman_item_roomstate_state)).getText().toString());
	}

	@Test
	public void theRoomsBillIsGroupedByReceiveWithItsTotal() throws Exception {
		// Prices are set before start, so the bill totals 97.9 + 38.2 = 136.1.
		stored("consumes", "id", "1").put("price", "97.9");
		stored("consumes", "id", "2").put("price", "38.2");
		startTablet();
		click(R.id.btnConsume);
		ListView bill = room.findViewById(R.id.lstBill);
		waitFor(() -> bill.getAdapter() != null);
		// Five rows for room 1: row 0 is the R1 header and row 4 is the footer with the total.
		assertEquals(5, bill.getAdapter().getCount());
		shadowOf(bill).populateItems();
		assertEquals("R1", ((TextView) bill.getChildAt(0).findViewById(R.id.tvHeadTitle)).getText().toString());
		assertEquals("总消费:136.1元", ((TextView) bill.getChildAt(4).findViewById(R.id.tvFootTotlaMoney)).getText().toString());
	}

	/**
	 * Lays out the rows again on each call, so each read sees the list as it is after the previous
	 * click.
	 */
	private View row(ListView workers, int position) {
		shadowOf(workers).populateItems();
		return workers.getChildAt(position);
	}

	@Test
	public void startAndEndAWorkersClockFromTheWorkersTab() throws Exception {
		startTablet();
		click(R.id.btnArtificer);
		ListView workers = room.findViewById(R.id.id_swipelistview);
		waitFor(() -> workers.getAdapter() != null && workers.getAdapter().getCount() == 2);

		row(workers, 0).findViewById(R.id.id_front).performClick();
		row(workers, 0).findViewById(R.id.btnEndClock).performClick();
		waitFor(() -> !stored("consumes", "id", "1").optString("enddatetime").isEmpty());
		assertEquals("1", stored("workers", "workerid", "W1").getString("workerstate"));

		// Clicking the front of the row hides it, which reveals the clock buttons behind it.
		row(workers, 1).findViewById(R.id.id_front).performClick();
		assertEquals(View.INVISIBLE, row(workers, 1).findViewById(R.id.id_front).getVisibility());
		row(workers, 1).findViewById(R.id.btnStartClock).performClick();
		waitFor(() -> !stored("consumes", "id", "2").optString("startdatetime").isEmpty());
		waitFor(() -> !((TextView) row(workers, 1).findViewById(R.id.tvStartTime)).getText().toString().isEmpty());

		row(workers, 1).findViewById(R.id.btnEndClock).performClick();
		assertEquals("该项目时间未到,您不能进行下钟操作", ShadowToast.getTextOfLatestToast());
		assertEquals("2", stored("workers", "workerid", "W3").getString("workerstate"));
		assertFalse(AppAuth.getCustomerInfo().getCustomer_username().isEmpty());
	}

	@Test
	public void endAClockWhoseTimeRanOutSinceTheListCame() throws Exception {
		startTablet();
		// The start is set 3 seconds short of 30 minutes ago before the list loads, so the list
		// reports about 3 seconds left. Sleeping 4 real seconds lets that time pass before the end
		// is tried.
		stored("consumes", "id", "2").put("startdatetime",
				LocalDateTime.now().minusSeconds(30 * 60 - 3).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
		click(R.id.btnArtificer);
		ListView workers = room.findViewById(R.id.id_swipelistview);
		waitFor(() -> workers.getAdapter() != null && workers.getAdapter().getCount() == 2);
		Thread.sleep(4000);
		row(workers, 1).findViewById(R.id.id_front).performClick();
		row(workers, 1).findViewById(R.id.btnEndClock).performClick();
		waitFor(() -> !stored("consumes", "id", "2").optString("enddatetime").isEmpty());
	}

	@Test
	public void theSoundSwitchIsKeptInTheSettings() {
		room = Robolectric.buildActivity(RoomMainActivity.class).setup().get();
		room.findViewById(R.id.btnSound).performClick();
		assertEquals(true, CommonCache.system.IsStopSound);

		// After the field is reset, a new tablet sets it to true again, which shows that the
		// switch is restored from the saved settings and not only held in memory.
		CommonCache.system.IsStopSound = false;
		Robolectric.buildActivity(RoomMainActivity.class).setup();
		assertEquals(true, CommonCache.system.IsStopSound);
	}
}
