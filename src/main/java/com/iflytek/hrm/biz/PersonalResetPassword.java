/*
 * Sets a new password for a username by posting it to Configs.BASIC_USER_URL with type "resetpwd".
 * The caller's onResetPasswordListener gets the parsed Result, or null if the request fails. Only
 * the username and the new password are sent, with no token, old password or device id.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import android.util.Log;

import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class PersonalResetPassword {
	private AsyncHttpClient mClient;
	private String mUserName;  //用户名
	private String mPassword;  //新密码
	
	public PersonalResetPassword(String userName, String password) {
		mClient = new AsyncHttpClient();
		// The timeout is 10 seconds, since the value is in milliseconds.
		mClient.setTimeout(10 * 1000);
		
		this.mUserName = userName;
		this.mPassword=password;
	}
	/**
	 * 用于修改密码
	 */
	public interface onResetPasswordListener {
		public void onResetPassword(Result result);
	}
	
	private onResetPasswordListener mOnResetPasswordListener;
	
	private void ResetPassword() {
		RequestParams params = new RequestParams();
		params.put("uname", mUserName);
		params.put("newpwd", mPassword);
		params.put("type", "resetpwd");
		mClient.post(Configs.BASIC_USER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				Log.d("拿到的JSON-->>", new String(responseBody));
				Result result = JsonTransmitUtil.getResult1(responseBody);
				mOnResetPasswordListener.onResetPassword(result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				System.out.println("reset password failed-->>" +error);
				// Unlike login and register, which build a FAIL_NETWORK Result, a failure here
				// passes null, so the listener must check for it.
				mOnResetPasswordListener.onResetPassword(null);
			}
		});
	}
	
	/**
	 * Stores the listener before sending. The cast throws ClassCastException if target does not
	 * implement onResetPasswordListener.
	 */
	public void startResetPassword(Object target) {
		mOnResetPasswordListener = (onResetPasswordListener) target;
		ResetPassword();
	}
}
