// Small replacement for the Easemob chat SDK's TextMessageBody: a text; toString() gives txt:"<text>".
package com.easemob.chat;

public class TextMessageBody extends MessageBody {

	private final String message;

	public TextMessageBody(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "txt:\"" + message + "\"";
	}
}
