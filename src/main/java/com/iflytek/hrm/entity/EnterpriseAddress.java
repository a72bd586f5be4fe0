/*
 * Read-only, Serializable pair of an address type and its text. It has no setters, so both come
 * from deserialization.
 */
package com.iflytek.hrm.entity;

import java.io.Serializable;

/**
 * 企业地址：地址类型和地址
 */
public class EnterpriseAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	// 地址类型
	private String addressType;
	// 地址
	private String address;

	public String getAddressType() {
		return addressType;
	}

	public String getAddress() {
		return address;
	}
}
