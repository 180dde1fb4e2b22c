/*
 * Fragment base that, on creation, copies the shared CustomerInfo into a static field when the
 * user is logged in. It also offers a logout that clears the flag and forwards to LoginActivity.
 */
package com.evlavik.soeforeman.auth;

import android.os.Bundle;

import com.telvolix.base.BaseFragment;
import com.draretor.CustomerInfo;
import com.evlavik.soeforeman.foreman.ui.LoginActivity;

/**
 * fragment基类,实现判断用户是否登陆功能
 */
public class SoeBaseFragment extends BaseFragment {
	protected static CustomerInfo customerinfo=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 权限验证入口 判断用户是否登陆
		if(AppAuth.isLogin()){
			customerinfo=AppAuth.getCustomerInfo();
		}
	}

	//用户登出操作
	public void LoginOut(){
        if(AppAuth.isLogin()){
            AppAuth.setLogin(false);
            forward(LoginActivity.class);
            onStop();
        }
	}
}
