/*
 * Receives WeChat SDK callbacks for login and sharing. The application's stored WeChat type
 * decides how a successful response is handled. For login, the temporary code is exchanged for an
 * openid and access token over HTTP on a background task. That task then starts a user-info
 * request and a third-party login through PersonalLoginService. The login result comes back
 * through onThirdLogin, which saves the user state and opens the main screen. The URL and token
 * fields are written before the tasks that read them start.
 */
package com.iflytek.huatai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.hrm.MyApplication;
import com.iflytek.hrm.UserMainActivity;
import com.iflytek.hrm.biz.PersonalLoginService;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.utils.DeviceUtil;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.iflytek.hrm.utils.LoginStateUtil;
import com.iflytek.hrm.utils.ProgressDialogUtil;
import com.iflytek.hrm.utils.ToastUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler,
		PersonalLoginService.onThirdLoginListener {

	private IWXAPI api;
	private String mCode;
	private PersonalLoginService mPersonalLoginService;
	private MyApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApplication = (MyApplication) getApplication();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		// Hands the intent WeChat launched this activity with to the SDK, which calls back onReq
		// or onResp on this handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		// With no break here, a denied request shows its toast and then falls through to finish,
		// just as a cancel does.
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			ToastUtil.showToast(this, "用户拒绝授权！");
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			// Any other errCode, or an unknown type, does nothing and leaves the activity open.
			switch (myApplication.getWxType()) {
			case Constants.WXType.WX_LOGIN:
				// The cast holds only for login responses, which the SDK returns as SendAuth.Resp.
				mCode = ((SendAuth.Resp) resp).code;
				Log.e("OnPesp", "临时Code received");
				// The base address can be replaced through the system property hrm.wx. It must be
				// set before GetOpenId runs, because that task reads this field.
				urlString=System.getProperty("hrm.wx", "https://api.weixin.qq.com/")+"sns/oauth2/access_token?" +
						"appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET&code="
			    +mCode+"&grant_type=authorization_code";
				new GetOpenId().execute();
				break;
			case Constants.WXType.WX_SHARE:
				ToastUtil.showToast(this, "分享成功");
				finish();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onThirdLogin(com.iflytek.hrm.entity.Result result) {
		ProgressDialogUtil.dismiss();
		if (TextUtils.equals(Constants.ResultCode.FAIL_NETWORK, result.getCode())) {
			ToastUtil.showToast(this, result.getMessage());
		} else if (TextUtils.equals(Constants.ResultCode.SUCCESS_CALL, result.getCode())) {
			UserState state = JsonTransmitUtil.getObjectFromContent(
					result.getContent(), UserState.class);
			LoginStateUtil.saveUserState(this, state);
			Intent intent = new Intent(this, UserMainActivity.class);
			startActivity(intent);
			finish();
			ToastUtil.showToast(this, "登录成功");
		}else{
			ToastUtil.showToast(this, "用户名或密码错误");
		}
	}

	
	/**
	 * Exchanges the authorization code for an access token and openid.
	 */
	private class GetOpenId extends AsyncTask<Void,Integer,String>{
		@Override
		protected String doInBackground(Void... params) {
			HttpGet httpGet = new HttpGet(urlString);
			try {
				httpResponse = new DefaultHttpClient().execute(httpGet);
				// Only a 200 response returns its body; any other status or an I/O exception
				// returns null.
				if(httpResponse.getStatusLine().getStatusCode() ==200){
					//获取json字符串
					String strResult = EntityUtils.toString(httpResponse.getEntity());
					Log.e("xxxxx","access_token response received");
					return strResult;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Null means the request failed, so the activity closes without trying to log in.
			if (result == null) {
				ToastUtil.showToast(WXEntryActivity.this, "网络异常，请检查您的网络");
				finish();
				return;
			}
			String openid =null;
			//截取result  将得到的openid和access_token放到JSONobject里
			JSONObject jsonObject;
			// If parsing fails, openid stays null and access_token keeps its earlier value, and
			// both later steps still run with them.
			try {
				jsonObject = new JSONObject(result);
				 openid = jsonObject.getString("openid");
				System.out.println(openid);
				access_token = jsonObject.getString("access_token");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			UrlHttp = System.getProperty("hrm.wx", "https://api.weixin.qq.com/")+"sns/userinfo?access_token="
					+ access_token + "&openid=" + openid;
			// The user-info request runs alongside the login, and the login does not wait for it.
			new GetUserInformtion().execute();
			
			
			// The result arrives in onThirdLogin, because this activity is passed as the listener.
			mPersonalLoginService = 
					new PersonalLoginService(openid, Constants.ThirdTypeCode.WX_LOGIN_ROLE_CODE, DeviceUtil.getDeviceId(getApplicationContext()));
		   mPersonalLoginService.startThirdLogin(WXEntryActivity.this);
			
			
			
		}
	}
	/**
	 * Fetches the WeChat profile for the openid and stores the nickname field.
	 */
	private class GetUserInformtion extends AsyncTask<Void, Integer, String>{
		@Override
		protected String doInBackground(Void... params) {
			HttpGet httpGet = new HttpGet(UrlHttp);
			try {
				httpResponse = new DefaultHttpClient().execute(httpGet);
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					// 获取json字符串
					String strResult = EntityUtils.toString(httpResponse.getEntity());
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(strResult);
						// Cleared first, so a response without a nickname leaves it null rather
						// than holding an earlier value.
						nickname = null;
						nickname = jsonObject.getString("nickname");
						System.out.println(nickname);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					return strResult;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	/**
	 * Shared between onResp and both tasks, and read on the tasks' background threads.
	 */
	private String UrlHttp,urlString,
				 access_token, nickname;
	/**
	 * Written by whichever task's request ran most recently.
	 */
	private HttpResponse httpResponse = null;
}
