/*
 * Starts activity cls from the given activity and adds each name/value pair as a string extra; if
 * a name repeats, its last value wins.
 */
package com.iflytek.hrm.utils;

import org.apache.http.message.BasicNameValuePair;

import android.app.Activity;
import android.content.Intent;

/**
 * 类名：IntentUtil
 *
 * 描述：启动 Activity，附带字符串参数
 */
public class IntentUtil {

	public static void start_activity(Activity activity, Class<?> cls, BasicNameValuePair... extras) {
		Intent intent = new Intent(activity, cls);
		for (BasicNameValuePair extra : extras) {
			intent.putExtra(extra.getName(), extra.getValue());
		}
		activity.startActivity(intent);
	}
}
