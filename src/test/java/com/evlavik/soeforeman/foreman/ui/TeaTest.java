/*
 * Exercises the tea screen InputTea, opened once from a room and once from a hand brand. It checks
 * the receive the screen finds, gives a charged tea a style through TeaSelectActivity, adds a free
 * tea and saves both. The server splits the saved teas into a charged consume line and a free
 * gratist line.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavik.R;
import com.evlavik.soeforeman.StandInTest;
import com.evlavik.soeforeman.config.C;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeaTest extends StandInTest {

	@Test
	public void saveTwoTeasOneWithAStyle() throws Exception {
		logInAndLoad("admin", "123");
		Intent intent = new Intent().putExtra(C.system.OperatorType, C.system.OperatorType_Room)
				.putExtra("RoomID", "1").putExtra("ShowRoomID", "A01").putExtra("ReceiveId", "R1");
		InputTea tea = Robolectric.buildActivity(InputTea.class, intent).setup().visible().get();
		TextView receive = tea.findViewById(R.id.soe_foreman_tea_tv_receiveid);
		// The header shows the receive id joined to its hand brand's shown id, R1 and 001 here,
		// once the receive has loaded.
		waitFor(() -> receive.getText().toString().equals("接待单:R1_001"));

		ListView chargeTea = tea.findViewById(R.id.soe_foreman_tea_lst_chargeTea);
		// The listener is called directly with position 0; a long press on a charged tea opens the
		// style screen for it.
		chargeTea.getOnItemLongClickListener().onItemLongClick(chargeTea, null, 0, 0);
		TeaSelectActivity style = next(tea, TeaSelectActivity.class);
		style.findViewById(R.id.btn_inc).performClick();
		GridView styles = style.findViewById(R.id.grdStyle);
		shadowOf(styles).populateItems();
		// The increase and the second style give the amount 2 and the remark 不加糖 that are asserted
		// after the save.
		styles.getChildAt(1).performClick();
		style.findViewById(R.id.btnSave).performClick();
		// Idling delivers the style screen's result to the tea screen before the lists are read.
		shadowOf(android.os.Looper.getMainLooper()).idle();

		shadowOf((ListView) tea.findViewById(R.id.soe_foreman_tea_lst_freeTea)).performItemClick(0);
		ListView chosen = tea.findViewById(R.id.soe_foreman_tea_lst_selectTea);
		// The chosen list holds the styled charged tea 012 first, then the free tea 011.
		assertEquals(2, chosen.getAdapter().getCount());
		shadowOf(chosen).populateItems();
		assertEquals("012", ((TextView) chosen.getChildAt(0).findViewById(R.id.soe_foreman_item_goodsselect_tv_id)).getText().toString());
		assertEquals("011", ((TextView) chosen.getChildAt(1).findViewById(R.id.soe_foreman_item_goodsselect_tv_id)).getText().toString());
		tea.findViewById(R.id.soe_foreman_tea_btn_save).performClick();
		waitFor(tea::isFinishing);

		JSONObject charged = stored("consumes", "goodsname", "铁观音");
		assertEquals("R1", charged.getString("receiveid"));
		assertEquals("2", charged.getString("amount"));
		// The server decodes the Base64 form of the remark before storing it, so the plain text
		// compares here.
		assertEquals("不加糖", charged.getString("remark"));
		assertEquals("R1", stored("gratists", "goodsname", "大麦茶").getString("receiveid"));
	}

	@Test
	public void fromAHandBrandTheTeaFindsTheReceiveByItsBrand() {
		logInAndLoad("admin", "123");
		// From a hand brand the extras carry H1 in place of a room, and the header still shows the
		// receive found by that brand.
		Intent intent = new Intent().putExtra(C.system.OperatorType, C.system.OperatorType_HandBrand)
				.putExtra("HandBrandId", "H1").putExtra("ShowHandBrandId", "001").putExtra("ReceiveId", "R1");
		InputTea tea = Robolectric.buildActivity(InputTea.class, intent).setup().visible().get();
		TextView receive = tea.findViewById(R.id.soe_foreman_tea_tv_receiveid);
		waitFor(() -> receive.getText().toString().equals("接待单:R1_001"));
	}
}
