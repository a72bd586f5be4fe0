/*
 * Read-only, Serializable holder of one company picture's two URLs. With no setters, both come
 * from deserialization.
 */
package com.iflytek.hrm.entity;

import java.io.Serializable;

/**
 * 企业图片：缩略图和原图地址
 */
public class EnterpriseImage implements Serializable {
	private static final long serialVersionUID = 1L;
	// 缩略图地址
	private String simg;
	// 原图地址
	private String oimg;

	public String getSimg() {
		return simg;
	}

	public String getOimg() {
		return oimg;
	}
}
