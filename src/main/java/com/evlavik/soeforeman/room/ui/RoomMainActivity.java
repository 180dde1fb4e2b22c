/*
 * Runs the room tablet's main screen: three buttons switch the tab shown in realtabcontent among
 * room call, bill and artificer fragments, and two more open the data download and settings
 * screens over it. Those two, and the login screen, are opened with roomArgs, which marks them as
 * started by the room tablet. Each onResume either sends the user to log in or shows the current
 * tab again.
 */
package com.evlavik.soeforeman.room.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.evlavik.R;
import com.evlavik.soeforeman.auth.AppAuth;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.evlavik.soeforeman.foreman.ui.CacheActivity;
import com.evlavik.soeforeman.foreman.ui.ConfigureSetting;
import com.evlavik.soeforeman.foreman.ui.LoginActivity;
import com.evlavik.soeforeman.room.fragment.ArtificerFragment;
import com.evlavik.soeforeman.room.fragment.BillFragment;
import com.evlavik.soeforeman.room.fragment.RoomCallFragment;
import com.telvolix.base.BaseUi;

/**
 * 包房主页面<br/>
 * 头部显示房间号和标题，下面切换呼叫服务、消费单和技师页面
 */
public class RoomMainActivity extends BaseUi {
	/**
	 * Kept across onResume, so coming back from login, download or settings shows the tab that was
	 * last picked.
	 */
	private int mCurTabId = R.id.btnRoomCall;

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnRoomCall:
			case R.id.btnConsume:
			case R.id.btnArtificer:
				mCurTabId = v.getId();
				showTab();
				break;
			case R.id.btnFreshData:
				overlay(CacheActivity.class, roomArgs());
				break;
			case R.id.btnSystemConf:
				overlay(ConfigureSetting.class, roomArgs());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConfigureSetting.InitCommonCacheServer(app);
		// The sound and twinkle flags are read from saved settings on each create, and are false
		// when never saved.
		CommonCache.system.IsStopSound = app.getPropertiesConfig().getBoolean("SysSound", false);
		CommonCache.system.IsStopTwinkle = app.getPropertiesConfig().getBoolean("SysTwinkle", false);
		setContentView(R.layout.soe_room_ui_roommain);

		findViewById(R.id.btnRoomCall).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnConsume).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnArtificer).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnFreshData).setOnClickListener(mOnClickListener);
		findViewById(R.id.btnSystemConf).setOnClickListener(mOnClickListener);
	}

	/**
	 * A room call carries the user's name, so the tablet logs in first; the tab is shown anew on
	 * each return, with what the login or a data download brought.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!AppAuth.isLogin()) {
			overlay(LoginActivity.class, roomArgs());
		} else {
			showTab();
		}
	}

	private Bundle roomArgs() {
		Bundle args = new Bundle();
		args.putString(C.system.ProjectType, C.system.ProjectType_Room);
		return args;
	}

	private void showTab() {
		Fragment fragment;
		// Any tab id other than consume or artificer shows the room call tab.
		if (mCurTabId == R.id.btnConsume)
			fragment = BillFragment.newInstance(1);
		else if (mCurTabId == R.id.btnArtificer)
			fragment = ArtificerFragment.newInstance(2);
		else
			fragment = RoomCallFragment.newInstance(0);
		// commitAllowingStateLoss lets the replace go through even when it runs after the activity
		// state has been saved, where commit would throw IllegalStateException.
		getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment).commitAllowingStateLoss();
	}
}
