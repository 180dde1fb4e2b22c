/*
 * Pairs an authority name with its IsAuthorized text; CustomerInfo.isHaveAuthority matches items
 * by exact name and grants only when the text is "1".
 */
package com.draretor;

import com.telvolix.base.BaseModel;

public class UserAuthorityItem extends BaseModel {
	private String AuthorityName; //权限名
	private String IsAuthorized; //是否授权

	public String getAuthorityName() {
		return AuthorityName;
	}

	public void setAuthorityName(String authorityName) {
		AuthorityName = authorityName;
	}

	public String getIsAuthorized() {
		return IsAuthorized;
	}

	public void setIsAuthorized(String isAuthorized) {
		IsAuthorized = isAuthorized;
	}
}
