/*
 * Logs a user in: the typed user id and password go, with the connection head built from
 * CommonCache.server, to the login API, and the reply comes back to onTaskComplete. On "success"
 * it builds a CustomerInfo with the trimmed user id and the UserAuthorityItem list, stores it in
 * AppAuth and marks the app logged in. When the caller passed the room project type, this screen
 * just closes so the caller's screen comes back; otherwise it moves on to CacheActivity. The
 * options menu opens ConfigureSetting over this screen.
 */
package com.evlavik.soeforeman.foreman.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.draretor.CustomerInfo;
import com.draretor.UserAuthorityItem;
import com.evlavik.R;
import com.evlavik.soeforeman.auth.AppAuth;
import com.evlavik.soeforeman.cache.CommonCache;
import com.evlavik.soeforeman.config.C;
import com.telvolix.base.BaseMessage;
import com.telvolix.base.BaseUi;
import com.telvolix.util.AppLogger;
import com.telvolix.util.AppUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 登录页面<br/>
 * 用户名和密码交给服务端验证，成功后保存权限并加载基础数据
 */
public class LoginActivity extends BaseUi {
	private static final int MENU_SETUP = 1;
	private EditText edtUserId;
	private EditText edtPassword;

	View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_btn_submit:
				doTaskLogin();
				break;
			case R.id.login_btn_exit:
				exitApp();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soe_foreman_login);
		// Fills CommonCache.server from the saved settings before the user can press submit, since
		// doTaskLogin reads the host, port, user name and password from there.
		ConfigureSetting.InitCommonCacheServer(app);

		edtUserId = (EditText) findViewById(R.id.edt_foreman_login_userid);
		edtPassword = (EditText) findViewById(R.id.edt_foreman_login_userpassword);
		findViewById(R.id.login_btn_submit).setOnClickListener(mOnClickListener);
		findViewById(R.id.login_btn_exit).setOnClickListener(mOnClickListener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, MENU_SETUP, Menu.NONE, R.string.soeforeman_login_menu_setup);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == MENU_SETUP) {
			overlay(ConfigureSetting.class);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void doTaskLogin() {
		LinkedHashMap<String, String> map = AppUtil.getTaskArgsHead(CommonCache.server.Host, CommonCache.server.Port,
				CommonCache.server.Username, CommonCache.server.Password);
		map.put("userid", edtUserId.getText().toString().trim());
		// The user id is trimmed but the password is sent exactly as typed, so spaces in it count.
		map.put("password", edtPassword.getText().toString());
		doTaskAsync(C.task.login, C.api.base + C.api.login, map);
	}

	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		if (taskId != C.task.login)
			return;
		if (!message.getMessage().equals("success")) {
			toast(message.getMessage());
			return;
		}
		CustomerInfo info = new CustomerInfo();
		info.setCustomer_username(edtUserId.getText().toString().trim());
		try {
			// If reading the list fails, the error is only logged and the login still goes ahead
			// with no authority list set here.
			info.setCustomer_userAuthority((ArrayList<UserAuthorityItem>) message.getResultList("UserAuthorityItem"));
		} catch (Exception e) {
			AppLogger.e("SoeForeman-login", e.toString());
		}
		AppAuth.setCustomerInfo(info);
		AppAuth.setLogin(true);
		// The room tablet comes back to its own main screen.
		if (C.system.ProjectType_Room.equals(getIntent().getStringExtra(C.system.ProjectType)))
			finish();
		else
			forward(CacheActivity.class);
	}
}
