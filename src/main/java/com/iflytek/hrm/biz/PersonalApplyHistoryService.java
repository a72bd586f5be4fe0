/*
 * Loads one page of the user's application history by posting type "applyhistory" to the position
 * endpoint, then passes the parsed Result to a listener. The user id, token and page index arrive
 * with each startService call rather than at construction. startService stores the listener before
 * sending, because the asynchronous success handler reads it.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class PersonalApplyHistoryService {
	/**
	 * Shared by all calls on this instance; the constructor sets its 10-second timeout.
	 */
	private AsyncHttpClient mClient = new AsyncHttpClient();
	private onGetHistoriesListener mOnGetHistoriesListener;

	public PersonalApplyHistoryService() {
		mClient.setTimeout(10000);
	}

	/**
	 * interface to get histories
	 */
	public interface onGetHistoriesListener {
		void getHistoriesListener(Result result);
	}

	/**
	 * get apply histories by calling interface
	 */
	private void getHistories(int userid, String token, int pageIndex) {

		// The page size is fixed at 10, so pageIndex 2 with a given token asks for the second
		// block of 10 history rows as the server counts pages.
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userid));
		params.put("token", token);
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("pagesize", "10");
		params.put("type", "applyhistory");

		mClient.post(Configs.BASIC_POSITION_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				Result result = JsonTransmitUtil.getResult1(responseBody);
				// The listener receives the Result even when parsing returned null.
				mOnGetHistoriesListener.getHistoriesListener(result);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Failures are printed only; the listener gets no call.
				System.out.println("get histories failed-->>" + error);
			}
		});
	}

	/**
	 * method to start service
	 * 
	 * @param object
	 *            address which implement listener handler result;
	 */
	public void startService(Object object, int userid, String token,
			int pageIndex) {
		// A non-listener argument is ignored, and no request is sent.
		if (object instanceof onGetHistoriesListener) {
			this.mOnGetHistoriesListener = (onGetHistoriesListener) object;
			getHistories(userid, token, pageIndex);
		}
	}

}
