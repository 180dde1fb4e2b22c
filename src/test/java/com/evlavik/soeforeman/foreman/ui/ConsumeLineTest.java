/*
 * Tests the consume-line screen and the screens it opens by building each one with the consume
 * record serialized into its intent. Each test logs in, clicks buttons or list items, and confirms
 * dialogs where the screen asks. It then waits for the screen to finish and reads the stored
 * consumes and workers records to see what the save changed. Refusals are checked through the
 * latest toast, together with no new activity and the screen staying open. linesOf and lastLine
 * read server.data directly to count a bill's lines and to get the newest appended one.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.draretor.ConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.StandInTest;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.room.ui.AppendClockActivity;
import com.evlavik.soeforeman.room.ui.AppendSpiceActivity;
import com.evlavik.soeforeman.room.ui.RecommendClockActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One consume line (ConsumeOperationActivity) and the screens it opens, started with the extras
 * their callers pass, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsumeLineTest extends StandInTest {

	/**
	 * Every test here runs as admin.
	 */
	@Before
	public void logIn() {
		logInAndLoad("admin", "123");
	}

	/**
	 * The consume record with the given id becomes a ConsumeItem in the Consume extra. clockType
	 * is added only when it is not null, as the append screens need.
	 */
	private static <T extends Activity> T open(Class<T> screen, String consumeId, String clockType) throws Exception {
		Intent intent = new Intent().putExtra(C.intent.SerializableKey.Consume,
				(ConsumeItem) model("ConsumeItem", stored("consumes", "id", consumeId)));
		if (clockType != null)
			intent.putExtra(C.system.appendClockType, clockType);
		// setup drives the lifecycle through resume, so the screen has read its extras before any
		// click.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Reads the current stored record. Tests call it again after each save instead of keeping the
	 * old object.
	 */
	private static JSONObject line(String id) throws Exception {
		return stored("consumes", "id", id);
	}

	@Test
	public void startThenEndTheClock() throws Exception {
		ConsumeOperationActivity screen = open(ConsumeOperationActivity.class, "2", null);
		screen.findViewById(R.id.btnStartClock).performClick();
		waitFor(screen::isFinishing);
		assertFalse(line("2").getString("startdatetime").isEmpty());
		assertEquals("2", stored("workers", "workerid", "W3").getString("workerstate"));

		// A fresh screen is opened so it reads the line's new start time. Ending sets enddatetime
		// and puts W3 back to 1.
		screen = open(ConsumeOperationActivity.class, "2", null);
		screen.findViewById(R.id.btnEndClock).performClick();
		waitFor(screen::isFinishing);
		assertFalse(line("2").getString("enddatetime").isEmpty());
		assertEquals("1", stored("workers", "workerid", "W3").getString("workerstate"));
	}

	@Test
	public void deleteAfterConfirm() throws Exception {
		ConsumeOperationActivity screen = open(ConsumeOperationActivity.class, "2", null);
		// Delete asks first; only after confirming and finishing is the line gone, so line("2")
		// returns null.
		screen.findViewById(R.id.btnDeleteGoosds).performClick();
		confirm();
		waitFor(screen::isFinishing);
		assertNull(line("2"));
	}

	@Test
	public void lineRefusesWhatItsStateForbids() throws Exception {
		ConsumeOperationActivity notStarted = open(ConsumeOperationActivity.class, "2", null);
		notStarted.findViewById(R.id.btnEndClock).performClick();
		assertEquals("该项目未开始,您不能进行下钟操作", ShadowToast.getTextOfLatestToast());

		ConsumeOperationActivity started = open(ConsumeOperationActivity.class, "1", null);
		started.findViewById(R.id.btnStartClock).performClick();
		assertEquals("该项目已经起钟,您不能进行起钟操作", ShadowToast.getTextOfLatestToast());

		line("1").put("enddatetime", "2026-12-13 11:00:00");
		ConsumeOperationActivity finished = open(ConsumeOperationActivity.class, "1", null);
		finished.findViewById(R.id.btnDeleteGoosds).performClick();
		assertEquals("该项目已经完成,您不能进行删除操作！", ShadowToast.getTextOfLatestToast());
		finished.findViewById(R.id.btnChangedWorker).performClick();
		assertEquals("该项目已经完成,您不能进行换技师操作", ShadowToast.getTextOfLatestToast());
		finished.findViewById(R.id.btnEndClock).performClick();
		assertEquals("该项目已经完成,您不能进行下钟操作", ShadowToast.getTextOfLatestToast());
		// None of the refusals starts a screen or finishes this one.
		assertNull(shadowOf(finished).getNextStartedActivity());
		assertFalse(finished.isFinishing());
	}

	@Test
	public void recommendAndSpiceNeedTheirOwnLists() throws Exception {
		// With the spice list null the spice button refuses, while recommend still opens its
		// screen.
		CommonCache.cacheList.spiceList = null;
		ConsumeOperationActivity screen = open(ConsumeOperationActivity.class, "1", null);
		screen.findViewById(R.id.btnRecommend).performClick();
		assertEquals(RecommendClockActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		screen.findViewById(R.id.btnAppendSpice).performClick();
		assertEquals("系统没有设置药水项目", ShadowToast.getTextOfLatestToast());

		// The earlier intent was already consumed by getNextStartedActivity, so null here means
		// the second recommend click started nothing.
		CommonCache.cacheList.recommendList = null;
		screen.findViewById(R.id.btnRecommend).performClick();
		assertEquals("系统没有设置推荐项目", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void changeTheWorkerToAFreeOneOfTheSex() throws Exception {
		ConsumeOperationActivity line = open(ConsumeOperationActivity.class, "1", null);
		line.findViewById(R.id.btnChangedWorker).performClick();
		ChangedWorkerActivity screen = next(line, ChangedWorkerActivity.class);

		screen.findViewById(R.id.btnSave).performClick();
		// Saving with no worker category chosen only toasts.
		assertEquals("请选择技师类别", ShadowToast.getTextOfLatestToast());

		// With W3 set to state 2 the male choice finds no free worker, so the screen stays open.
		stored("workers", "workerid", "W3").put("workerstate", "2");
		((RadioButton) screen.findViewById(R.id.rbMale)).setChecked(true);
		screen.findViewById(R.id.btnSave).performClick();
		waitFor(() -> "没有空闲的技师".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.isFinishing());

		((RadioButton) screen.findViewById(R.id.rbFemale)).setChecked(true);
		// The female choice takes W2: the line gets W2, W2 moves to state 2 and the old worker W1
		// returns to 1.
		screen.findViewById(R.id.btnSave).performClick();
		waitFor(screen::isFinishing);
		assertEquals("W2", line("1").getString("workerid"));
		assertEquals("2", stored("workers", "workerid", "W2").getString("workerstate"));
		assertEquals("1", stored("workers", "workerid", "W1").getString("workerstate"));
	}

	@Test
	public void changeTheGoodsAfterConfirm() throws Exception {
		ChangedGoodsActivity screen = open(ChangedGoodsActivity.class, "1", null);
		screen.findViewById(R.id.btnSave).performClick();
		// Saving before any goods are chosen only toasts.
		assertEquals("请先选择项目再保存", ShadowToast.getTextOfLatestToast());

		ListView goods = screen.findViewById(R.id.lstGoods);
		shadowOf(goods).performItemClick(0);
		// Item 0 is the line's own goods, so it is refused; item 1 asks for confirmation and then
		// renames the line.
		assertEquals("相同项目不需要更换", ShadowToast.getTextOfLatestToast());

		shadowOf(goods).performItemClick(1);
		confirm();
		waitFor(screen::isFinishing);
		assertEquals("推拿", line("1").getString("goodsname"));
	}

	/**
	 * Counts consume records whose receiveid matches; getString throws for a record with no
	 * receiveid.
	 */
	private static int linesOf(String receiveId) throws Exception {
		JSONArray lines = server.data.getJSONArray("consumes");
		int count = 0;
		for (int i = 0; i < lines.length(); i++)
			count += receiveId.equals(lines.getJSONObject(i).getString("receiveid")) ? 1 : 0;
		return count;
	}

	/**
	 * The newest record is the last element. An empty array throws, because index -1 is read.
	 */
	private static JSONObject lastLine() throws Exception {
		JSONArray lines = server.data.getJSONArray("consumes");
		return lines.getJSONObject(lines.length() - 1);
	}

	@Test
	public void appendASmallClockForTheSameWorker() throws Exception {
		AppendClockActivity screen = open(AppendClockActivity.class, "1", C.system.AppendSmallClock);
		ListView goods = screen.findViewById(R.id.lstGoods);
		assertEquals(2, goods.getAdapter().getCount());
		shadowOf(goods).performItemClick(1);
		confirm();
		waitFor(screen::isFinishing);
		assertEquals(3, linesOf("R1"));
		assertEquals("采耳", lastLine().getString("goodsname"));
		assertEquals("W1", lastLine().getString("workerid"));
	}

	@Test
	public void appendSpiceWithItsAmount() throws Exception {
		AppendSpiceActivity screen = open(AppendSpiceActivity.class, "1", C.system.AppendSpice);
		((EditText) screen.findViewById(R.id.edtAmount)).setText("2");
		shadowOf((ListView) screen.findViewById(R.id.lstGoods)).performItemClick(0);
		confirm();
		waitFor(screen::isFinishing);
		assertEquals("中药泡脚", lastLine().getString("goodsname"));
		assertEquals("2", lastLine().getString("amount"));
	}

	@Test
	public void recommendGivesTheGoodsToAFreeWorker() throws Exception {
		RecommendClockActivity screen = open(RecommendClockActivity.class, "1", null);
		((RadioButton) screen.findViewById(R.id.rbAny)).setChecked(true);
		shadowOf((ListView) screen.findViewById(R.id.lstGoods)).performItemClick(0);
		confirm();
		waitFor(screen::isFinishing);
		assertEquals("推拿", lastLine().getString("goodsname"));
		assertEquals("W2", lastLine().getString("workerid"));
		assertEquals("W1", lastLine().getString("ministerid"));
	}
}
