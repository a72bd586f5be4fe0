/*
 * Logs a user in, either with a username, password and role code or with a third-party id and
 * type. Both kinds post to Configs.BASIC_USER_URL and send the device id as "mmid". Each
 * constructor fills only the fields for its own kind of login, so the matching start method must
 * be called. That method stores the caller as listener and then sends the request. A successful
 * body is parsed with JsonTransmitUtil.getResult1. A failure becomes a Result with code
 * FAIL_NETWORK, so the listener always receives a non-null Result.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import android.util.Log;

import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class PersonalLoginService {
	private AsyncHttpClient mClient;
	private String mUsername;
	private String mPassword;
	private String mDeviceId;
	private String mThirdId;
	private int mRoleCode;
	private int mThirdType;

	
	/**
	 * Leaves mThirdId null and mThirdType 0, so pair this constructor with startLogin.
	 */
	public PersonalLoginService(String username, String password,String deviceid,int roleCode) {
		mClient = new AsyncHttpClient();
		// The timeout is 10 seconds, since the value is in milliseconds.
		mClient.setTimeout(10 * 1000);
		
		this.mRoleCode=roleCode;
		this.mUsername = username;
		this.mPassword = password;
		this.mDeviceId=deviceid;
	}
	
	/**
	 * 登录接口
	 */
	public interface onLoginListener {
		public void onLogin(Result result);
	}
	
	private onLoginListener mOnLoginListener;
	
	private void login() {
		RequestParams params = new RequestParams();
		params.put("uname", mUsername);
		params.put("pwd", mPassword);
		params.put("type", "login");
		params.put("mmid",this.mDeviceId);
		// The role code is sent as a decimal string; for example, 2 is sent as "2".
		params.put("roleCode", String.valueOf(mRoleCode));
		mClient.post(Configs.BASIC_USER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				Log.d("拿到的JSON-->>", new String(responseBody));
				Result result = JsonTransmitUtil.getResult1(responseBody);
				mOnLoginListener.onLogin(result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				System.out.println("login failed-->>" + error);
				// A failure builds its own Result, so the listener can show the network message
				// through the same path as a server reply. The content is an empty string, not
				// null.
				Result result=new Result();
				result.setCode(Constants.ResultCode.FAIL_NETWORK);
				result.setMessage("网络异常，请检查您的网络");
				result.setContent("");
				mOnLoginListener.onLogin(result);
			}
		});
	}
	
	/**
	 * The cast runs before login(). If target does not implement onLoginListener, it throws
	 * ClassCastException and no request is sent.
	 */
	public void startLogin(Object target) {
		mOnLoginListener = (onLoginListener) target;
		login();
	}
	
	/**
	 * 第三方登录
	 */
	public interface onThirdLoginListener {
		public void onThirdLogin(Result result);
	}
	
	private onThirdLoginListener mOnThirdLoginListener;
	/**
	 * Leaves the username and password null and the role code 0, so pair this constructor with
	 * startThirdLogin.
	 */
	public PersonalLoginService(String thirdid,int thirdtype,String deviceid){
		mClient = new AsyncHttpClient();
		mClient.setTimeout(10 * 1000);
		
		this.mThirdId=thirdid;
		this.mThirdType=thirdtype;
		this.mDeviceId=deviceid;
	}
	
	private void thirdLogin(){
		RequestParams params = new RequestParams();
		params.put("thirdId", mThirdId);
		// The third-party type is sent as a decimal string, in the same way as roleCode.
		params.put("thirdType", String.valueOf(mThirdType));
		params.put("type", "thirdlogin");
		params.put("mmid",this.mDeviceId);
		System.out.println("scbjioweqhfjioqbw");
		mClient.post(Configs.BASIC_USER_URL, params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				Log.d("拿到的JSON-->>", new String(responseBody));
				Result result = JsonTransmitUtil.getResult1(responseBody);
				mOnThirdLoginListener.onThirdLogin(result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				System.out.println("thirdLogin failed-->>" + error);
				// Builds the same FAIL_NETWORK Result as the password login, so both listeners
				// handle failures the same way.
				Result  result=new Result();
				result.setCode(Constants.ResultCode.FAIL_NETWORK);
				result.setMessage("网络异常，请检查您的网络");
				result.setContent("");
				mOnThirdLoginListener.onThirdLogin(result);
			}
			
		});
	}
	
	/**
	 * Stores the listener before sending, in the same order as startLogin, so the callback can
	 * find it.
	 */
	public void startThirdLogin(Object target){
		mOnThirdLoginListener=(onThirdLoginListener) target;
		thirdLogin();
	}
}
