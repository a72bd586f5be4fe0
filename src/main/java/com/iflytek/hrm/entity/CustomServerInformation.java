/*
 * Read-only, Serializable contact card for the dedicated service agent. It has only getters, so
 * every value comes from deserialization.
 */
package com.iflytek.hrm.entity;

import java.io.Serializable;

/**
 * 专属客服信息
 */
public class CustomServerInformation implements Serializable {
	private static final long serialVersionUID = 1L;
	// 客服姓名
	private String name;
	// 手机
	private String cellphone;
	private String qq;
	private String email;

	public String getName() {
		return name;
	}

	public String getCellphone() {
		return cellphone;
	}

	public String getQq() {
		return qq;
	}

	public String getEmail() {
		return email;
	}
}
