/*
 * Passes a tag and message straight to Android's debug log.
 */
package com.iflytek.hrm.utils;

import android.util.Log;

/**
 * 类名：LogUtil
 *
 * 描述：日志输出
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
