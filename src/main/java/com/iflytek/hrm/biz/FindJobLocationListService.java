/*
 * Sends one form POST with type "inactivecity" to the basic resume URL and hands the parsed Result
 * to a caller-supplied listener. The call to startService stores the listener first and then fires
 * the request, so the listener is set by the time the asynchronous success callback uses it.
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
 * 获取求职地点列表的service
 *
 */
public class FindJobLocationListService {

	private AsyncHttpClient mClient;

	public interface onGetJobLocationListener {
		/**
		 * 获取信息成功
		 * 
		 */
		public void onGetJobLocation(Result result);
	}

	private onGetJobLocationListener monGetJobLocationListener;

	public FindJobLocationListService() {
		mClient = new AsyncHttpClient();
		// The timeout is given in milliseconds, so requests give up after 10 seconds.
		mClient.setTimeout(10000);
		
	}

	/**
	 * 
	 *请求地点列表
	 */
	private void getJobLocation() {
		RequestParams requestParams = new RequestParams();
		requestParams.put("type", "inactivecity");
		Log.e("@@@@@@@@@@@@@", ""+requestParams);
		mClient.post(Configs.BASIC_RESUME_URL, requestParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Result result = JsonTransmitUtil
								.getResult1(responseBody);
						// When parsing yields null, the listener is never called.
						if (result != null)
							monGetJobLocationListener.onGetJobLocation(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// Failures only print to standard output and the listener gets no
						// callback.
						System.out
								.println("get messages failed-->>" + error);
					}
				});
	}

	/**
	 * 开始请求，仅当传入的是监听器时才发起
	 * 
	 * @param listener
	 */
	public void startService(Object listener) {
		// Any non-listener argument, null included, sends no request.
		if (listener instanceof onGetJobLocationListener) {
			monGetJobLocationListener = (onGetJobLocationListener) listener;
			getJobLocation();
		}
	}
}
