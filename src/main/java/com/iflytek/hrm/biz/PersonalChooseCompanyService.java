/*
 * Asks the company endpoint for the companies the user can file a complaint against. The
 * constructor stores the user id and token. startService keeps the listener and posts userid,
 * token and type waitcomplaint. The listener receives the parsed Result on success or null on
 * failure.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 选择可成功申诉的公司
 */

public class PersonalChooseCompanyService {
	private AsyncHttpClient mClient = new AsyncHttpClient();
	private int mUserId;
	private String mToken;

	private onGetCanComplaintCompaniesListener mOnGetCanComplaintCompaniesListener;

	public PersonalChooseCompanyService(int userid, String token) {
		// The timeout is 10000 milliseconds, so a stalled request turns into onFailure after 10
		// seconds.
		mClient.setTimeout(10000);
		mUserId = userid;
		mToken = token;
	}

	private void getCanComplaintCompanies() {
		RequestParams params = new RequestParams();
		// 设置提交参数
		params.put("userid", String.valueOf(mUserId));
		params.put("token", mToken);
		params.put("type", "waitcomplaint");
		mClient.post(Configs.BASIC_COMPANY_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Result result = JsonTransmitUtil
								.getResult1(responseBody);
						mOnGetCanComplaintCompaniesListener
								.onGetCanComplaintCompanies(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						System.out
								.println("getHasProcessComplaints failed-->>"
										+ error);
						// Passing null lets the listener tell a network or HTTP failure apart from
						// a server answer.
						mOnGetCanComplaintCompaniesListener
								.onGetCanComplaintCompanies(null);
					}

				});
	}

	/**
	 * 开始服务
	 * 
	 * @param listener
	 *            可申诉公司列表监听器
	 */
	public void startService(Object listener) {
		// There is no type check, so the argument must implement
		// onGetCanComplaintCompaniesListener; any other object throws ClassCastException before
		// the request is sent.
		mOnGetCanComplaintCompaniesListener = (onGetCanComplaintCompaniesListener) listener;
		getCanComplaintCompanies();

	}

	/**
	 * 获取可申诉公司的监听器
	 */
	public interface onGetCanComplaintCompaniesListener {
		/**
		 * 获得可申诉的公司列表
		 * 
		 * @param result
		 */
		void onGetCanComplaintCompanies(Result result);
	}

}
