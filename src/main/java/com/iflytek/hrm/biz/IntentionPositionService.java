/*
 * Asks the position endpoint for the child categories of one position category and passes the
 * server's Result to a listener unchanged. The constructor captures user id, token and category
 * id, and startService registers the listener and sends the request.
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

public class IntentionPositionService{
	/**
	 * One client per service instance, given a 10-second timeout in the constructor.
	 */
	private AsyncHttpClient mClient = new AsyncHttpClient();

	private int mUserId;
	private String mToken;
	private String mcategoryID;
	private onGetIntentionListener mOnGetintentionListener;


	public IntentionPositionService(UserState userState, String CategoryID){
		mClient.setTimeout(10000);
		mUserId = userState.getUserId();
		mToken = userState.getToken();
		mcategoryID = CategoryID;
	}

	private void getintention(){
		RequestParams params =new RequestParams();
		params.put("userid", mUserId+"");
		params.put("token", mToken);
		// The category id is sent exactly as given, so a null value is passed on to RequestParams
		// as is.
		params.put("positionCategoryId", mcategoryID);
		params.put("type", "positioncategorychild");
		mClient.post(Configs.BASIC_POSITION_URL,params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseJson) {
				super.onSuccess(statusCode, headers, responseJson);
					Result result = JsonTransmitUtil.getResult1(responseJson);
					// An unparseable reply is dropped, and onFailure only logs, so in both cases
					// the listener is never called.
					if(result != null){
						mOnGetintentionListener.onGetposition(result);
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
		// An object that does not implement onGetIntentionListener is ignored and no request is
		// sent.
		if(o instanceof onGetIntentionListener){
			mOnGetintentionListener = (onGetIntentionListener) o;
			getintention();
		}
	}

	public interface onGetIntentionListener{
		void onGetposition(Result result);
	}


}
