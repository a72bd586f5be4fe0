/*
 * Shows a short toast, either from literal text or, in the int overload, from a string resource
 * id.
 */
package com.iflytek.hrm.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 类名：ToastUtil
 *
 * 描述：显示短提示
 */
public class ToastUtil {

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
