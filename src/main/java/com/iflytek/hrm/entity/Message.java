/*
 * Holds one message's title, publish time, type name and HTML content as plain strings and carries
 * them between Android components as a Parcelable; writeToParcel and CREATOR must handle the four
 * strings in the same order.
 */
package com.iflytek.hrm.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的消息：标题、发布时间、类型名、内容（HTML）
 */
public class Message implements Parcelable {
	private String messageTitle;
	private String publishTime;
	private String messageTypeName;
	private String messageContent;

	public Message() {
	}

	public String getMessageTitle() {
		return messageTitle;
	}

	public void setMessageTitle(String messageTitle) {
		this.messageTitle = messageTitle;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getMessageTypeName() {
		return messageTypeName;
	}

	public void setMessageTypeName(String messageTypeName) {
		this.messageTypeName = messageTypeName;
	}

	public String getMessageContent() {
		return messageContent;
	}

	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	@Override
	public int describeContents() {
		// Returns 0 because only strings are written and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes title, time, type name and content in that order; createFromParcel reads them
		// back in that order, so reordering one side alone shifts every field (the title would
		// come back as the publish time).
		dest.writeString(messageTitle);
		dest.writeString(publishTime);
		dest.writeString(messageTypeName);
		dest.writeString(messageContent);
	}

	public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel source) {
			// Fields are set directly rather than through the setters, so a null string written by
			// writeString comes back as null.
			Message msg = new Message();
			msg.messageTitle = source.readString();
			msg.publishTime = source.readString();
			msg.messageTypeName = source.readString();
			msg.messageContent = source.readString();
			return msg;
		}

		@Override
		public Message[] newArray(int size) {
			// Parcel uses this for arrays of messages; every slot starts as null.
			return new Message[size];
		}
	};
}
