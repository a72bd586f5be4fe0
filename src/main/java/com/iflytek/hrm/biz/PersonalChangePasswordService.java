/*
 * Sends a password change request for one user. The constructor stores the user id, name, token,
 * old and new password and role code. startService takes a listener, keeps it, and posts those
 * values as form fields to the user endpoint with type changepwd. The listener gets the parsed
 * Result when the server answers, or null when the request fails or times out.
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

/**
 * 修改密码
 */

public class PersonalChangePasswordService {
	private AsyncHttpClient mClient = new AsyncHttpClient();
	private int mUserId;
	private String mToken;
	private String mOldPassword;
	private String mNewPassword;
	private int mRoleCode;
	private String mUserName;
	private OnChangePasswordListener mOnChangePasswordListener;

	public PersonalChangePasswordService(int uid, String uname, String token,
			String oldPassword, String newPassword, int roleCode) {
		// The timeout is 10000 milliseconds, so a request that gets no answer within 10 seconds
		// ends in onFailure.
		mClient.setTimeout(10000);
		mUserId = uid;
		mUserName = uname;
		mToken = token;
		mOldPassword = oldPassword;
		mNewPassword = newPassword;
		mRoleCode = roleCode;
	}

	private void changePassword() {
		RequestParams params = new RequestParams();
		// 设置提交参数
		params.put("userid", String.valueOf(mUserId));
		params.put("uname", mUserName);
		params.put("token", mToken);
		params.put("pwd", mOldPassword);
		params.put("newpwd", mNewPassword);
		params.put("rolecode", String.valueOf(mRoleCode));
		// The type field tells the shared user endpoint which operation to run; the find-password
		// service posts to the same URL with a different type.
		params.put("type", "changepwd");
		mClient.post(Configs.BASIC_USER_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Log.d("拿到的JSON-->>", new String(responseBody));
						Result result = JsonTransmitUtil
								.getResult1(responseBody);
						// The listener is always assigned in startService before changePassword
						// runs, so it is set by the time any callback arrives.
						mOnChangePasswordListener.onChangePassword(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						System.out.println("find password failed-->>"
								+ responseBody);
						// null means the request itself failed, as opposed to a rejection that the
						// server reports inside a Result.
						mOnChangePasswordListener.onChangePassword(null);
					}
				});
	}

	/**
	 * 开始服务
	 * 
	 * @param listener
	 *            修改密码监听器
	 */
	public void startService(Object listener) {
		// Any other listener type is silently ignored: no field is set and no request is sent.
		if (listener instanceof OnChangePasswordListener) {
			mOnChangePasswordListener = (OnChangePasswordListener) listener;
			changePassword();
		}

	}

	/**
	 * 修改密码监听器
	 */
	public interface OnChangePasswordListener {
		void onChangePassword(Result result);
	}
}
