/*
 * Requests the parent position categories from the position endpoint for the user held in a
 * UserState. It hands the parsed Result to a listener, or null when the request fails. The
 * constructor captures the user id and token, and startService then records the listener and sends
 * the POST through the instance's client.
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

public class PositionService {
	/**
	 * 获取职位回调
	 */
	public interface onGetPositionListener {
		void onGetposition(Result result);
	}

	/**
	 * One client per service instance, with its 10000 ms timeout set in the constructor before any
	 * request is sent.
	 */
	private AsyncHttpClient mClient = new AsyncHttpClient();
	private int mUserId;
	private String mToken;
	private onGetPositionListener mOnGetpositionListener;

	/**
	 * 构造方法，获取UserState对象中用户id和token
	 * 
	 * @param sta
	 *            UserState对象
	 */
	public PositionService(UserState sta) {
		mClient.setTimeout(10000);
		mUserId = sta.getUserId();
		mToken = sta.getToken();
	}

	/**
	 * 获取职位信息，post web获取
	 */
	private void getposition() {
		RequestParams params = new RequestParams();
		// The key is lowercase userid, unlike the userId key used by PositionDetailService.
		params.put("userid", mUserId + "");
		params.put("token", mToken);
		params.put("type", "positioncategoryparent");
		mClient.post(Configs.BASIC_POSITION_URL, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						super.onSuccess(arg0, arg1, arg2);
						Result result = JsonTransmitUtil.getResult1(arg2);
						if (result != null) {
							mOnGetpositionListener.onGetposition(result);
						}

					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						super.onFailure(arg0, arg1, arg2, arg3);
						System.out.println("get messages failed-->>" + arg3);
						// A transport failure or a non-2xx status reaches the listener as null,
						// which separates it from a parsed Result.
						mOnGetpositionListener.onGetposition(null);
					}

				});
	}

	/**
	 * 外部调服务的方法
	 * 
	 * @param obj
	 *            onGetPositionListener
	 */
	public void startService(Object obj) {
		// An object that does not implement onGetPositionListener is ignored: no listener is
		// stored and no request is sent.
		if (obj instanceof onGetPositionListener) {
			mOnGetpositionListener = (onGetPositionListener) obj;
			getposition();
		}
	}
}
