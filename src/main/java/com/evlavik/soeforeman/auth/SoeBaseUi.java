/*
 * Activity base that makes every screen full-screen without a title, then sends a logged-out user
 * to LoginActivity or caches the shared CustomerInfo. Logout clears the flag before forwarding.
 */
package com.evlavik.soeforeman.auth;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.telvolix.base.BaseUi;
import com.draretor.CustomerInfo;
import com.evlavik.soeforeman.foreman.ui.LoginActivity;

/**
 * activity基类，完成一些基础操作
 */
public class SoeBaseUi extends BaseUi {
	/**
	 * Static, so one value is shared by every activity built on this class; SoeBaseFragment has
	 * its own separate static.
	 */
	protected static CustomerInfo customerinfo=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so this stays right after
		// super.onCreate; the setup runs even when the user is then sent to login.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 权限验证入口 判断用户是否登陆
		if(!AppAuth.isLogin()){
			forward(LoginActivity.class);
			onStop();
		}else{
			customerinfo=AppAuth.getCustomerInfo();
		}
	}

	//用户登出操作
	public void LoginOut(){
        if(AppAuth.isLogin()){
            // The flag is cleared before forwarding, so any isLogin call made afterwards,
            // including by the next screen, returns false.
            AppAuth.setLogin(false);
            forward(LoginActivity.class);
            onStop();
        }
	}
	
}
