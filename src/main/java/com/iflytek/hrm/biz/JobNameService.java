/*
 * Posts a "positioncategorychild" request for one position category to the position endpoint and
 * hands the parsed Result to a listener supplied by the caller. The constructor captures the user
 * id, token and category id once, so every request from an instance sends the same values.
 * startService must be the entry point, because it stores the listener before firing the request
 * and the asynchronous success callback reads that field.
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

public class JobNameService {
	/**
	 * One client per service instance, so the 10-second timeout set in the constructor applies to
	 * every request this instance sends.
	 */
	private AsyncHttpClient mClient = new AsyncHttpClient();
	private onGetJobNameListener mOnGetjobnameListener;
	private int mUserId;
	private String mToken;
	private String mpositionCategoryId;


	public JobNameService(UserState userState,String positionCategoryId) {
		mClient.setTimeout(10000);
		this.mUserId = userState.getUserId();
		this.mToken = userState.getToken();
		this.mpositionCategoryId = positionCategoryId;
		
	}

	/**
	 * interface to get jobname
	 */
	public interface onGetJobNameListener {
		void onGetJOb(Result result);
	}
	
	/**
	 * request the job names of the position category, by calling the interface
	 */
	private void getJobName() {

		RequestParams params = new RequestParams();
		// The int id becomes a string by concatenation with an empty string; for example, 42 is
		// sent as "42".
		params.put("userid", mUserId + "");
		params.put("token", mToken);
		params.put("positionCategoryId", mpositionCategoryId);
		params.put("type", "positioncategorychild");

		mClient.post(Configs.BASIC_POSITION_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Result result = JsonTransmitUtil.getResult1(responseBody);
						// A null Result from the parser is dropped, so the listener is called only
						// for a response that parsed.
						if (result != null) {
							mOnGetjobnameListener.onGetJOb(result);
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// On failure the error is printed and no listener callback is made.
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
		// An argument that does not implement onGetJobNameListener is ignored, and no request is
		// sent.
		if (object instanceof onGetJobNameListener) {
			this.mOnGetjobnameListener = (onGetJobNameListener) object;
			getJobName();
		}
	}

}
