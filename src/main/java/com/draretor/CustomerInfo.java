/*
 * Keeps the customer's login name, login flag and authority list in one shared instance reached
 * through getInstance, and answers permission checks against that list. The list is stored by
 * reference as given and read afresh on each check.
 */
package com.draretor;

import com.telvolix.base.BaseModel;

import java.util.ArrayList;

/**
 * 客户端帐号类
 *
 *
 */
public class CustomerInfo extends BaseModel {
	
	public final static String COL_CUSTOMER_USERNAME = "customer_username";

	private String customer_username; //客户登陆名
	private ArrayList<UserAuthorityItem> customer_userAuthority = null; //用户权限集合
	private boolean isLogin = false;

	private static CustomerInfo customerinfo = null;   // 本类的单例唯独模式

	/**
	 * Creates the instance on first call only; later calls return the same object, so values set
	 * through one caller are seen by all.
	 */
	public static CustomerInfo getInstance() {
		if (customerinfo== null)
			customerinfo = new CustomerInfo();
		return customerinfo;
	}

	public Boolean getLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getCustomer_username() {
		return customer_username;
	}

	public ArrayList<UserAuthorityItem> getCustomer_userAuthority() {
		return customer_userAuthority;
	}

	public void setCustomer_username(String customer_username) {
		this.customer_username = customer_username;
	}
	
	public void setCustomer_userAuthority(ArrayList<UserAuthorityItem> pvUserAuthorityItem)
	{
		this.customer_userAuthority = pvUserAuthorityItem;
	}

	/**
	 * A null list grants every name; otherwise the first item whose name equals authorityName
	 * decides, granting only when its flag is "1", and no match denies. E.g. items (a,"0"),(a,"1")
	 * give false for a.
	 */
	public boolean isHaveAuthority(String authorityName)
	{
		boolean isHaveAuthority = true;
		if(customer_userAuthority != null)
		{
			isHaveAuthority = false;
			int listSize = customer_userAuthority.size();
			for (int i = 0; i < listSize; i++) {
				UserAuthorityItem userAuthorityItem = customer_userAuthority.get(i);
				if(userAuthorityItem.getAuthorityName().equals(authorityName))
				{
					isHaveAuthority = userAuthorityItem.getIsAuthorized().equals("1");
					break;
				}
			}
		}
		return isHaveAuthority;
	}
}
