/*
 * Read-only holder of a fellow townsperson's id, avatar URL, nickname and native place. Every
 * value comes from deserialization.
 */
package com.iflytek.hrm.entity;

/**
 * 校区老乡
 */
public class HometownPepole {
	// 用户ID
	private int userID;
	// 头像地址
	private String headPhotoUrl;
	// 昵称
	private String nickname;
	// 籍贯
	private String nation;

	public int getUserID() {
		return userID;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNation() {
		return nation;
	}
}
