/*
 * Registers a new account by posting the phone number, username, password and device id to
 * Configs.BASIC_USER_URL with type "register". The parsed Result is then reported to the caller's
 * onRegisterListener. On a network or HTTP failure, it builds a FAIL_NETWORK Result instead of
 * passing null.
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

import java.util.Locale;

import org.apache.http.Header;

public class PersonalRegisterService {
	private AsyncHttpClient mClient;
	private String mUsername;  //帐号
	private String mPassword;  //密码
	private String mCellphone; //手机号
	private String mmid;       //设备号
	
	public PersonalRegisterService(String cellphone, String username, String password,String mmid) {
		mClient = new AsyncHttpClient();
		mClient.setTimeout(10 * 1000);
		
		this.mCellphone = cellphone;
		this.mUsername = username ;
		this.mPassword = password;
		this.mmid=mmid;
	}
	/**
	 * 用于注册账号
	 */
	public interface onRegisterListener {
		public void onRegister(Result result);
	}
	
	private onRegisterListener mOnRegisterListener;
	
	private void Register() {
		RequestParams params = new RequestParams();
		// The lowercased name is written back into mUsername, so the field keeps it after this
		// call. The conversion uses the device's default locale; for example, "Tom" becomes "tom".
		mUsername=mUsername.toLowerCase(Locale.getDefault());
		//账号统一小写
		params.put("uname", mUsername);
		params.put("pwd", mPassword);
		params.put("cellphone", mCellphone);
		// The key here is uppercase "MMID", while the login requests send "mmid".
		params.put("MMID",this.mmid);
		params.put("type", "register");
		mClient.post(Configs.BASIC_USER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Log.d("拿到的JSON-->>", new String(responseBody));
				Result result = JsonTransmitUtil.getResult1(responseBody);
				mOnRegisterListener.onRegister(result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				System.out.println("register failed-->>" + error);
				Result result=new Result();
				result.setCode(Constants.ResultCode.FAIL_NETWORK);
				result.setMessage("网络异常，请检查您的网络");
				result.setContent("");
				// The listener always gets a non-null Result with empty content.
				mOnRegisterListener.onRegister(result);
			}
		});
	}
	
	/**
	 * The cast throws ClassCastException before Register() runs if target does not implement
	 * onRegisterListener.
	 */
	public void startRegister(Object target) {
		mOnRegisterListener = (onRegisterListener) target;
		Register();
	}

}
