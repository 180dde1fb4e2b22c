/*
 * Tests the tab activity after logging in through logInAndLoad as a given user. Each test opens
 * the tabs visibly, switches tabs by clicking their radio buttons and idling the main looper, and
 * waits for grids or lists to fill before reading counts and labels. The helpers share the main
 * field: text and count read views from it, and clickCell builds a grid's cells and clicks the
 * first whose text contains the given text. menu picks an item in the room menu dialog once it
 * shows. Some tests change server.data and then force a reload, either with the refresh broadcast
 * or with the swipe listener.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evlavik.R;
import com.evlavik.soeforeman.StandInTest;
import com.evlavik.soeforeman.config.C;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The six tabs of MainTabFragmentActicity against the stand-in, after a login from the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends StandInTest {

	/**
	 * Set by openTabs; every helper below reads it, so openTabs must run first in each test.
	 */
	private MainTabFragmentActicity main;

	private void openTabs(String user, String password) {
		logInAndLoad(user, password);
		// Started with no intent; the tabs load their data for the user logged in just above.
		main = Robolectric.buildActivity(MainTabFragmentActicity.class).setup().visible().get();
	}

	private void tab(int radio) {
		main.findViewById(radio).performClick();
		// Idling runs the work posted by the tab switch, so the new tab's views are in place
		// before the next lookup.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private int count(int gridOrList) {
		AdapterView<?> view = main.findViewById(gridOrList);
		// Returns 0 while no adapter is set, so waits can poll before the data has loaded.
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}

	/** Clicks the grid cell whose text view shows text. */
	private void clickCell(int gridId, int textId, String text) {
		GridView grid = main.findViewById(gridId);
		shadowOf(grid).populateItems();
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Uses contains, so a shorter text such as A0 would match the first of several cells;
			// only the first match is clicked.
			if (((TextView) grid.getChildAt(i).findViewById(textId)).getText().toString().contains(text)) {
				grid.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no cell " + text);
	}

	private void menu(int item) {
		// The menu dialog may show after a delay, so the wait checks both that a dialog is shown
		// and that it holds the menu grid.
		waitFor(() -> shownDialog() != null && shownDialog().findViewById(R.id.grid_foreman_roommenu) != null);
		// item is a grid position; below, 7 occupies a room, 1 opens its bill and 0 opens cash for
		// a new receive.
		shadowOf((GridView) shownDialog().findViewById(R.id.grid_foreman_roommenu)).performItemClick(item);
	}

	@Test
	public void theRoomsTabShowsCountsFiltersAndOpensTheRoomMenu() throws Exception {
		openTabs("admin", "123");
		waitFor(() -> count(R.id.foreman_grid_roomstate) == 3);
		assertEquals("全部(3)", text(R.id.tv_foreman_roomstate_all));
		assertEquals("空闲(2)", text(R.id.tv_foreman_roomstate_free));
		assertEquals("使用中(1)", text(R.id.tv_foreman_roomstate_use));
		// The filters combine: free keeps 2 rooms, and searching A03 within that keeps 1.
		main.findViewById(R.id.tv_foreman_roomstate_free).performClick();
		assertEquals(2, count(R.id.foreman_grid_roomstate));
		((EditText) main.findViewById(R.id.edt_foreman_roomstate_search)).setText("A03");
		main.findViewById(R.id.btn_foreman_roomstate_search).performClick();
		assertEquals(1, count(R.id.foreman_grid_roomstate));

		clickCell(R.id.foreman_grid_roomstate, R.id.tv_foreman_item_roomstate_roomid, "A03");
		// Occupying A03 shows the success toast and sets isoccupy 1 on the stored room 3.
		menu(7);
		waitFor(() -> "占用成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", stored("rooms", "roomid", "3").getString("isoccupy"));

		// Back to all rooms, so A01 and A02 are in the grid again.
		main.findViewById(R.id.tv_foreman_roomstate_all).performClick();
		clickCell(R.id.foreman_grid_roomstate, R.id.tv_foreman_item_roomstate_roomid, "A01");
		menu(1);
		Intent look = shadowOf(main).getNextStartedActivity();
		assertEquals(ReceiveActivity.class.getName(), look.getComponent().getClassName());
		// A01 is room 1, so its bill opens with RoomID 1.
		assertEquals("1", look.getStringExtra("RoomID"));

		clickCell(R.id.foreman_grid_roomstate, R.id.tv_foreman_item_roomstate_roomid, "A02");
		menu(0);
		Intent cash = shadowOf(main).getNextStartedActivity();
		assertEquals(CashActivity.class.getName(), cash.getComponent().getClassName());
		assertEquals(C.system.newReceive, cash.getStringExtra("ReceiveId"));
	}

	@Test
	public void aUserWithoutKaiDanControlGetsNoRoomMenu() {
		// The waiter user has no KaiDan control: clicking a room only toasts, and no menu dialog
		// appears.
		openTabs("waiter", "456");
		waitFor(() -> count(R.id.foreman_grid_roomstate) == 3);
		clickCell(R.id.foreman_grid_roomstate, R.id.tv_foreman_item_roomstate_roomid, "A01");
		assertEquals("您没有开单权限", ShadowToast.getTextOfLatestToast());
		assertNull(shownDialog());
	}

	@Test
	public void handBrandsAreCountedAndJoined() throws Exception {
		openTabs("admin", "123");
		// Bill R2 with hand brand H2 is added before the tab loads, so 002 counts as in use: 2 in
		// use and 1 free.
		server.data.getJSONArray("receives").put(new JSONObject().put("id", "R2").put("roomid", "2").put("showroomid", "A02")
				.put("handbrandid", "H2").put("showhandbrandid", "002"));
		tab(R.id.foreman_radio_handbrand);
		waitFor(() -> count(R.id.foreman_grid_handbrand) == 3);
		assertEquals("空闲(1)", text(R.id.tv_handbrand_free));
		assertEquals("使用中(2)", text(R.id.tv_handbrand_use));

		// The combination label toggles a pick mode. The first click starts it, cell clicks pick
		// brands, and the second click asks to join the picks.
		main.findViewById(R.id.tv_handbrand_combination).performClick();
		clickCell(R.id.foreman_grid_handbrand, R.id.edt_foreman_item_id, "001");
		// H3 has no bill, so the join fails with a toast naming it.
		clickCell(R.id.foreman_grid_handbrand, R.id.edt_foreman_item_id, "003");
		main.findViewById(R.id.tv_handbrand_combination).performClick();
		confirm();
		waitFor(() -> "手牌H3未开单".equals(ShadowToast.getTextOfLatestToast()));

		main.findViewById(R.id.tv_handbrand_combination).performClick();
		clickCell(R.id.foreman_grid_handbrand, R.id.edt_foreman_item_id, "001");
		// 001 and 002 belong to bills R1 and R2, which after the join share one joinid.
		clickCell(R.id.foreman_grid_handbrand, R.id.edt_foreman_item_id, "002");
		main.findViewById(R.id.tv_handbrand_combination).performClick();
		confirm();
		waitFor(() -> "组团成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(stored("receives", "id", "R1").getString("joinid"), stored("receives", "id", "R2").getString("joinid"));

		// With every hand brand removed and a refresh sent, the grid empties, and toggling the
		// mode with nothing picked shows no dialog.
		server.data.put("handbrands", new JSONArray());
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.evlavik.foreman.REFRESH"));
		waitFor(() -> count(R.id.foreman_grid_handbrand) == 0);
		main.findViewById(R.id.tv_handbrand_combination).performClick();
		main.findViewById(R.id.tv_handbrand_combination).performClick();
		assertNull(shownDialog());
	}

	@Test
	public void workersAreCountedAndFiltered() throws Exception {
		openTabs("admin", "123");
		tab(R.id.foreman_radio_workerstate);
		waitFor(() -> count(R.id.grid_foreman_workerstate) == 3);
		assertEquals("空闲(2)", text(R.id.tv_foreman_workerstate_free));
		assertEquals("上钟(1)", text(R.id.tv_foreman_workerstate_worked));
		// Two workers are free and one is on the clock; that filter keeps the 1.
		main.findViewById(R.id.tv_foreman_workerstate_worked).performClick();
		assertEquals(1, count(R.id.grid_foreman_workerstate));
		((EditText) main.findViewById(R.id.edt_foreman_workerstate_search)).setText("12");
		main.findViewById(R.id.btn_foreman_workerstate_search).performClick();
		assertEquals(1, count(R.id.grid_foreman_workerstate));

		main.findViewById(R.id.img_foreman_workerstate_headship).performClick();
		PopupWindow headships = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// The headship icon opens a popup list, and its item 2 filters the grid to one worker.
		shadowOf((ListView) headships.getContentView().findViewById(R.id.lstPopwindow)).performItemClick(2);
		assertEquals(1, count(R.id.grid_foreman_workerstate));

		server.data.put("workers", new JSONArray());
		// The swipe layout's private mListener is read and called directly, which reloads without
		// a swipe gesture.
		SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(main.findViewById(R.id.swipe_foreman_room), "mListener");
		pull.onRefresh();
		waitFor(() -> count(R.id.grid_foreman_workerstate) == 0);
		// With no workers every count and the on-clock filter drop to 0.
		assertEquals("上钟(0)", text(R.id.tv_foreman_workerstate_worked));
		main.findViewById(R.id.tv_foreman_workerstate_worked).performClick();
		assertEquals(0, count(R.id.grid_foreman_workerstate));
	}

	@Test
	public void thePriorQueueAndAClientsMoneyAndCosts() throws Exception {
		openTabs("admin", "123");
		tab(R.id.foreman_radio_priorqueue);
		// The prior queue list shows 2 entries.
		waitFor(() -> count(R.id.lst_foreman_priorqueue_worekrqueue) == 2);

		tab(R.id.foreman_radio_clientinfo);
		EditText client = main.findViewById(R.id.edt_foreman_clientinfo_search);
		// The unknown id X9 only toasts; V001 then loads its name, balance and 2 cost lines.
		client.setText("X9");
		main.findViewById(R.id.btn_foreman_clientinfo_search).performClick();
		waitFor(() -> "会员信息:X9不存在".equals(ShadowToast.getTextOfLatestToast()));
		client.setText("V001");
		main.findViewById(R.id.btn_foreman_clientinfo_search).performClick();
		waitFor(() -> count(R.id.lst_foreman_clientinfo_main) == 2);
		assertEquals("会员姓名：   张先生", text(R.id.tv_foreman_clientinfo_name));
		assertEquals("会员余额：   1200", text(R.id.tv_foreman_clientinfo_costmoney));

		// A client with only an id and a name shows that name and no cost lines.
		server.data.getJSONArray("clients").put(new JSONObject().put("clientid", "V002").put("clientname", "李女士"));
		client.setText("V002");
		main.findViewById(R.id.btn_foreman_clientinfo_search).performClick();
		waitFor(() -> count(R.id.lst_foreman_clientinfo_main) == 0);
		assertEquals("会员姓名：   李女士", text(R.id.tv_foreman_clientinfo_name));
	}
}
