// Stand-in for the Tencent QQ SDK's Tencent: one instance per app id in the process. login signs in at
// once (completing on the main looper) with an openid and access token made from the app id and this
// device's id (DeviceUtil), so the same device always gets the same QQ account. shareToQQ completes
// likewise. Nothing leaves the process.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.iflytek.hrm.utils.DeviceUtil;
import com.tencent.connect.auth.QQToken;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private static final Map<String, Tencent> INSTANCES = new HashMap<String, Tencent>();

	private final String appId;
	private final Context context;
	private final QQToken token = new QQToken();
	private final Handler handler = new Handler(Looper.getMainLooper());

	private Tencent(String appId, Context context) {
		this.appId = appId;
		this.context = context.getApplicationContext();
	}

	public static synchronized Tencent createInstance(String appId, Context context) {
		Tencent tencent = INSTANCES.get(appId);
		if (tencent == null) {
			tencent = new Tencent(appId, context);
			INSTANCES.put(appId, tencent);
		}
		return tencent;
	}

	public boolean isSessionValid() {
		return token.isSessionValid();
	}

	public String getOpenId() {
		return token.getOpenId();
	}

	public QQToken getQQToken() {
		return token;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		// Activity and scope are ignored here; the QQ SDK uses them to open its sign-in screen and
		// request those permissions.
		return login(listener);
	}

	public int login(Fragment fragment, String scope, IUiListener listener) {
		return login(listener);
	}

	private int login(final IUiListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				String device = DeviceUtil.getDeviceId(context);
				token.setOpenId(hash("openid", device));
				token.setAccessToken(hash("access_token", device));
				listener.onComplete(json("openid", token.getOpenId(), "access_token", token.getAccessToken()));
			}
		});
		return 0;
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null);
	}

	public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// params are never read, unlike the QQ SDK, which shares what the Bundle
				// describes; the answer is only {"ret":0}.
				listener.onComplete(json());
			}
		});
	}

	private String hash(String what, String device) {
		return UUID.nameUUIDFromBytes((what + "|" + appId + "|" + device).getBytes())
				.toString().replace("-", "").toUpperCase();
	}

	private static JSONObject json(String... keysAndValues) {
		try {
			JSONObject json = new JSONObject().put("ret", 0);
			for (int i = 0; i < keysAndValues.length; i += 2) {
				json.put(keysAndValues[i], keysAndValues[i + 1]);
			}
			return json;
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
