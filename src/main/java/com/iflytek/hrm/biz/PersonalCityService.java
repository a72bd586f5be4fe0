/*
 * Fetches a city list for an area code from the resume endpoint. The user id and token are taken
 * from the UserState once, in the constructor. startService posts them with the area code and type
 * city. Only a non-null parsed Result reaches the listener.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 获得我所在的城市列表接口
 */

public class PersonalCityService {
	private AsyncHttpClient mClient = new AsyncHttpClient();
	private int mUserId;
	private String mToken;
	private onGetmyselfCityListener mOnGetmyselfcityListener;
	private String mareaCode;

	public PersonalCityService(UserState state, String areaCode) {
		mClient.setTimeout(10000);
		// The id and token are copied now, so later changes to the UserState do not affect this
		// service.
		mUserId = state.getUserId();
		mToken = state.getToken();
		mareaCode = areaCode;

	}

	private void getMyselfcity() {
		RequestParams params = new RequestParams();
		// 设置提交参数
		params.put("userid", String.valueOf(mUserId));
		params.put("token", mToken);
		params.put("areaCode", mareaCode);
		params.put("type", "city");
		mClient.post(Configs.BASIC_RESUME_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Result result = JsonTransmitUtil
								.getResult1(responseBody);
						// When parsing yields null, the listener is not called at all, so the
						// caller gets no callback for that response.
						if (result != null) {
							mOnGetmyselfcityListener.onGetCity(result);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// The failure is only printed, and the listener is never told. Callers
						// waiting on onGetCity get no signal of a network error.
						System.out.println("get messages failed-->>" + error);
					}
				});

	}

	/**
	 * 开始服务
	 * 
	 * @param listener
	 *            城市列表监听器
	 */
	public void startService(Object listener) {
		// A listener of any other type is ignored, and no request is made.
		if (listener instanceof onGetmyselfCityListener) {
			mOnGetmyselfcityListener = (onGetmyselfCityListener) listener;
			getMyselfcity();

		}

	}

	/**
	 * 获得城市列表监听器
	 */
	public interface onGetmyselfCityListener {
		/**
		 * 获得城市列表
		 */
		void onGetCity(Result result);
	}
}
