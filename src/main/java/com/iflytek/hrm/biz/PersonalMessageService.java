/*
 * Loads a user's paged message list or the detail of a single message from
 * Configs.BASIC_MESSAGE_URL. The constructor decides what the instance is set up for: a page index
 * for the list or a message id for the detail. startService chooses the request by checking which
 * listener interfaces the caller implements. It stores the listener and then posts the request.
 * The reply is parsed into a Result, or null is passed if the request fails.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class PersonalMessageService {
	private AsyncHttpClient mClient;
	private int mUserId;
	private int mPageIndex;
	private String mToken;
	private int mMessageId;

	/**
	 * mMessageId keeps its default of 0 on this path.
	 */
	public PersonalMessageService(int userid, String token, int pageindex) {
		mClient = new AsyncHttpClient();
		mClient.setTimeout(10 * 1000);
		
		this.mUserId = userid;
		this.mToken = token;
		this.mPageIndex = pageindex;
	}

	/**
	 * This signature is (int, int, String), while the list constructor is (int, String, int). The
	 * argument positions alone choose the overload, so swapping token and id picks the other
	 * constructor or fails to compile.
	 */
	public PersonalMessageService(int userid, int messageid, String token) {
		mClient = new AsyncHttpClient();
		mClient.setTimeout(10 * 1000);
		
		this.mUserId = userid;
		this.mToken = token;
		this.mMessageId = messageid;
	}
	
	/**
	 * 获取消息列表接口
	 */
	public interface onGetMessagesListener {
		public void onGetMessages(Result result);
	}
	
	private onGetMessagesListener mOnGetMessagesListener;
	
	private void getMessages() {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(mUserId));
		params.put("token", mToken);
		// Ten messages per page; only pageindex varies.
		params.put("pagesize", String.valueOf(10));
		params.put("pageindex", String.valueOf(mPageIndex));
		params.put("type", "messagelist");
		mClient.post(Configs.BASIC_MESSAGE_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				Result result = JsonTransmitUtil.getResult1(responseBody);
				mOnGetMessagesListener.onGetMessages(result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				System.out.println("get messages failed-->>" + error);
				// A failure reports null instead of a Result.
				mOnGetMessagesListener.onGetMessages(null);
			}
		});
	}
	
	/**
	 * 获取消息详情接口
	 */
	public interface onGetMessageDetailListener {
		public void onGetMessageDetail(Result result);
	}
	
	private onGetMessageDetailListener mOnGetMessageDetailListener;
	
	private void getMessageDetail() {
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(mUserId));
		params.put("token", mToken);
		params.put("messageid", String.valueOf(mMessageId));
		params.put("type", "detail");
		mClient.post(Configs.BASIC_MESSAGE_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// The detail body is parsed with getResult2, whereas the list uses getResult1.
				Result result = JsonTransmitUtil.getResult2(responseBody);
				mOnGetMessageDetailListener.onGetMessageDetail(result);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers,	byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				System.out.println("get messagedetail failed-->>" + error);
				mOnGetMessageDetailListener.onGetMessageDetail(null);
			}
		});
	}
	
	public void startService(Object target) {
		// These are separate checks, so a target that implements both listeners fires both
		// requests.
		if (target instanceof onGetMessagesListener) {
			mOnGetMessagesListener = (onGetMessagesListener) target;
			getMessages();
		}
		
		if (target instanceof onGetMessageDetailListener) {
			mOnGetMessageDetailListener = (onGetMessageDetailListener) target;
			getMessageDetail();
		}
	}
		
	
}
