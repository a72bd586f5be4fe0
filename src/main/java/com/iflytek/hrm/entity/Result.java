/*
 * Wraps a server reply: a code that callers compare with success constants, a message, and a
 * content value of any JSON shape.
 */
package com.iflytek.hrm.entity;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * 服务器返回的结果：code、message 和 content。content 可以是任意 JSON 值，
 * getContent() 返回它的 JSON 文本（字符串和数字返回其本身）。
 */
public class Result {
	private String code;
	private String message;
	private JsonElement content;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getContent() {
		if (content == null || content.isJsonNull()) {
			return null;
		}
		// For example, content "abc" returns abc without quotes and 5 returns "5". An array such
		// as [{"code":"1"}] returns its JSON text, ready for a second parse.
		return content.isJsonPrimitive() ? content.getAsString() : content.toString();
	}

	public void setContent(String content) {
		// Wrapping the value as a primitive makes getContent hand back the same string unchanged.
		this.content = content == null ? null : new JsonPrimitive(content);
	}
}
