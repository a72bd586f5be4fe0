/*
 * Fetches the current user's payroll by posting type "salary" with the user id and token to the
 * message endpoint, then passes the parsed Result to a listener. The credentials are taken from
 * the UserState when the service is built. startService must run first, since it sets the listener
 * field that the asynchronous success handler uses.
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

public class MyselfPayrollService {
	private AsyncHttpClient mClient = new AsyncHttpClient();
	private onGetmyselfpayrollListener mOnGetmyselfpayrollListener;
	private int mUserId;
	private String mToken;


	public MyselfPayrollService(UserState userState) {
		// The 10-second timeout is set once here and covers the single kind of request this class
		// makes.
		mClient.setTimeout(10000);
		this.mUserId = userState.getUserId();
		this.mToken = userState.getToken();
		
	}

	/**
	 * interface to get myselfpayroll
	 */
	public interface onGetmyselfpayrollListener {
		void onGetPay(Result result);
	}
	
	/**
	 * request my payroll, by calling the interface
	 */
	private void getMyselfPayroll() {

		RequestParams params = new RequestParams();
		// The id is sent as text, for example 15 as "15".
		params.put("userid", mUserId + "");
		params.put("token", mToken);
		params.put("type", "salary");

		mClient.post(Configs.BASIC_MESSAGE_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Result result = JsonTransmitUtil.getResult1(responseBody);
						if (result != null) {
							// Reached only when parsing gave a non-null Result, so an unreadable
							// body produces no callback.
							mOnGetmyselfpayrollListener.onGetPay(result);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// A failure is printed only and no listener is notified.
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
		// If the argument doesn't implement onGetmyselfpayrollListener, it is ignored and no
		// payroll request is made.
		if (object instanceof onGetmyselfpayrollListener) {
			this.mOnGetmyselfpayrollListener = (onGetmyselfpayrollListener) object;
			getMyselfPayroll();
		}
	}

}
