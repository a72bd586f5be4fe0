/*
 * Requests one page (10 entries) of the company's invitation list with IsNotice set to "1" and
 * passes the Result to a listener. The constructor captures user id, token, company id and page
 * index from the user state. startService registers the listener and sends the request. A network
 * failure is turned into a made-up Result so the listener still hears back.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.entity.UserState;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class InterviewServices{
	/**
	 * One client per service instance, given a 10-second timeout in the constructor.
	 */
	private AsyncHttpClient mClient = new AsyncHttpClient();

	private int mUserId;
	private String mToken;
	private int mcompanyId;
	private int mpageIndex;
	private onGetInterviewListener mOnGetinterviewListener;


	public InterviewServices(UserState userState, int PageIndex){
		mClient.setTimeout(10000);
		mUserId = userState.getUserId();
		mToken = userState.getToken();
		// The company id also comes from the user state, so this suits a logged-in company
		// account.
		mcompanyId = userState.getCompanyId();
		mpageIndex = PageIndex;
	}

	private void getinterview(){
		RequestParams params =new RequestParams();
		params.put("userid", mUserId+"");
		params.put("token", mToken);
		params.put("companyId", mcompanyId+"");
		params.put("IsNotice", "1");
		params.put("pageIndex", mpageIndex+"");
		params.put("pageSize", "10");
		params.put("type", "getcompanyinvitationlist");
		mClient.post(Configs.BASIC_INTERVIEW_URL,params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseJson) {
				super.onSuccess(statusCode, headers, responseJson);
					Result result = JsonTransmitUtil.getResult1(responseJson);
					// An unparseable reply is dropped without calling the listener, unlike a
					// network failure.
					if(result != null){
						mOnGetinterviewListener.onGetinterview(result);
					}
				}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				System.out.println("get messages failed-->>"+error);
				// A made-up Result with the network-failure code, a user-facing message and empty
				// content lets the listener treat a failure like any other reply.
				Result result = new Result();
				result.setCode(Constants.ResultCode.FAIL_NETWORK);
				result.setMessage("网络异常，请检查您的网络");
				result.setContent("");
				mOnGetinterviewListener.onGetinterview(result);
			}
			
			
			
		});
	}

	public void startService(Object o){
		// An object that does not implement onGetInterviewListener is ignored and no request is
		// sent.
		if(o instanceof onGetInterviewListener){
			mOnGetinterviewListener = (onGetInterviewListener) o;
			getinterview();
		}
	}

	public interface onGetInterviewListener{
		void onGetinterview(Result result);
	}


}
