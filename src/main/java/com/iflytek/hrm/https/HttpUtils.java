/*
 * Answers whether the device currently has a connected network.
 */
package com.iflytek.hrm.https;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 类名：HttpUtils
 *
 * 描述：网络状态
 */
public class HttpUtils {

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// When there is no connectivity service or no active network, the method returns false
		// instead of throwing.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
