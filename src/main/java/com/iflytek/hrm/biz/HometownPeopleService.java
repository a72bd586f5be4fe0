/*
 * Fetches one page (10 entries) of "villager" users for the logged-in user and passes the server's
 * Result to a listener unchanged. The constructor captures user id, token and page index, and
 * startService registers the listener and sends the request.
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

public class HometownPeopleService{
	/**
	 * One client per service instance, given a 10-second timeout in the constructor.
	 */
	private AsyncHttpClient mClient = new AsyncHttpClient();

	private int mUserId;
	private String mToken;
	private int mpageindex;
	private onGetpeopleListener monGetpeopleListener;


	public HometownPeopleService(UserState userState,int PageIndex){
		mClient.setTimeout(10000);
		mUserId = userState.getUserId();
		mToken = userState.getToken();
		// The page is fixed at construction, so each page needs a new service.
		mpageindex=PageIndex;
	}

	private void getHometownPeople(){
		RequestParams params =new RequestParams();
		
		params.put("userid", mUserId+"");
		params.put("token", mToken);
		params.put("type", "villager");
		params.put("pageIndex", mpageindex+"");
		params.put("pageSize", "10");
		mClient.post(Configs.BASIC_USER_URL,params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseJson) {
				super.onSuccess(statusCode, headers, responseJson);
					Result result = JsonTransmitUtil.getResult1(responseJson);
					// An unparseable reply is dropped, and onFailure only logs, so in both cases
					// the listener is never called.
					if(result != null){
						monGetpeopleListener.onGetmyselfPeople(result);
					}
				}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				System.out.println("get messages failed-->>"+error);
			}
			
			
			
		});
	}

	public void startService(Object o){
		// An object that does not implement onGetpeopleListener is ignored and no request is sent.
		if(o instanceof onGetpeopleListener){
			monGetpeopleListener = (onGetpeopleListener) o;
			getHometownPeople();
		}
	}

	public interface onGetpeopleListener{
		void onGetmyselfPeople(Result result);
	}


}
