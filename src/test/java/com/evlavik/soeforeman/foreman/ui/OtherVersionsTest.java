/*
 * Opens the restaurant-ordering screens and the image viewer directly by intent, with the extras
 * they read. The ordering test adds a dish with a style through RestaurantOrderGoodsActivity and
 * RestaurantGoodsStyleActivity, saves it, and marks the new line served through
 * RestaurantOperationActivity. The viewer test steps through pictures the server draws, and checks
 * both the counter and the bitmap each time.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavik.R;
import com.evlavik.soeforeman.StandInTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens from other versions that nothing opens: restaurant ordering and the image viewer,
 * started with the extras they read.
 */
@RunWith(RobolectricTestRunner.class)
public class OtherVersionsTest extends StandInTest {

	@Test
	public void orderADishWithAStyleAndMarkItServed() throws Exception {
		// Six more charged teas, marked small, are put into the data before logging in, so that
		// the loading which follows includes them.
		for (int i = 0; i < 6; i++)
			server.data.getJSONArray("chargeTea").put(new JSONObject().put("id", "3" + i).put("showid", "03" + i)
					.put("name", "花茶" + i).put("price", "10").put("issmall", "1"));
		logInAndLoad("admin", "123");
		Intent forRoom = new Intent().putExtra("RoomID", "1").putExtra("ShowRoomID", "A01").putExtra("ReceiveId", "R1")
				.putExtra("HandBrandId", "");
		RestaurantOrderActivity order = Robolectric.buildActivity(RestaurantOrderActivity.class, forRoom).setup().visible().get();
		ListView lines = order.findViewById(R.id.lstRestaurantOrder);
		// R1 starts with two consume lines; the wait ends once the order list has loaded them.
		waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getCount() == 2);

		order.findViewById(R.id.btnAddGoodsBtn).performClick();
		RestaurantOrderGoodsActivity goods = Robolectric.buildActivity(RestaurantOrderGoodsActivity.class,
				shadowOf(order).getNextStartedActivity()).setup().visible().windowFocusChanged(true).get();
		GridView page = (GridView) ((ViewPager) goods.findViewById(R.id.vpGoods)).getChildAt(0);
		shadowOf(page).populateItems();
		View dish = page.getChildAt(0);
		assertEquals("铁观音", ((TextView) dish.findViewById(R.id.tvGoodsName)).getText().toString());
		dish.findViewById(R.id.btnIncAmount).performClick();
		dish.findViewById(R.id.btnGoodsStyle).performClick();
		RestaurantGoodsStyleActivity style = next(goods, RestaurantGoodsStyleActivity.class);
		GridView styles = style.findViewById(R.id.grdStyle);
		shadowOf(styles).populateItems();
		// The third style is chosen; the saved line's remark 加糖 comes from this choice.
		styles.getChildAt(2).performClick();
		style.findViewById(R.id.btn_inc).performClick();
		style.findViewById(R.id.btnSave).performClick();
		// Advancing the main looper by a second lets the style screen's result reach the goods
		// page before its amount is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("2", ((TextView) page.getChildAt(0).findViewById(R.id.tvAmount)).getText().toString());
		goods.findViewById(R.id.btnSave).performClick();
		waitFor(goods::isFinishing);

		JSONObject dishLine = stored("consumes", "goodsname", "铁观音");
		assertEquals("R1", dishLine.getString("receiveid"));
		assertEquals("加糖", dishLine.getString("remark"));
		// The saved dish becomes the third row of the order list, and that row is clicked to open
		// the serving screen.
		waitFor(() -> lines.getAdapter().getCount() == 3);

		shadowOf(lines).populateItems();
		lines.getChildAt(2).performClick();
		RestaurantOperationActivity served = next(order, RestaurantOperationActivity.class);
		served.findViewById(R.id.btnArrived).performClick();
		waitFor(served::isFinishing);
		// dishLine is the object held in server.data, so the end time written when the dish is
		// marked arrived shows here without another lookup.
		assertFalse(dishLine.getString("enddatetime").isEmpty());
	}

	@Test
	public void theImageViewerStepsThroughTheServersPictures() {
		// Each next click advances the counter out of 24 and loads a picture. Full-size pictures
		// from the server are 64 pixels wide, against 32 for the small ones.
		ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class).setup().visible().get();
		ImageView picture = viewer.findViewById(R.id.imgMain);
		viewer.findViewById(R.id.btnNextImage).performClick();
		assertEquals("1/24", ((TextView) viewer.findViewById(R.id.tvCount)).getText().toString());
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);
		Bitmap first = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		viewer.findViewById(R.id.btnNextImage).performClick();
		assertEquals("2/24", ((TextView) viewer.findViewById(R.id.tvCount)).getText().toString());
		// The second wait also requires a different bitmap object, so it cannot pass on the first
		// picture still being shown.
		waitFor(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap() != first
				&& ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 64);
	}
}
