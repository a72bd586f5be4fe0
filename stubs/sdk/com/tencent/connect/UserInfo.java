// Stand-in for the Tencent QQ SDK's UserInfo: answers, on the main looper, the signed-in QQ user's
// nickname (made from the openid), or an error when the token holds no session.
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(final IUiListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!token.isSessionValid()) {
					listener.onError(new UiError(-1, "not signed in"));
					return;
				}
				try {
					listener.onComplete(new JSONObject().put("ret", 0)
							.put("nickname", "QQ用户" + token.getOpenId().substring(0, 6)));
				} catch (JSONException e) {
					listener.onError(new UiError(-1, e.getMessage()));
				}
			}
		});
	}
}
