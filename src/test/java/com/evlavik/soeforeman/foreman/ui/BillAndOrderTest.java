/*
 * Drives the bill, cash, order-taking and related screens through Robolectric, each started with
 * the room operator type, a room id and a shown room id. Each test logs in, clicks buttons and
 * list items, and uses waitFor to let asynchronous loads and saves settle. It then checks what the
 * screens show and the records read back through stored or server.data. Steps within a test build
 * on each other: the bill saved on the cash screen is the one the bill screen then lists, and the
 * line saved by the order is the one the worker step changes.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavik.R;
import com.evlavik.soeforeman.StandInTest;
import com.evlavik.soeforeman.config.C;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A room's bill (ReceiveActivity) and order taking, started with the extras the rooms tab passes.
 */
@RunWith(RobolectricTestRunner.class)
public class BillAndOrderTest extends StandInTest {

	/**
	 * Logs in as admin before every test; the screens here open only after that.
	 */
	@Before
	public void logIn() {
		logInAndLoad("admin", "123");
	}

	/**
	 * Callers add ReceiveId, and HandBrandId for order taking, on top of these three extras.
	 */
	private static Intent forRoom(String roomId, String showRoomId) {
		return new Intent().putExtra(C.system.OperatorType, C.system.OperatorType_Room).putExtra("RoomID", roomId)
				.putExtra("ShowRoomID", showRoomId);
	}

	@Test
	public void aNewBillShowsOnTheRoomsBillAndItsLineOpens() throws Exception {
		// ReceiveId is C.system.newReceive, so the bill that saving creates has to be looked up
		// afterward by roomid 2.
		CashActivity cash = Robolectric.buildActivity(CashActivity.class,
				forRoom("2", "A02").putExtra("ReceiveId", C.system.newReceive)).setup().get();
		// Clicks goods list position 1 to pick it for the new bill.
		shadowOf((ListView) cash.findViewById(R.id.soe_foreman_ui_cash_lst_goods)).performItemClick(1);
		cash.findViewById(R.id.soe_foreman_ui_cash_btn_save).performClick();
		// Saving asks for confirmation, and the screen finishes only after the save completes,
		// which waitFor polls for.
		confirm();
		waitFor(cash::isFinishing);

		// visible() attaches the window so the lists can build rows for populateItems and clicks.
		ReceiveActivity bill = Robolectric.buildActivity(ReceiveActivity.class, forRoom("2", "A02")).setup().visible().get();
		ListView lines = bill.findViewById(R.id.soe_foreman_receive_lst_chargesgoodslist);
		// The list adapter is set only after the load returns, so the wait covers both a missing
		// adapter and the count of exactly one saved line.
		waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
		String receiveId = stored("receives", "roomid", "2").getString("id");
		// The receive id exists only after the save, so it is read from the stored data and the
		// label is compared with it plus its suffix.
		waitFor(() -> ((TextView) bill.findViewById(R.id.soe_foreman_receive_tv_receiveId)).getText().toString()
				.equals("接待单:" + receiveId + "_空"));

		// populateItems makes the ListView build its child rows, so getChildAt(0) exists to click.
		shadowOf(lines).populateItems();
		lines.getChildAt(0).performClick();
		// next gives the ConsumeOperationActivity that the bill started with that click.
		ConsumeOperationActivity line = next(bill, ConsumeOperationActivity.class);
		line.findViewById(R.id.btnDeleteGoosds).performClick();
		confirm();
		// After the delete the charged list has no adapter at all rather than an empty one, and
		// that is what the wait checks.
		waitFor(() -> lines.getAdapter() == null);
	}

	@Test
	public void theBillShowsFreeLinesAndItsButtonsOpenTheirScreens() {
		// Room 1 already has bill R1 with one free line, as the waits below show.
		ReceiveActivity bill = Robolectric.buildActivity(ReceiveActivity.class, forRoom("1", "A01")).setup().visible().get();
		ListView free = bill.findViewById(R.id.soe_foreman_receive_lst_freegoodslist);
		waitFor(() -> free.getAdapter() != null && free.getAdapter().getCount() == 1);
		// The charges-to-free button switches the bill to its free goods list, whose layout must
		// then be visible.
		bill.findViewById(R.id.soe_foreman_receive_btn_chargesTofree).performClick();
		assertEquals(View.VISIBLE, bill.findViewById(R.id.soe_foreman_receive_llt_freegoodslist).getVisibility());
		shadowOf(free).populateItems();
		free.getChildAt(0).performClick();
		// A free line opens TeaOperationActivity; only the started intent is read.
		assertEquals(TeaOperationActivity.class.getName(), shadowOf(bill).getNextStartedActivity().getComponent().getClassName());

		// The tea and dispatch buttons need the bill's receive id, so the test waits for the label
		// to show it.
		waitFor(() -> ((TextView) bill.findViewById(R.id.soe_foreman_receive_tv_receiveId)).getText().toString().equals("接待单:R1_001"));
		bill.findViewById(R.id.soe_foreman_receive_btn_tea).performClick();
		Intent tea = shadowOf(bill).getNextStartedActivity();
		assertEquals(InputTea.class.getName(), tea.getComponent().getClassName());
		// The label shows R1_001 while the extra is R1, so the suffix after the underscore is not
		// passed on.
		assertEquals("R1", tea.getStringExtra("ReceiveId"));
		bill.findViewById(R.id.soe_foreman_receive_btn_dispatchworker).performClick();
		assertEquals("R1", shadowOf(bill).getNextStartedActivity().getStringExtra("ReceiveId"));
	}

	/**
	 * Finds a cell whose text exactly equals text, after populateItems builds the cells. A missing
	 * cell fails the test with the text in the message.
	 */
	private static View cellWithText(GridView page, int textId, String text) {
		shadowOf(page).populateItems();
		for (int i = 0; i < page.getChildCount(); i++) {
			if (text.equals(((TextView) page.getChildAt(i).findViewById(textId)).getText().toString()))
				return page.getChildAt(i);
		}
		throw new AssertionError("no cell " + text);
	}

	@Test
	public void takeAnOrderOfGoodsWithAWorker() throws Exception {
		// A new receive with an empty hand brand. No bill exists yet, so the change-room button
		// refuses with a toast.
		OrderTakingActivity order = Robolectric.buildActivity(OrderTakingActivity.class,
				forRoom("2", "A02").putExtra("ReceiveId", C.system.newReceive).putExtra("HandBrandId", "")).setup().get();
		order.findViewById(R.id.btnChangedRoom).performClick();
		assertEquals("房间未开单不能进行换房间操作", ShadowToast.getTextOfLatestToast());
		order.findViewById(R.id.btnSelectGoods).performClick();
		// The goods screen is built from the intent the order screen started; window focus is sent
		// before the pages are read.
		OrderTakingSelectGoodsActivity goods = Robolectric.buildActivity(OrderTakingSelectGoodsActivity.class,
				shadowOf(order).getNextStartedActivity()).setup().visible().windowFocusChanged(true).get();
		ViewPager pages = goods.findViewById(R.id.vpGoods);
		// The first ViewPager page is a GridView of goods, searched by the cell's id text.
		View first = cellWithText((GridView) pages.getChildAt(0), R.id.tvGoodsId, "001-足疗");
		// One female and one male increment, which the saved line later shows as amount 2.
		first.findViewById(R.id.btnIncAmount_Female).performClick();
		first.findViewById(R.id.btnIncAmount_Male).performClick();
		// Select clock starts another screen with ClockType_Selected; that intent is only
		// inspected, not built.
		first.findViewById(R.id.btnSelectClock).performClick();
		assertEquals(C.system.ClockType_Selected, shadowOf(goods).getNextStartedActivity().getStringExtra("ClockType"));
		ImageView picture = first.findViewById(R.id.imgGoods);
		// Waits until the goods picture has loaded into a bitmap 32 pixels wide before saving.
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 32);
		goods.findViewById(R.id.btnSave).performClick();
		waitFor(goods::isFinishing);

		// The new bill is found by roomid 2, and its line by that bill's id.
		JSONObject receive = stored("receives", "roomid", "2");
		JSONObject line = stored("consumes", "receiveid", receive.getString("id"));
		assertEquals("足疗", line.getString("goodsname"));
		assertEquals("2", line.getString("amount"));
		TextView receiveText = order.findViewById(R.id.tvReceiveid);
		// Once the order screen shows the new receive id, change room opens ChangedRoomActivity
		// with that id instead of refusing.
		waitFor(() -> receiveText.getText().toString().equals("接待单:" + receive.optString("id")));
		order.findViewById(R.id.btnChangedRoom).performClick();
		Intent changeRoom = shadowOf(order).getNextStartedActivity();
		assertEquals(ChangedRoomActivity.class.getName(), changeRoom.getComponent().getClassName());
		assertEquals(receive.getString("id"), changeRoom.getStringExtra("ReceiveId"));

		order.findViewById(R.id.btnSelectWorker).performClick();
		// The worker screen is built from the intent that select worker started. Its pages fill
		// only after the workers load, hence the wait on child count.
		OrderTakingSelectWorkerActivity workers = Robolectric.buildActivity(OrderTakingSelectWorkerActivity.class,
				shadowOf(order).getNextStartedActivity()).setup().visible().get();
		ViewPager workerPages = workers.findViewById(R.id.vpWorker);
		waitFor(() -> workerPages.getChildCount() > 0);
		View cell = cellWithText((GridView) workerPages.getChildAt(0), R.id.tvWorkerId, "9");
		ImageView face = cell.findViewById(R.id.imgWorker);
		waitFor(() -> face.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) face.getDrawable()).getBitmap().getWidth() == 32);
		cell.findViewById(R.id.btnSelectClock).performClick();
		Intent namedIntent = shadowOf(workers).getNextStartedActivity();
		assertEquals(C.system.ClockType_Selected, namedIntent.getStringExtra("ClockType"));
		// NamedWorkerActivity is built from the worker cell's intent, and its id field is
		// prefilled with that worker's 9.
		NamedWorkerActivity named = Robolectric.buildActivity(NamedWorkerActivity.class, namedIntent).setup().get();
		assertEquals("9", ((EditText) named.findViewById(R.id.edtWorkerId)).getText().toString());
		named.findViewById(R.id.btnSave).performClick();
		waitFor(workers::isFinishing);
		// Worker id text 9 is saved on the line as W2, with isnamed 0.
		assertEquals("W2", line.getString("workerid"));
		assertEquals("0", line.getString("isnamed"));
	}

	/**
	 * A bill record with the fields these screens read and empty hand brand ids.
	 */
	private static JSONObject receive(String id, String roomId, String showRoomId) throws Exception {
		return new JSONObject().put("id", id).put("roomid", roomId).put("showroomid", showRoomId).put("handbrandid", "")
				.put("showhandbrandid", "");
	}

	@Test
	public void withTwoBillsInTheRoomTheScreensAskWhichOne() throws Exception {
		// The screens reload when they receive this broadcast. It is sent after server.data is
		// edited so they pick up the added bills.
		Intent refresh = new Intent("com.evlavik.foreman.REFRESH");
		ReceiveActivity bill = Robolectric.buildActivity(ReceiveActivity.class, forRoom("1", "A01")).setup().get();
		TextView billReceive = bill.findViewById(R.id.soe_foreman_receive_tv_receiveId);
		waitFor(() -> billReceive.getText().toString().equals("接待单:R1_001"));
		// Adding R9 gives room 1 two bills, so after the refresh the label shows the all-bills
		// text instead of a single id.
		server.data.getJSONArray("receives").put(receive("R9", "1", "A01"));
		RuntimeEnvironment.getApplication().sendBroadcast(refresh);
		waitFor(() -> billReceive.getText().toString().equals("接待单:全部"));
		// With no single bill chosen, the tea button only toasts and starts nothing.
		bill.findViewById(R.id.soe_foreman_receive_btn_tea).performClick();
		assertEquals("请先选择接待单号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(bill).getNextStartedActivity());

		// Room 2 gets R7 then R8, so choice dialog item 1 picks R8, the second one added.
		server.data.getJSONArray("receives").put(receive("R7", "2", "A02")).put(receive("R8", "2", "A02"));
		OrderTakingActivity order = Robolectric.buildActivity(OrderTakingActivity.class,
				forRoom("2", "A02").putExtra("ReceiveId", C.system.newReceive).putExtra("HandBrandId", "")).setup().get();
		TextView orderReceive = order.findViewById(R.id.tvReceiveid);
		RuntimeEnvironment.getApplication().sendBroadcast(refresh);
		waitFor(() -> orderReceive.getText().toString().equals("接待单:全部"));
		RuntimeEnvironment.getApplication().sendBroadcast(refresh);
		// Idling runs the work queued by the second refresh before the choice dialog opens.
		shadowOf(Looper.getMainLooper()).idle();
		order.findViewById(R.id.btnSelectReceive).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("接待单:R8", orderReceive.getText().toString());
	}
}
