// Stand-in for the old WeChat SDK's WXAPIFactory and the IWXAPI it makes. sendReq answers as WeChat
// does, by starting the app's <package>.wxapi.WXEntryActivity (posted to the main looper) with the
// answer in the Intent: to a SendAuth.Req, ERR_OK with an auth code made from the app id and this
// device's id (DeviceUtil), the same on every sign-in from this device; to a SendMessageToWX.Req, ERR_OK.
// handleIntent turns that Intent back into a BaseResp for the handler's onResp.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.hrm.utils.DeviceUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public class WXAPIFactory {

	private static final String EXTRA_TYPE = "wxapi_resp_type";
	private static final String EXTRA_CODE = "wxapi_resp_code";

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// checkSignature is ignored here; in the WeChat SDK it makes the API verify the WeChat
		// app's signature.
		return new Api(context, appId);
	}

	private static class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			final Intent intent = new Intent();
			intent.setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity");
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			if (req instanceof SendAuth.Req) {
				String device = DeviceUtil.getDeviceId(context);
				intent.putExtra(EXTRA_TYPE, "auth");
				intent.putExtra(EXTRA_CODE, UUID.nameUUIDFromBytes((appId + "|" + device).getBytes())
						.toString().replace("-", ""));
			} else if (req instanceof SendMessageToWX.Req) {
				intent.putExtra(EXTRA_TYPE, "share");
			} else {
				return false;
			}
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					context.startActivity(intent);
				}
			});
			return true;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			String type = intent == null ? null : intent.getStringExtra(EXTRA_TYPE);
			BaseResp resp;
			if ("auth".equals(type)) {
				SendAuth.Resp auth = new SendAuth.Resp();
				auth.code = intent.getStringExtra(EXTRA_CODE);
				resp = auth;
			} else if ("share".equals(type)) {
				resp = new BaseResp();
			} else {
				return false;
			}
			resp.errCode = BaseResp.ErrCode.ERR_OK;
			handler.onResp(resp);
			return true;
		}
	}
}
