/*
 * Returns an identifier for this install: the system ANDROID_ID when it is present and non-empty,
 * else a random UUID made on the first such call and kept under "id" in the private "device"
 * preferences, so later calls return the same value.
 */
package com.iflytek.hrm.utils;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * 类名：DeviceUtil
 *
 * 描述：本机标识（mmid），没有 ANDROID_ID 时用一次生成并保存的 UUID
 */
public class DeviceUtil {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (id == null || id.length() == 0) {
			SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
			id = sp.getString("id", null);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString("id", id).commit();
			}
		}
		return id;
	}
}
