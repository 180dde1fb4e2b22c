/*
 * Shows the foreman's main screen: a radio group at the bottom picks one of six tabs, and each
 * change builds a new fragment for that tab and puts it in place of whatever is in realtabcontent.
 * Tabs are not kept between switches, so a tab's state is lost when another one is picked.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.evlavik.R;
import com.evlavik.soeforeman.auth.SoeBaseUi;
import com.evlavik.soeforeman.foreman.fragment.ClientInfoFragment;
import com.evlavik.soeforeman.foreman.fragment.HandbrandFragment;
import com.evlavik.soeforeman.foreman.fragment.MoreFragment;
import com.evlavik.soeforeman.foreman.fragment.PriorQueueFragment;
import com.evlavik.soeforeman.foreman.fragment.RoomFragment;
import com.evlavik.soeforeman.foreman.fragment.WorkerStateFragment;

/**
 * 领班主页面<br/>
 * 底部的单选按钮切换房态、技师、轮牌、手牌、会员和更多页面
 */
public class MainTabFragmentActicity extends SoeBaseUi {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soe_foreman_main);
		MoreFragment.initImageLoader(getApplicationContext());

		RadioGroup radio = (RadioGroup) findViewById(R.id.foreman_main_radio);
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Fragment fragment = newTab(checkedId);
				if (fragment != null)
					getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment).commit();
			}
		});
		// Checking the room state button after the listener is set runs that listener, which shows
		// the first tab; it fires only if the layout has not already checked that button.
		radio.check(R.id.foreman_radio_roomstate);
	}

	private Fragment newTab(int checkedId) {
		switch (checkedId) {
		case R.id.foreman_radio_roomstate:
			return RoomFragment.newInstance(0);
		case R.id.foreman_radio_workerstate:
			return WorkerStateFragment.newInstance(1);
		case R.id.foreman_radio_priorqueue:
			return PriorQueueFragment.newInstance(2);
		case R.id.foreman_radio_handbrand:
			return HandbrandFragment.newInstance(3);
		case R.id.foreman_radio_clientinfo:
			return ClientInfoFragment.newInstance(4);
		case R.id.foreman_radio_more:
			return MoreFragment.newInstance(5);
		default:
			// An id with no tab gives null, and the listener then leaves the current fragment in
			// place.
			return null;
		}
	}
}
