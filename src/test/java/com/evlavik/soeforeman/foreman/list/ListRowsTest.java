/*
 * Checks the foreman list adapters by building rows from JSON records through model. In most cases
 * row 1 is drawn into the view made for row 0, so any view state left over from the first item
 * would show. The second test uses the tea and cart buttons and then reads the shared
 * CommonCache.cacheList.selectConsumeItemList. It resets that list to null first, so state from an
 * earlier test cannot leak in.
 */
package com.evlavik.soeforeman.foreman.list;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.draretor.GoodsItem;
import com.draretor.SelectConsumeItem;
import com.evlavik.R;
import com.evlavik.soeforeman.StandInTest;
import com.evlavik.soeforeman.cache.CommonCache;
import com.telvolix.base.BaseApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rows of the foreman's lists, drawn from the stand-in's data as the screens draw them.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRowsTest extends StandInTest {
	/**
	 * Robolectric's application, cast to BaseApp, used as the context for every adapter and parent
	 * view built in these tests.
	 */
	private static final BaseApp app = (BaseApp) RuntimeEnvironment.getApplication();

	/**
	 * The cast to T is unchecked. The caller picks T to match the model name, for example
	 * "ConsumeItem" with a LinkedList of ConsumeItem, and a mismatch fails only when an element is
	 * read.
	 */
	@SuppressWarnings("unchecked")
	private static <T> LinkedList<T> items(String model, JSONObject... json) throws Exception {
		// Keeps the order of json, so the first record becomes row 0 and the second becomes row 1
		// in recycled.
		LinkedList<T> items = new LinkedList<T>();
		for (JSONObject item : json)
			items.add((T) model(model, item));
		return items;
	}

	/** Row 1 drawn into the view that showed row 0, as a scrolled list reuses it. */
	private static View recycled(BaseAdapter adapter) {
		// The parent is only handed to getView. A new one on each call keeps the test cases apart.
		ViewGroup parent = new FrameLayout(app);
		// The inner call inflates a fresh row for position 0. Passing that row as convertView for
		// position 1 makes the adapter reuse it, so anything set for item 0 and not reset for item
		// 1 stays visible.
		return adapter.getView(1, adapter.getView(0, null, parent), parent);
	}

	@Test
	public void aRecycledRowShowsOnlyItsOwnItem() throws Exception {
		// Consume records 1 and 2 are drawn in both orders, so the flags of each must be cleared
		// when the other reuses its row.
		JSONObject named = stored("consumes", "id", "1"), unstarted = stored("consumes", "id", "2");
		View line = recycled(new ConsumeList(app, items("ConsumeItem", named, unstarted)));
		// Record 2 has reused record 1's row here, so this image must be hidden and the goods name
		// back to black.
		assertEquals(View.GONE, line.findViewById(R.id.soe_foreman_item_receive_consume_img_dian).getVisibility());
		assertEquals(Color.BLACK, ((TextView) line.findViewById(R.id.soe_foreman_item_receive_consume_tv_goodsname)).getCurrentTextColor());
		// Swapped order: record 1 now reuses record 2's row, and the other image must be hidden.
		line = recycled(new ConsumeList(app, items("ConsumeItem", unstarted, named)));
		assertEquals(View.GONE, line.findViewById(R.id.soe_foreman_item_receive_consume_img_wei).getVisibility());
		// RestaurantConsumeList gets the same swapped-order check as ConsumeList.
		line = recycled(new RestaurantConsumeList(app, items("ConsumeItem", unstarted, named)));
		assertEquals(View.GONE, line.findViewById(R.id.soe_foreman_item_receive_consume_img_wei).getVisibility());

		// Row 0 has showroomid A01 and row 1 has none, so the room id text must be emptied rather
		// than keep A01.
		View brand = recycled(new HandbrandStateList(app, items("HandbrandInfo",
				new JSONObject().put("state", "使用中").put("showroomid", "A01"), new JSONObject().put("state", "空闲"))));
		assertEquals("", ((TextView) brand.findViewById(R.id.edt_foreman_item_roomid)).getText().toString());

		// Both queue items come from one JSONObject, so row 1 is drawn into a row already drawn
		// for identical data.
		JSONObject waiting = new JSONObject().put("handbrandid", "").put("isstopwalkthrough", "0");
		View queue = recycled(new PriorQueueList(app, items("PriorQueueItem", waiting, waiting)));
		assertEquals(View.GONE, queue.findViewById(R.id.soe_foreman_item_llt_preproone).getVisibility());

		View room = recycled(new RoomList(app, items("RoomInfo",
				new JSONObject().put("state", "使用中").put("isroomcall", "1").put("roomcallinfo", "服务"),
				new JSONObject().put("state", "空闲").put("isroomcall", "0"))));
		// Runs main-looper work due within one second before the background is read. The expected
		// background is the free-room drawable, matching record 2's state.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(R.drawable.soeboss_room_free,
				shadowOf(room.findViewById(R.id.rlt_foreman_item_roomstate).getBackground()).getCreatedFromResId());
	}

	@Test
	public void teaAndCartCountsKeepTheCartRight() throws Exception {
		// Set to null so the first increment has to create the cart list itself; the asserts then
		// read that list.
		CommonCache.cacheList.selectConsumeItemList = null;
		ViewGroup parent = new FrameLayout(app);
		// One tea record shown with the CONSUMETYPE_CHARGETEA type; its row has the _Tea buttons
		// clicked below.
		LinkedList<GoodsItem> teas = items("GoodsItem", stored("chargeTea", "id", "12"));
		ListGoodsAdpter teaList = new ListGoodsAdpter(app, teas, SelectConsumeItem.CONSUMETYPE_CHARGETEA);
		View tea = teaList.getView(0, null, parent);
		// One increment gives the cart one entry with total amount 1.
		tea.findViewById(R.id.btnIncAmount_Tea).performClick();
		assertEquals("1", CommonCache.cacheList.selectConsumeItemList.get(0).getTotalamount());
		// Decrement from 1 to 0. The row is redrawn with itself as convertView, and its amount
		// text must read 0.
		tea.findViewById(R.id.btnDecAmount_Tea).performClick();
		assertEquals("0", ((TextView) teaList.getView(0, tea, parent).findViewById(R.id.tvTeaAmount)).getText().toString());
		// A second decrement at 0 removes the entry, leaving the list empty but not null.
		tea.findViewById(R.id.btnDecAmount_Tea).performClick();
		assertTrue(CommonCache.cacheList.selectConsumeItemList.isEmpty());

		// A goods entry with female amount 1 goes straight into the cart. The cart adapter then
		// gets a copy of the list, so removals from the cache list do not change the adapter's own
		// list.
		SelectConsumeItem goods = new SelectConsumeItem();
		goods.setGoodsid("1");
		goods.setFemaleamount("1");
		goods.setConsumetype(SelectConsumeItem.CONSUMETYPE_GOODS);
		CommonCache.cacheList.selectConsumeItemList.add(goods);
		ListGoodsAdpter cart = new ListGoodsAdpter(app, new LinkedList<SelectConsumeItem>(CommonCache.cacheList.selectConsumeItemList));
		View row = cart.getView(0, null, parent);
		// Decrement female, then delete; after both clicks the cache list must be empty.
		row.findViewById(R.id.btnDecAmount_Female).performClick();
		row.findViewById(R.id.btnDelete).performClick();
		assertTrue(CommonCache.cacheList.selectConsumeItemList.isEmpty());
	}
}
