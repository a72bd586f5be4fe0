/*
 * Asks the server asynchronously whether a newer app version exists and passes the outcome to a
 * listener. startCompareVersion stores the caller as the listener, then posts the current version
 * number with type getnewversion. The response handler reads the stored listener only when the
 * reply arrives, so it must be set before the request, which the order inside startCompareVersion
 * ensures.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import android.util.Log;

import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class PersonalSystemSettingService {
    public interface onCompareVersionListener {

        public void onCompareVersion(Result result);

    }

    /**
     * The handlers read this field at callback time, not at request time. If startCompareVersion
     * runs again before an earlier reply arrives, both replies go to the latest listener.
     */
    private onCompareVersionListener mOnCompareVersionListener;

    private AsyncHttpClient mClient = new AsyncHttpClient();

    public PersonalSystemSettingService() {
	// The timeout is 10000 ms, ten seconds, for every request made through this client.
	mClient.setTimeout(10000);
    }

    private void compareVersion(String version) {
	RequestParams params = new RequestParams();
	params.put("versionnumber", version);
	params.put("type", "getnewversion");
	// 获取Url
	String url = Configs.BASIC_VERSION_URL;
	mClient.post(url, params, new AsyncHttpResponseHandler() {
	    @Override
	    public void onSuccess(int statusCode, Header[] headers,
		    byte[] responseBody) {
		Log.d("拿到了-->>", new String(responseBody));
		Result result = JsonTransmitUtil.getResult1(responseBody);
		mOnCompareVersionListener.onCompareVersion(result);
	    }

	    @Override
	    public void onFailure(int statusCode, Header[] headers,
		    byte[] responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		// A failed request still reaches the listener, as a Result with code FAIL_NETWORK, a
		// network-error message and empty content, so the caller gets one callback either way.
		Result result = new Result();
		result.setCode(Constants.ResultCode.FAIL_NETWORK);
		result.setMessage("网络异常，请检查您的网络");
		result.setContent("");
		mOnCompareVersionListener.onCompareVersion(result);
		System.out.println("compare version failed-->>" + responseBody);
	    }
	});
    }

    public void startCompareVersion(Object object, String version) {
	// The cast throws ClassCastException before any request is sent if object does not implement
	// onCompareVersionListener.
	mOnCompareVersionListener = (onCompareVersionListener) object;
	compareVersion(version);
    }

}
