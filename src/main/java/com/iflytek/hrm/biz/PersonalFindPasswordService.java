/*
 * Starts password recovery by checking a user name against a cell phone number on the user
 * endpoint. The constructor stores both values. startFindPassword keeps the listener and posts
 * them with type checkuser. The listener receives the parsed Result on success or null on failure.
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
 * 根据手机号找回密码
 */

public class PersonalFindPasswordService {
	private AsyncHttpClient mClient = new AsyncHttpClient();
	private String mCellPhone;
	private String mUsername;
	private onFindPasswordListener monFindPasswordListener;

	public PersonalFindPasswordService(String cellPhone,String username) {
		// The 10000 millisecond timeout makes an unanswered check fail after 10 seconds.
		mClient.setTimeout(10000);
		mCellPhone = cellPhone;
		mUsername = username;
	}

	private void findPassword() {
		RequestParams params = new RequestParams();
		// 设置提交参数
		params.put("uname", mUsername);
		params.put("cellphone", mCellPhone);
		// The same user URL serves the password change with type changepwd; only this type field
		// selects the check.
		params.put("type", "checkuser");
		mClient.post(Configs.BASIC_USER_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Log.d("拿到的JSON-->>", new String(responseBody));
						Result result = JsonTransmitUtil
								.getResult1(responseBody);
						monFindPasswordListener.onFindPassword(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						System.out.println("find password failed-->>"
								+ responseBody);
						// The listener gets null for every failure, including a timeout, so it has
						// to handle null before reading a Result.
						monFindPasswordListener.onFindPassword(null);
					}
				});
	}

	/**
	 * No type check is made: the argument must implement onFindPasswordListener. It is stored
	 * before the request so the callbacks can reach it.
	 */
	public void startFindPassword(Object listener) {
		monFindPasswordListener = (onFindPasswordListener) listener;
		findPassword();
	}

	/**
	 * 找回密码监听器
	 */
	public interface onFindPasswordListener {
		void onFindPassword(Result result);
	}

}
