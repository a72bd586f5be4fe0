/*
 * Requests the regions under one area code by posting type "region" to the resume endpoint, then
 * forwards the parsed Result to a listener. The user id, token and area code are fixed when the
 * service is constructed, so each instance always asks about the same area. startService must be
 * called to set the listener before the request runs, since the asynchronous success callback uses
 * it.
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

public class PersonalAreaService {
	/**
	 * One client per instance, with the 10-second timeout applied in the constructor.
	 */
	private AsyncHttpClient mClient = new AsyncHttpClient();
	private onGetmyselfAreaListener mOnGetmyselfareaListener;
	private int mUserId;
	private String mToken;
	private String mareaCode;


	public PersonalAreaService(UserState userState,String areaCode) {
		mClient.setTimeout(10000);
		this.mUserId = userState.getUserId();
		this.mToken = userState.getToken();
		this.mareaCode = areaCode;
		
	}

	/**
	 * interface to get myselfArea
	 */
	public interface onGetmyselfAreaListener {
		void onGetArea(Result result);
	}
	
	/**
	 * request the regions of the area code, by calling the interface
	 */
	private void getMyselfarea() {

		RequestParams params = new RequestParams();
		// The int id is stringified by concatenation, for example 3 becomes "3".
		params.put("userid", mUserId + "");
		params.put("token", mToken);
		params.put("areaCode", mareaCode);
		params.put("type", "region");

		mClient.post(Configs.BASIC_RESUME_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Result result = JsonTransmitUtil.getResult1(responseBody);
						if (result != null) {
							// Only a non-null parsed Result is delivered; otherwise the reply is
							// dropped.
							mOnGetmyselfareaListener.onGetArea(result);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// Failures are printed, and the listener is not called.
						System.out.println("get messages failed-->>" + error);
					}
				});

	}

	/**
	 * method to start service
	 * 
	 * @param object
	 *            address which implement listener handler result;
	 */
	public void startService(Object object) {
		// If the object does not implement onGetmyselfAreaListener, the call does nothing.
		if (object instanceof onGetmyselfAreaListener) {
			this.mOnGetmyselfareaListener = (onGetmyselfAreaListener) object;
			getMyselfarea();
		}
	}

}
