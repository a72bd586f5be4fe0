/*
 * Holds one chat message row: the sender's id, the sender's avatar URL and the text. The
 * constructor sets all three, and the setters can replace them later.
 */
package com.iflytek.hrm.entity;

/**
 * 聊天列表的一条消息：发送者ID、头像地址和内容
 */
public class ChatListItemEntity {
	private int userId;
	private String headPhotoUrl;
	private String content;

	public ChatListItemEntity(int userId, String headPhotoUrl, String content) {
		this.userId = userId;
		this.headPhotoUrl = headPhotoUrl;
		this.content = content;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getHeadPhotoUrl() {
		return headPhotoUrl;
	}

	public void setHeadPhotoUrl(String headPhotoUrl) {
		this.headPhotoUrl = headPhotoUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
