/*
 * Keeps one shared progress dialog in a static field. show replaces the reference with a new
 * untitled dialog, and dismiss and isShowing act on the one shown last.
 */
package com.iflytek.hrm.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.iflytek.huatai.R;

public class ProgressDialogUtil {

	private static ProgressDialog mProgressDialog;

	/**
	 * show the dialog with the specified message.
	 */
	public static void show(final Activity activity, String message) {
		mProgressDialog = ProgressDialog.show(activity, "", message);
		mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Pressing back finishes the owning activity with a slide-out animation. Returning
				// false still lets the dialog handle the key itself.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					activity.finish();
					activity.overridePendingTransition(0, R.anim.push_right_out);
				}
				return false;
			}
		});
	}

	public static void dismiss() {
		try {
			// Exceptions are swallowed, so calling dismiss before any show has no effect.
			mProgressDialog.dismiss();
		} catch (Exception e) {
		}
	}

	public static boolean isShowing() {
		return mProgressDialog.isShowing();
	}

}
