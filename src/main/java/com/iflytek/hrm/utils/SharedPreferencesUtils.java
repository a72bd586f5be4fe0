/*
 * Keeps objects as Gson JSON strings in one named private preferences file. setObject serialises
 * the object and commits it, getObject parses the stored string into the requested class, and
 * clearData commits the removal of every key in that file.
 */
package com.iflytek.hrm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 类名：SharedPreferencesUtils
 *
 * 描述：以 JSON 形式把对象存入 SharedPreferences
 */
public class SharedPreferencesUtils {
	private static Gson gson = new Gson();
	private SharedPreferences preferences;

	public SharedPreferencesUtils(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/** 没有存过时返回 null */
	public <T> T getObject(String key, Class<T> clazz) {
		String json = preferences.getString(key, null);
		return json == null ? null : gson.fromJson(json, clazz);
	}

	public void setObject(String key, Object value) {
		preferences.edit().putString(key, gson.toJson(value)).commit();
	}

	public void clearData() {
		preferences.edit().clear().commit();
	}
}
