/*
 * Runs the change-room screen and the tea-line screen after logging in, each opened with the
 * extras their callers pass. The tests check both the screens' own input checks and what the
 * server stored afterwards.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.content.Intent;
import android.widget.EditText;

import com.draretor.GratistConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.StandInTest;
import com.evlavik.soeforeman.config.C;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Change room and one tea line, started with the extras their callers pass.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomAndTeaTest extends StandInTest {

	@Before
	public void logIn() {
		logInAndLoad("admin", "123");
	}

	@Test
	public void changeRoomMovesTheReceiveToAKnownRoomOnly() throws Exception {
		// An empty room number and an unknown one are both refused on the screen, and nothing is
		// written.
		Intent intent = new Intent().putExtra("ReceiveId", "R1").putExtra("RoomID", "1").putExtra("ShowRoomID", "A01");
		ChangedRoomActivity screen = Robolectric.buildActivity(ChangedRoomActivity.class, intent).setup().get();
		EditText newRoom = screen.findViewById(R.id.soe_foreman_changedroom_new_oldRoomId);
		screen.findViewById(R.id.soe_foreman_changedroom_btn_save).performClick();
		assertEquals("请输入[更换房间号]", ShadowToast.getTextOfLatestToast());

		// Z99 matches no room, so the screen rejects it as an incorrect number and stays open.
		newRoom.setText("Z99");
		screen.findViewById(R.id.soe_foreman_changedroom_btn_save).performClick();
		assertEquals("请输入正确的[更换房间号]", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		// A02 is the shown id of room 2, so ChangedRoom moves R1 there and updates the room of
		// each of R1's consume lines.
		newRoom.setText("A02");
		screen.findViewById(R.id.soe_foreman_changedroom_btn_save).performClick();
		waitFor(screen::isFinishing);
		assertEquals("2", stored("receives", "id", "R1").getString("roomid"));
		assertEquals("2", stored("consumes", "id", "1").getString("roomsysid"));
	}

	/**
	 * The stored tea line for goods 11 is turned into a GratistConsumeItem and passed as the
	 * serializable extra, together with room 1.
	 */
	private TeaOperationActivity openTea() throws Exception {
		Intent intent = new Intent().putExtra("RoomID", "1").putExtra(C.intent.SerializableKey.GratistConsume,
				(GratistConsumeItem) model("GratistConsumeItem", stored("gratists", "goodsid", "11")));
		return Robolectric.buildActivity(TeaOperationActivity.class, intent).setup().get();
	}

	@Test
	public void arrivedTeaIsMarkedAndDeletedTeaIsGone() throws Exception {
		TeaOperationActivity screen = openTea();
		screen.findViewById(R.id.btnArrived).performClick();
		waitFor(screen::isFinishing);
		assertFalse(stored("gratists", "goodsid", "11").getString("enddatetime").isEmpty());

		// A fresh screen is needed because the first one finished; delete removes that tea from
		// the gratists.
		screen = openTea();
		screen.findViewById(R.id.btnDeleteTea).performClick();
		waitFor(screen::isFinishing);
		assertNull(stored("gratists", "goodsid", "11"));
	}
}
