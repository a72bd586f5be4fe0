// Small replacement for the Easemob chat SDK's EMMessage: one chat message from the user logged in when
// it was created to its receipt (receiver), with an id and a time.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {

	public enum Type {
		/**
		 * Only TXT here; the Easemob SDK's Type also has IMAGE, VOICE, LOCATION and more.
		 */
		TXT
	}

	final String msgId = UUID.randomUUID().toString();
	final long msgTime = System.currentTimeMillis();
	String from;
	String to;
	private MessageBody body;

	private EMMessage() {
	}

	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage();
		message.from = EMChatManager.getInstance().getCurrentUser();
		return message;
	}

	public void setReceipt(String username) {
		to = username;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	public MessageBody getBody() {
		return body;
	}

	public String getFrom() {
		return from;
	}
}
