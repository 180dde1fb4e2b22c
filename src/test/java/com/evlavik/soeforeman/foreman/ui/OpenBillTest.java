/*
 * Drives the cash screen (CashActivity) and the named-clock screen through Robolectric, then reads
 * the server's data to check what each save wrote. Each test logs in first and opens CashActivity
 * with a room id, a shown room id and a receive id. It picks goods by list position, saves, and
 * waits until the screen finishes or a toast or dialog appears. It then checks the consume lines
 * and receives in server.data; linesOf reads that data directly, so the asserts see what the
 * server stored rather than what the screen shows.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.evlavik.R;
import com.evlavik.soeforeman.StandInTest;
import com.evlavik.soeforeman.config.C;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Open a bill or append items (CashActivity) and the named clock (NamedWorkerActivity), started
 * with the extras the rooms tab passes.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenBillTest extends StandInTest {

	@Before
	public void logIn() {
		logInAndLoad("admin", "123");
	}

	/**
	 * Builds the intent the rooms tab passes. With C.system.newReceive as receiveId, the save
	 * creates a receive for the room (found later by room id); with an id such as R1, the picked
	 * goods are appended to that receive.
	 */
	private static CashActivity openCash(String roomId, String showRoomId, String receiveId) {
		Intent intent = new Intent().putExtra(C.system.OperatorType, C.system.OperatorType_Room)
				.putExtra("RoomID", roomId).putExtra("ShowRoomID", showRoomId).putExtra("ReceiveId", receiveId);
		return Robolectric.buildActivity(CashActivity.class, intent).setup().visible().get();
	}

	/**
	 * Clicks a row of the goods list as a user would, which adds that goods to the chosen list.
	 * From the asserts, position 0 is 足疗 and position 1 is 推拿.
	 */
	private static void pick(CashActivity cash, int position) {
		shadowOf((ListView) cash.findViewById(R.id.soe_foreman_ui_cash_lst_goods)).performItemClick(position);
	}

	/**
	 * Keeps the stored order of the lines, so index 0 is the oldest line of the receive. R1 starts
	 * with two lines, so a line added to it is get(2).
	 */
	private static List<JSONObject> linesOf(String receiveId) throws Exception {
		JSONArray lines = server.data.getJSONArray("consumes");
		List<JSONObject> found = new ArrayList<>();
		for (int i = 0; i < lines.length(); i++) {
			if (receiveId.equals(lines.getJSONObject(i).getString("receiveid")))
				found.add(lines.getJSONObject(i));
		}
		return found;
	}

	@Test
	public void openABillWithTwoItemsAndAmountsBySex() throws Exception {
		CashActivity cash = openCash("2", "A02", C.system.newReceive);
		pick(cash, 0);
		pick(cash, 1);
		ListView chosen = cash.findViewById(R.id.soe_foreman_ui_cash_lst_consume);
		// populateItems lays out the rows, so getChildAt returns views that can be clicked.
		shadowOf(chosen).populateItems();
		// One click on the male count of the first chosen line gives it the asserted amount of 2;
		// SaveCash adds the female, male and other counts into one amount.
		chosen.getChildAt(0).findViewById(R.id.soe_foreman_item_cash_btn_incmale).performClick();
		cash.findViewById(R.id.soe_foreman_ui_cash_btn_save).performClick();
		confirm();
		waitFor(cash::isFinishing);

		// The new receive's id is made by the server on save, so the test finds the receive by its
		// room instead.
		JSONObject receive = stored("receives", "roomid", "2");
		List<JSONObject> lines = linesOf(receive.getString("id"));
		assertEquals(2, lines.size());
		assertEquals("足疗", lines.get(0).getString("goodsname"));
		assertEquals("2", lines.get(0).getString("amount"));
		assertEquals("推拿", lines.get(1).getString("goodsname"));
		assertEquals("开单成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEmptyBillIsNotSaved() {
		// A save with nothing chosen is refused on the screen itself; no server call is awaited
		// and the activity stays open.
		CashActivity cash = openCash("2", "A02", C.system.newReceive);
		cash.findViewById(R.id.soe_foreman_ui_cash_btn_save).performClick();
		assertEquals("请先添加项目再保存", ShadowToast.getTextOfLatestToast());
		assertFalse(cash.isFinishing());
	}

	@Test
	public void theHandBrandIsCheckedAndTiedToTheReceive() throws Exception {
		// Brand 999 is unknown to CheckHandBrandId, so both saves are refused and R1 keeps its two
		// lines. The second try shows that a refusal leaves the screen able to save again.
		CashActivity cash = openCash("1", "A01", "R1");
		pick(cash, 3);
		EditText handBrand = cash.findViewById(R.id.soe_foreman_ui_cash_edt_handbrandid);
		handBrand.setText("999");
		cash.findViewById(R.id.soe_foreman_ui_cash_btn_save).performClick();
		confirm();
		waitFor(() -> "手牌999不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Clears the last toast so the second wait cannot pass on the first refusal's message.
		ShadowToast.reset();
		cash.findViewById(R.id.soe_foreman_ui_cash_btn_save).performClick();
		confirm();
		waitFor(() -> "手牌999不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, linesOf("R1").size());

		cash = openCash("2", "A02", C.system.newReceive);
		pick(cash, 3);
		handBrand = cash.findViewById(R.id.soe_foreman_ui_cash_edt_handbrandid);
		// 001 already belongs to another receive, so it is reported as in use. 002 is free, and
		// its brand id H2 is then put on the new receive.
		handBrand.setText("001");
		cash.findViewById(R.id.soe_foreman_ui_cash_btn_save).performClick();
		confirm();
		waitFor(() -> "手牌001已在使用".equals(ShadowToast.getTextOfLatestToast()));
		handBrand.setText("002");
		cash.findViewById(R.id.soe_foreman_ui_cash_btn_save).performClick();
		confirm();
		waitFor(cash::isFinishing);
		assertEquals("H2", stored("receives", "roomid", "2").getString("handbrandid"));
	}

	@Test
	public void withNoFreeWorkerTheSaveAsksFirst() throws Exception {
		// No worker is left in state 1, which is the only state the server treats as free, so a
		// save with goods gets a question instead of a write.
		JSONArray workers = server.data.getJSONArray("workers");
		for (int i = 0; i < workers.length(); i++)
			workers.getJSONObject(i).put("workerstate", "2");
		CashActivity cash = openCash("1", "A01", "R1");
		pick(cash, 1);
		cash.findViewById(R.id.soe_foreman_ui_cash_btn_save).performClick();
		confirm();
		waitFor(OpenBillTest::hasAsked);
		assertEquals(2, linesOf("R1").size());
		// Confirming the question lets the save go through; only then is the third line added to
		// R1.
		confirm();
		waitFor(cash::isFinishing);
		assertEquals("推拿", linesOf("R1").get(2).getString("goodsname"));

		// For a new bill the question is left unanswered, so no receive is created for room 2.
		cash = openCash("2", "A02", C.system.newReceive);
		pick(cash, 1);
		((EditText) cash.findViewById(R.id.soe_foreman_ui_cash_edt_handbrandid)).setText("002");
		cash.findViewById(R.id.soe_foreman_ui_cash_btn_save).performClick();
		confirm();
		waitFor(OpenBillTest::hasAsked);
		assertNull(stored("receives", "roomid", "2"));
	}

	/**
	 * True once the shown dialog carries the no-free-worker question. The cast requires the shown
	 * dialog, if there is one, to be an AlertDialog.
	 */
	private static boolean hasAsked() {
		AlertDialog dialog = (AlertDialog) shownDialog();
		return dialog != null && "当前没有空闲的技师，是否继续开单？".equals(shadowOf(dialog).getMessage().toString());
	}

	/**
	 * The named-clock button starts NamedWorkerActivity with the named clock type. The test builds
	 * that screen from the started intent, adding GoodsId 2.
	 */
	@Test
	public void theNamedClockGivesAFreeWorkerToTheReceive() throws Exception {
		CashActivity cash = openCash("1", "A01", "R1");
		cash.findViewById(R.id.soe_foreman_ui_cash_btn_namedclock).performClick();
		Intent started = shadowOf(cash).getNextStartedActivity();
		assertEquals(C.system.ClockType_Named, started.getStringExtra("ClockType"));
		NamedWorkerActivity named = Robolectric.buildActivity(NamedWorkerActivity.class,
				started.putExtra("GoodsId", "2")).setup().get();

		EditText worker = named.findViewById(R.id.edtWorkerId);
		// Worker 8 is not in state 1, so SaveNamedClock refuses and the screen stays open.
		worker.setText("8");
		named.findViewById(R.id.btnSave).performClick();
		waitFor(() -> "技师8不在空闲状态".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(named.isFinishing());

		// Worker 9 is free; the server adds a line for goods 2 on R1 with worker W2 and isnamed 1,
		// and the cash screen finishes as well.
		worker.setText("9");
		named.findViewById(R.id.btnSave).performClick();
		waitFor(named::isFinishing);
		JSONObject line = linesOf("R1").get(2);
		assertEquals("推拿", line.getString("goodsname"));
		assertEquals("W2", line.getString("workerid"));
		assertEquals("1", line.getString("isnamed"));
		assertTrue(cash.isFinishing());
	}
}
