/*
 * Login session data, read-only except for userId, which has a setter. roleCode and thirdType are
 * raw integers that callers compare against the documented codes.
 */
package com.iflytek.hrm.entity;

/**
 * 登录状态：登录后服务器返回，保存在 SharedPreferences 中。
 * roleCode 3 企业、4 个人；thirdType 0 本站、1 QQ、2 微信。
 */
public class UserState {
	private int userId;
	private String token;
	private String uname;
	private int roleCode;
	private int thirdType;
	private int companyId;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public String getUname() {
		return uname;
	}

	public int getRoleCode() {
		return roleCode;
	}

	public int getThirdType() {
		return thirdType;
	}

	public int getCompanyId() {
		return companyId;
	}
}
