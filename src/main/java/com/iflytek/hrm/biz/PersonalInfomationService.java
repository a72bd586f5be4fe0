/*
 * Uploads a user's profile changes, including a photo file, to the update endpoint. Callers set
 * each field through its setter, then call startSaveUserInfo with a listener, and the request
 * reads all fields at that moment. Unlike the other services, a failure does not yield null. The
 * listener always receives a Result, built locally with a network failure code when the request
 * fails.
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

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

/**
 * 获取更新个人信息
 */

public class PersonalInfomationService {
	private AsyncHttpClient mClient = new AsyncHttpClient();
	private int mUserid;
	private File mPhoto;
	private String mNickName;
	private String mTrueName;
	private String mCellPhone;
	private int mSex;
	private String mEmail;
	// token
	private String mToken;

	private onSaveUserInfoListener mOnSaveUserInfoListener;

	/**
	 * Only the timeout is set here; every field stays at its default (0 or null) until its setter
	 * is called.
	 */
	public PersonalInfomationService() {
		mClient.setTimeout(10000);
	}

	public void setmUserid(int mUserid) {
		this.mUserid = mUserid;
	}

	public void setmPhoto(File mPhoto) {
		this.mPhoto = mPhoto;
	}

	public void setmNickName(String mNickName) {
		this.mNickName = mNickName;
	}

	public void setmTrueName(String mTrueName) {
		this.mTrueName = mTrueName;
	}

	public void setmCellPhone(String mCellPhone) {
		this.mCellPhone = mCellPhone;
	}

	public void setmSex(int mSex) {
		this.mSex = mSex;
	}

	public void setmEmail(String mEmail) {
		this.mEmail = mEmail;
	}

	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	private void saveUserInfo() {
		RequestParams params = new RequestParams();
		// userid,nickName,turename,file,file name,sex,cellphone,email,token
		params.put("userid", String.valueOf(mUserid));
		params.put("nickname", mNickName);
		params.put("truename", mTrueName);
		try {
			// If the file cannot be opened, only the stack trace is printed, and the request still
			// goes out with the other fields and no file part.
			params.put("file", mPhoto);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		System.out.println("photo-->>" + mPhoto);

		// mPhoto must be set before starting, because its name is read here and sent as filename
		// next to the file.
		params.put("filename", mPhoto.getName());
		params.put("sex", String.valueOf(mSex));
		params.put("cellphone", mCellPhone);
		params.put("email", mEmail);
		params.put("token", mToken);

		mClient.post(Configs.BASIC_UPDATE_URL, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Log.d("拿到了-->>", new String(responseBody));
						Result result = JsonTransmitUtil
								.getResult1(responseBody);

						// The parsed Result is passed on without checking its code; the listener
						// decides whether the save succeeded.
						mOnSaveUserInfoListener.onSaveUserInfo(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						System.out.println("save UserInfo failed-->>" + error);
						// The local Result carries FAIL_NETWORK, a message asking the user to
						// check the network, and empty content. The listener handles both outcomes
						// through one Result type, without a null check.
						Result result = new Result();
						result.setCode(Constants.ResultCode.FAIL_NETWORK);
						result.setMessage("网络异常，请检查您的网络");
						result.setContent("");
						mOnSaveUserInfoListener.onSaveUserInfo(result);
					}

				});
	}

	/**
	 * 开始保存用户信息
	 * 
	 * @param listener
	 *            保存用户信息监听器
	 */
	public void startSaveUserInfo(Object listener) {
		// The argument must implement onSaveUserInfoListener, or the cast throws before anything
		// is sent.
		mOnSaveUserInfoListener = (onSaveUserInfoListener) listener;
		saveUserInfo();
	}

	/**
	 * 保存用户信息监听器
	 */
	public interface onSaveUserInfoListener {
		/**
		 * 保存用户信息
		 * 
		 * @param result
		 */
		void onSaveUserInfo(Result result);
	}

}
