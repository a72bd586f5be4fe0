/*
 * Drives three reward-endpoint flows: a paged list of awards, the detail for one company's award,
 * and an application for an award. Each public start method stores its listener in a field and
 * then posts through one shared client, and the asynchronous handlers read those fields when the
 * reply arrives. The detail flow parses the Result content with Gson into AwardDetailForJson and
 * copies it into an AwardDetail. A network failure is reported as null for the list, as a
 * synthetic FAIL_NETWORK Result for an application, and not at all for detail.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.AwardDetail;
import com.iflytek.hrm.entity.AwardDetailForJson;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class PersonalApplyAwardService {
	private AsyncHttpClient mClient = new AsyncHttpClient();
	/**
	 * Each listener field is assigned by its matching start method just before that flow's request
	 * is sent.
	 */
	private OnGetApplyAwardListener mOnGetApplyAwardListener;
	private OnGetApplyAwardDetailListener mOnGetApplyAwardDetailListener;
	private OnPostAwardListener mOnPostAwardListener;

	public interface OnGetApplyAwardListener {
		public void getApplyAward(Result result);
	}

	public interface OnGetApplyAwardDetailListener {
		public void getApplyAwardDetail(AwardDetail awardDetail);
	}

	public interface OnPostAwardListener {
		public void postAward(Result result);
	}

	public PersonalApplyAwardService() {
		mClient.setTimeout(10000);
	}

	/**
	 * flag picks the list kind: true sends "applied" and false sends "waitingapply". The page size
	 * is fixed at 10 and pageIndex is sent as given, so pageIndex 3 asks for page 3 of 10 rows.
	 */
	private void loadApplyAwardFromWeb(int userId, boolean flag, int pageIndex) {
		RequestParams params = new RequestParams();
		String type = null;
		if (flag) {
			type = "applied";
		} else {
			type = "waitingapply";
		}
		params.put("type", type);
		params.put("userid", String.valueOf(userId));
		params.put("pageindex", String.valueOf(pageIndex));
		params.put("pagesize", "10");

		mClient.post(Configs.BASIC_REWARD_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						Result result = JsonTransmitUtil
								.getResult1(responseBody);
						// The Result is passed on even when the parser returned null, so the
						// listener must handle null.
						mOnGetApplyAwardListener.getApplyAward(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						// A failure is reported as a null Result, the same value an unparseable
						// body gives.
						mOnGetApplyAwardListener.getApplyAward(null);
					}
				});
	}

	public void startGetApplyAward(Object obj, int userId, boolean flag,
			int pageIndex) {
		// There is no instanceof check here; an obj that does not implement
		// OnGetApplyAwardListener throws ClassCastException.
		mOnGetApplyAwardListener = (OnGetApplyAwardListener) obj;
		loadApplyAwardFromWeb(userId, flag, pageIndex);
	}

	private void loadApplyAwardDetailFromWeb(int coId, boolean flag) {
		RequestParams params = new RequestParams();
		String type = "detail";
		params.put("type", type);
		// The company id goes out under the "companyID" key; flag is not included in the request.
		params.put("companyID", String.valueOf(coId));

		mClient.post(Configs.BASIC_REWARD_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				AwardDetailForJson awardDetailForCoId = null;
				Result result = JsonTransmitUtil.getResult1(responseBody);

				Gson gson = new Gson();
				Type type = new TypeToken<AwardDetailForJson>() {
				}.getType();
				// A null Result short-circuits to null, so Gson is never asked to parse content
				// from a missing Result.
				awardDetailForCoId = result == null ? null : gson.fromJson(result.getContent(), type);
				if (awardDetailForCoId == null) {
					mOnGetApplyAwardDetailListener.getApplyAwardDetail(null);
				} else {
					// Fields are copied across by hand: RewardID to awardId, RewardTime to
					// activityTime, Description to receiveInfo, and the money, receive time and
					// interval day directly.
					AwardDetail awardDetail = new AwardDetail();
					awardDetail.setAwardId(awardDetailForCoId.getRewardID());
					awardDetail.setAwardMoney(awardDetailForCoId
							.getRewardMoney());
					awardDetail.setActivityTime(awardDetailForCoId
							.getRewardTime());
					awardDetail.setReceiveInfo(awardDetailForCoId
							.getDescription());
					awardDetail.setReceiveTime(awardDetailForCoId
							.getReceiveTime());
					awardDetail.setIntervalDay(awardDetailForCoId
							.getIntervalDay());
					mOnGetApplyAwardDetailListener
							.getApplyAwardDetail(awardDetail);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// On failure only the base handler runs, and the detail listener gets no callback.
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	public void startGetApplyAwardDetail(Object obj, int coId, boolean flag) {
		mOnGetApplyAwardDetailListener = (OnGetApplyAwardDetailListener) obj;
		loadApplyAwardDetailFromWeb(coId, flag);
	}

	/**
	 * Public, but the success and failure handlers call mOnPostAwardListener, so that field must
	 * already be set, as startPostAward does.
	 */
	public void postAward(int userId, String token, int id, int positionid,
			String interviewTime, String enterTime, String enterDesc) {
		RequestParams params = new RequestParams();
		String type = "apply";
		params.put("type", type);
		params.put("token", token);
		params.put("RewardID", String.valueOf(id));
		params.put("UserID", String.valueOf(userId));
		params.put("ApplyPositionID", String.valueOf(positionid));
		params.put("InterviewTime", interviewTime);
		params.put("EntryTime", enterTime);
		params.put("EntryDesc", enterDesc);

		mClient.setTimeout(10000);
		mClient.post(Configs.BASIC_REWARD_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				Result result = JsonTransmitUtil.getResult1(responseBody);
				// The parsed Result, possibly null, goes straight to the listener without a null
				// check.
				mOnPostAwardListener.postAward(result);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// A synthetic Result with FAIL_NETWORK and empty content lets the caller handle
				// network errors through the same path as server replies; the listener is called
				// before the base handler.
				Result result = new Result();
				result.setCode(Constants.ResultCode.FAIL_NETWORK);
				result.setMessage("网络异常，请检查您的网络");
				result.setContent("");
				mOnPostAwardListener.postAward(result);
				super.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}

	public void startPostAward(Object obj, int userId, String token, int id,
			int positionid, String interviewTime, String enterTime,
			String enterDesc) {
		// The unchecked cast throws ClassCastException if obj does not implement
		// OnPostAwardListener.
		mOnPostAwardListener = (OnPostAwardListener) obj;
		postAward(userId, token, id, positionid, interviewTime, enterTime,
				enterDesc);
	}
}
