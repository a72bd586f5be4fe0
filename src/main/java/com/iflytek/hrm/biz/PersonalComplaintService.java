/*
 * One reusable client for the complaint endpoint. Callers fill the shared fields through setters,
 * then start one of five POST requests, each marked by its type field: unprocessedlist,
 * processedlist, detail, addcomplaint or updatecomplaint. startService picks which requests to
 * send from the listener interfaces the passed object implements. startModifyOneComplaint is the
 * only way to send an update. Each request reads the fields when it is built, so the setters must
 * run before the start call. Results reach the matching listener as a parsed Result, or as null on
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
 * 投诉服务，包括获取未处理和处理完成的投诉，查看投诉细节，新增投诉等
 */

public class PersonalComplaintService {
	private AsyncHttpClient mClient = new AsyncHttpClient();
	private int mUserId;
	private String mToken;
	/**
	 * Sent as pageindex by both list requests, where the page size is fixed at 10, so each call
	 * asks for at most ten complaints for this index.
	 */
	private int mPageIndex;
	/**
	 * Read by the detail and update requests; it stays 0 if never set.
	 */
	private int mComplaintId;
	/**
	 * Read only by addOneComplaint, together with mCompanyName; a null name there replaces both
	 * with defaults.
	 */
	private int mCompanyId;
	private String mCompanyName;
	private String mContent;
	private onGetNotProcessCompaintsListener mOnGetNotProcessCompaintsListener;
	private onGetHasProcessCompaintsListener mOnGetHasProcessCompaintsListener;
	private onGetComplaintDetailListener mOnGetComplaintDetailListener;
	private onAddOneComplaintListener mOnAddOneComplaintListener;
	private onModifyOneComplaintListener mOnModifyOneComplaintListener;

	/**
	 * Only the timeout is set here; every request field keeps its default (0 or null) until its
	 * setter runs.
	 */
	public PersonalComplaintService() {
		mClient.setTimeout(10000);
	}

	public int getmUserId() {
		return mUserId;
	}

	public void setmUserId(int mUserId) {
		this.mUserId = mUserId;
	}

	public String getmToken() {
		return mToken;
	}

	public void setmToken(String mToken) {
		this.mToken = mToken;
	}

	public int getmPageIndex() {
		return mPageIndex;
	}

	public void setmPageIndex(int mPageIndex) {
		this.mPageIndex = mPageIndex;
	}

	public int getmComplaintId() {
		return mComplaintId;
	}

	public void setmComplaintId(int mComplaintId) {
		this.mComplaintId = mComplaintId;
	}

	public int getmCompanyId() {
		return mCompanyId;
	}

	public void setmCompanyId(int mCompanyId) {
		this.mCompanyId = mCompanyId;
	}

	public String getmCompanyName() {
		return mCompanyName;
	}

	public void setmCompanyName(String mCompanyName) {
		this.mCompanyName = mCompanyName;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	/**
	 * 获得未处理的申诉
	 */
	private void getNotProcessComplaints() {

		RequestParams params = new RequestParams();
		// 设置提交参数
		params.put("userid", String.valueOf(mUserId));
		params.put("token", mToken);
		// The page size is a literal 10 in both list requests; changing it in one place only would
		// make the two lists page differently.
		params.put("pagesize", String.valueOf(10));
		params.put("pageindex", String.valueOf(mPageIndex));
		params.put("type", "unprocessedlist");
		mClient.post(Configs.BASIC_COMPLAINT_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Result result = JsonTransmitUtil
								.getResult1(responseBody);
						// This listener is assigned in startService right before this method runs,
						// so it is set when the callback fires.
						mOnGetNotProcessCompaintsListener
								.onGetNotProcessCompaints(result);

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						System.out.println("getNotProcessComplaints failed-->>"
								+ error);
						mOnGetNotProcessCompaintsListener
								.onGetNotProcessCompaints(null);
					}
				});
	}

	/**
	 * Same form as getNotProcessComplaints except the type processedlist, and it reports to the
	 * processed-list listener.
	 */
	private void getHasProcessComplaints() {
		RequestParams params = new RequestParams();
		// 设置提交参数
		params.put("userid", String.valueOf(mUserId));
		params.put("token", mToken);
		params.put("pagesize", String.valueOf(10));
		params.put("pageindex", String.valueOf(mPageIndex));
		params.put("type", "processedlist");
		mClient.post(Configs.BASIC_COMPLAINT_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Result result = JsonTransmitUtil
								.getResult1(responseBody);

						mOnGetHasProcessCompaintsListener
								.onGetHasProcessCompaints(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						System.out
								.println("getHasProcessComplaints failed-->>"
										+ error);
						mOnGetHasProcessCompaintsListener
								.onGetHasProcessCompaints(null);
					}

				});

	}

	// 获取投诉详细信息
	private void getComplaintDetail() {
		RequestParams params = new RequestParams();
		// 设置提交参数
		params.put("userid", String.valueOf(mUserId));
		params.put("token", mToken);
		// The id is passed as an Integer object here, while modifyOneComplaint sends the same
		// field as a String.
		params.put("complaintid", Integer.valueOf(mComplaintId));
		params.put("type", "detail");
		mClient.post(Configs.BASIC_COMPLAINT_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Result result = JsonTransmitUtil
								.getResult1(responseBody);
						mOnGetComplaintDetailListener.onGetComplaintDetail(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						System.out.println("getComplaintDetail failed-->>"
								+ error);
						mOnGetComplaintDetailListener.onGetComplaintDetail(null);
					}

				});
	}

	private void addOneComplaint() {
		RequestParams params = new RequestParams();
		// 设置提交参数
		params.put("userid", String.valueOf(mUserId));
		params.put("token", mToken);
		// With no company name set, the complaint goes to a fixed default name with company id 0.
		// The fields themselves are overwritten, so later adds on the same instance reuse that
		// default until new values are set.
		if (mCompanyName == null) {
			mCompanyName ="工作一点通";
			mCompanyId = 0;
		}
		params.put("companyId", String.valueOf(mCompanyId));
		params.put("companyName", mCompanyName);
		params.put("content", mContent);
		params.put("type", "addcomplaint");
		mClient.post(Configs.BASIC_COMPLAINT_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Result result = JsonTransmitUtil
								.getResult1(responseBody);

						mOnAddOneComplaintListener.onAddOneComplaint(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						System.out.println("addOneComplaint failed-->>"
								+ error);
						mOnAddOneComplaintListener.onAddOneComplaint(null);
					}

				});
	}

	/**
	 * 修改投诉
	 */
	private void modifyOneComplaint() {
		RequestParams params = new RequestParams();
		// 设置提交参数
		params.put("userid", String.valueOf(mUserId));
		params.put("token", mToken);
		// The update identifies the complaint by mComplaintId and replaces only its content, so
		// both must be set before starting.
		params.put("complaintid", String.valueOf(mComplaintId));
		params.put("content", mContent);
		params.put("type", "updatecomplaint");
		mClient.post(Configs.BASIC_COMPLAINT_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						Result result = JsonTransmitUtil
								.getResult1(responseBody);

						mOnModifyOneComplaintListener
								.onModifyOneComplaint(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// The message text is shared with addOneComplaint, so a log line alone
						// does not tell which of the two requests failed.
						System.out.println("addOneComplaint failed-->>"
								+ error);
						mOnModifyOneComplaintListener
								.onModifyOneComplaint(null);
					}

				});
	}

	/**
	 * The update cannot be reached through startService, so it has its own entry point. The
	 * argument must implement onModifyOneComplaintListener, or the cast throws ClassCastException
	 * before anything is sent.
	 */
	public void startModifyOneComplaint(Object listener) {
		mOnModifyOneComplaintListener = (onModifyOneComplaintListener) listener;
		modifyOneComplaint();
	}

	/**
	 * 开始服务(支持多个回调)
	 * 
	 * @param listener
	 *            *
	 */
	public void startService(Object listener) {
		// The checks are separate ifs, not else-if. An object that implements several listener
		// interfaces starts every matching request at once, each reporting through its own
		// callback.
		if (listener instanceof onGetNotProcessCompaintsListener) {
			mOnGetNotProcessCompaintsListener = (onGetNotProcessCompaintsListener) listener;
			getNotProcessComplaints();

		}

		if (listener instanceof onGetHasProcessCompaintsListener) {
			mOnGetHasProcessCompaintsListener = (onGetHasProcessCompaintsListener) listener;
			getHasProcessComplaints();
		}

		if (listener instanceof onGetComplaintDetailListener) {
			mOnGetComplaintDetailListener = (onGetComplaintDetailListener) listener;
			getComplaintDetail();
		}

		// Set mContent first, and set mCompanyName with mCompanyId unless the default company is
		// wanted.
		if (listener instanceof onAddOneComplaintListener) {
			mOnAddOneComplaintListener = (onAddOneComplaintListener) listener;
			// 加入一个投诉
			addOneComplaint();
		}
	}

	/**
	 * 获取未处理的投诉监听器
	 */
	public interface onGetNotProcessCompaintsListener {
		/**
		 * 获得未处理的投诉
		 * 
		 * @param result
		 */
		void onGetNotProcessCompaints(Result result);
	}

	/**
	 * 获取已处理的投诉监听器
	 */
	public interface onGetHasProcessCompaintsListener {
		/**
		 * 获得已处理的投诉
		 * 
		 * @param result
		 */
		void onGetHasProcessCompaints(Result result);
	}

	/**
	 * 获取投诉详情的监听器
	 */
	public interface onGetComplaintDetailListener {
		/**
		 * 获得投诉的详情
		 * 
		 * @param result
		 */
		void onGetComplaintDetail(Result result);
	}

	/**
	 * 加入一个新投诉的监听器
	 */
	public interface onAddOneComplaintListener {
		/**
		 * 添加新的投诉
		 * 
		 * @param result
		 */
		void onAddOneComplaint(Result result);
	}

	/**
	 * 修改一条投诉的监听器
	 */
	public interface onModifyOneComplaintListener {
		/**
		 * 修改一条投诉
		 * 
		 * @param result
		 */
		void onModifyOneComplaint(Result result);
	}

}
