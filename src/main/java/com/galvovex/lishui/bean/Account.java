/*
 * Plain holder of a user's id, phone, login name and nickname; userId and phone can be set but
 * have no getters.
 */
package com.galvovex.lishui.bean;

public class Account {

	private String userId;
	private String phone;
	private String loginName;
	private String nickName;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
}
