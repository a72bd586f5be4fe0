/*
 * Submits an edited work-experience entry to the resume endpoint and passes the parsed Result, or
 * null on a transport failure, to a listener. All entry values, plus the user id and token from
 * UserState, are fixed at construction, so one instance always posts the same entry. startService
 * records the listener and sends the request.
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

public class WorklistService {
	/**
	 * 修改工作经历回调
	 */
	public interface onGetWorkListener {
		void onGetwork(Result result);
	}

	private AsyncHttpClient mClient = new AsyncHttpClient();
	private int mUserId;
	private String mToken;
	/**
	 * Identifies which existing entry the server should change. The other m-prefixed strings hold
	 * its new values.
	 */
	private String mobjectId;
	private onGetWorkListener mOnGetworkListener;
	private String mcompanyName;
	private String mpositionName;
	private String mstartDate;
	private String mendDate;
	private String moriginalSalary;

	/**
	 * 构造方法，获取UserState对象中用户id和token
	 * 
	 * @param sta
	 *            UserState对象
	 * @param objectId
	 * @param companyName
	 * @param pName
	 * @param stDate
	 * @param edDate
	 * @param oSalary
	 */
	public WorklistService(UserState sta, String objectId,
			String companyName, String pName, String stDate, String edDate,
			String oSalary) {
		// The timeout is set before any request. The strings are stored as given, with no checks,
		// so null or empty values go into the request unchanged.
		mClient.setTimeout(10000);
		mUserId = sta.getUserId();
		mToken = sta.getToken();
		mobjectId = objectId;
		mcompanyName = companyName;
		mpositionName = pName;
		mstartDate = stDate;
		mendDate = edDate;
		moriginalSalary = oSalary;

	}

	/**
	 * 提交修改后的工作经历，post web
	 */
	private void getwork() {
		RequestParams params = new RequestParams();
		params.put("userid", mUserId + "");
		params.put("token", mToken);
		params.put("objectId", mobjectId);
		params.put("companyName", mcompanyName);
		params.put("positionName", mpositionName);
		params.put("startDate", mstartDate);
		params.put("endDate", mendDate);
		params.put("originalSalary", moriginalSalary);
		// leaveReason is always sent as the fixed value 无 and cannot be set through the
		// constructor.
		params.put("leaveReason", "无");
		// The type parameter selects the operation on the shared resume endpoint, which is the
		// same URL used for other resume requests.
		params.put("type", "changeworkexp");
		mClient.post(Configs.BASIC_RESUME_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						Result result = JsonTransmitUtil.getResult1(arg2);
						if (result != null) {
							mOnGetworkListener.onGetwork(result);
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
						System.out.println("get messages failed-->>" + arg3);
						mOnGetworkListener.onGetwork(null);
					}

				});
	}

	/**
	 * 外部调服务的方法
	 * 
	 * @param obj
	 *            onGetWorkListener
	 */
	public void startService(Object obj) {
		// Anything that is not an onGetWorkListener is ignored, and no request is sent.
		if (obj instanceof onGetWorkListener) {
			mOnGetworkListener = (onGetWorkListener) obj;
			getwork();
		}
	}
}
