/*
 * Reads and writes the login flag and user details on the one CustomerInfo returned by
 * getInstance, so every caller shares the same state.
 */
package com.evlavik.soeforeman.auth;

import com.draretor.CustomerInfo;

/**
 * 权限信息服务类
 */
public class AppAuth {
	
	public static boolean isLogin(){
        CustomerInfo customerinfo= CustomerInfo.getInstance();
		return customerinfo.getLogin();
	}
	public static void setLogin(Boolean status){
        CustomerInfo customerinfo= CustomerInfo.getInstance();
		customerinfo.setLogin(status);
	}
    /**
     * Copies only username and authority into the shared instance; the login flag is left as it
     * was, so setLogin must be called on its own.
     */
    public static void setCustomerInfo(CustomerInfo info){
        CustomerInfo customerinfo= CustomerInfo.getInstance();
        customerinfo.setCustomer_username(info.getCustomer_username());
        customerinfo.setCustomer_userAuthority(info.getCustomer_userAuthority());
    }

    public static CustomerInfo getCustomerInfo(){
        CustomerInfo customerinfo= CustomerInfo.getInstance();
        return customerinfo;
    }
}
