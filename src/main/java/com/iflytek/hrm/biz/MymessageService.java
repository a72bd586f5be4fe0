/*
 * Asks the user endpoint for a message count ("getmessagecount") and delivers the parsed Result to
 * a listener. The user id and token come from the UserState at construction, together with tempdt,
 * which is sent unchanged as a request field. startService stores the listener before posting, and
 * the asynchronous success handler depends on that order.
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

public class MymessageService {
	/**
	 * Each instance owns its client; the constructor gives it a 10-second timeout before any
	 * request can be made.
	 */
	private AsyncHttpClient mClient = new AsyncHttpClient();
	private onGetmymessagecount monGetmymessagecount;
	private int mUserId;
	private String mToken;
	private String tempdt;


	public MymessageService(UserState userState,String tempdt) {
		mClient.setTimeout(10000);
		this.mUserId = userState.getUserId();
		this.mToken = userState.getToken();
		this.tempdt = tempdt;
		
	}

	/**
	 * interface to get my messagesCount
	 */
	public interface onGetmymessagecount {
		void onGetcount(Result result);
	}
	
	/**
	 * request the count of my messages, by calling the interface
	 */
	private void getMymessageCount() {

		RequestParams params = new RequestParams();
		// Concatenating with an empty string turns the int id into text; for example, 7 is sent as
		// "7".
		params.put("userid", mUserId + "");
		params.put("token", mToken);
		params.put("tempdt", tempdt);
		params.put("type", "getmessagecount");
		mClient.post(Configs.BASIC_USER_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Result result = JsonTransmitUtil.getResult1(responseBody);
						// Only a non-null parsed Result reaches the listener; an unparseable body
						// produces no callback.
						if (result != null) {
							monGetmymessagecount.onGetcount(result);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// Network or HTTP failures are only printed; the listener is not called.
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
		// If the object lacks the listener interface, nothing is stored and no request goes out.
		if (object instanceof onGetmymessagecount) {
			this.monGetmymessagecount = (onGetmymessagecount) object;
			getMymessageCount();
		}
	}

}
