/*
 * Fetches a user's paged interview invitations or the detail of one invitation, and marks
 * invitations as read, by posting form requests to Configs.BASIC_INTERVIEW_URL. The constructor
 * fixes the user, the token, and either a page index or an invitation id. A start method then
 * stores the caller as the matching listener and sends the request. Every request carries a "type"
 * field that selects the server action. Each response body is parsed into a Result by
 * JsonTransmitUtil.getResult1 before it reaches the listener.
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

public class PersonalInterviewInviteService {
	private AsyncHttpClient mClient;
	private int mUserId;
	private int mInterviewInviteId;
	private int mPageIndex;
	private String mToken;
	
	/**
	 * Sets up the list request. mInterviewInviteId keeps Java's default of 0, so if a target on
	 * this instance also implements the detail listener, the detail request is sent with
	 * interviewid "0".
	 */
	public PersonalInterviewInviteService(int userid, String token,int pageindex) {
		mClient = new AsyncHttpClient();
		// The timeout is in milliseconds, so each request gives up after 10 seconds.
		mClient.setTimeout(10 * 1000);
		
		this.mUserId = userid;
		this.mToken = token;
		this.mPageIndex=pageindex;
	}

	/**
	 * 根据面试邀请id获取面试通知
	 * @param userid
	 * @param interviewInviteId
	 * @param token
	 */
	public PersonalInterviewInviteService(int userid, int interviewInviteId, String token) {
		// Sets up the detail request. mPageIndex keeps its default of 0 here.
		mClient = new AsyncHttpClient();
		mClient.setTimeout(10 * 1000);
		
		this.mInterviewInviteId = interviewInviteId;
		this.mUserId = userid;
		this.mToken = token;
	}
	
	//获取面试邀请列表接口
	public interface onGetInvitationsListener {
		public void onGetInvitations(Result result);
	}
	
	private onGetInvitationsListener mGetInvitationsListener;
	
	private void getInvitations() {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(mUserId));
		params.put("token", mToken);
		// The page size is fixed at 10, so only pageindex changes from one page request to the
		// next.
		params.put("pagesize", String.valueOf(10));//默认每页10条
		params.put("pageindex", String.valueOf(mPageIndex));
		params.put("type", "getinvitationlist");
		mClient.post(Configs.BASIC_INTERVIEW_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				Result result = JsonTransmitUtil.getResult1(responseBody);
				mGetInvitationsListener.onGetInvitations(result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				System.out.println("get invitations failed-->>" + error);
				// A network or HTTP failure passes null instead of a Result, so onGetInvitations
				// must handle both cases.
				mGetInvitationsListener.onGetInvitations(null);
			}
		});
	}
	
	public interface onReadInvitationsListener{
		public void onReadInvitations(Result result);
	}
	
	private onReadInvitationsListener mOnReadInvitationsListener;
	
	/**
	 * interviewIds is sent unchanged as one string field, so any joining of several ids happens in
	 * the caller.
	 */
	private void readInvitations(String interviewIds){
		RequestParams params=new RequestParams();
		params.put("userid", String.valueOf(mUserId));
		params.put("token", mToken);
		params.put("interviewids", interviewIds);
		params.put("type", "batchsetread");
		
		mClient.post(Configs.BASIC_INTERVIEW_URL,params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				Result result= JsonTransmitUtil.getResult1(responseBody);
				mOnReadInvitationsListener.onReadInvitations(result);
				 
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				System.out.println("set invitations readstatus failed-->>"+error);
				
			}
			
		});
		
	}
	
	/**
	 * The cast throws ClassCastException before any request if target does not implement
	 * onReadInvitationsListener. The listener is stored first so that the asynchronous callback
	 * can reach it.
	 */
	public void startReadInvitations(Object target,String interviewIds){
		mOnReadInvitationsListener= (onReadInvitationsListener) target;
		readInvitations(interviewIds);
	}
	
	//获取面试通知邀请详情接口
	public interface onGetInvitateDetailsListener {
		public void onGetInvitateDetails(Result result);
	}
	
	private onGetInvitateDetailsListener mGetInvitateDetailsListener;
	
	private void getInviteDetails() {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(mUserId));
		params.put("interviewid", String.valueOf(mInterviewInviteId));
		params.put("token", mToken);
		params.put("type", "getinvitationdetail");
		mClient.post(Configs.BASIC_INTERVIEW_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// Logs the whole raw response body before parsing it.
				Log.d("拿到了-->>", new String(responseBody));
				Result result = JsonTransmitUtil.getResult1(responseBody);
				mGetInvitateDetailsListener.onGetInvitateDetails(result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				System.out.println("get invite details-->>" + error);
				// As with the list request, a failure reports null to the listener.
				mGetInvitateDetailsListener.onGetInvitateDetails(null);
			}
		});
	}
	
	/**
	 * 开始服务
	 * @param target
	 */
	public void startService(Object target) {
		// These are two separate checks, not else-if. A target that implements both listeners
		// starts both requests on the shared client. A target that implements neither sends
		// nothing and gets no callback.
		if (target instanceof onGetInvitateDetailsListener) {
			mGetInvitateDetailsListener = (onGetInvitateDetailsListener) target;
			getInviteDetails();
		}
		
		if (target instanceof onGetInvitationsListener) {
			mGetInvitationsListener = (onGetInvitationsListener) target;
			getInvitations();
		}
	}
}
