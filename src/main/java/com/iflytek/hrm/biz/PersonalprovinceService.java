/*
 * Fetches the province entry for one user asynchronously from the resume URL and passes it to a
 * listener. The user id and token are copied from UserState once, in the constructor, and reused
 * for every request. startService stores the listener and only then starts the request, because
 * the success handler reads that field.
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

public class PersonalprovinceService {
    public interface onGetmyselfProvinceListener {

        public void onGetprovince(Result result);
    }

    private onGetmyselfProvinceListener mOnGetmyselfprovinceListener;

    private AsyncHttpClient mClient = new AsyncHttpClient();
    private int mUserId;
    private String mToken;

    public PersonalprovinceService(UserState user) {
	mClient.setTimeout(10 * 1000);
	// These are copies, so a token changed on the UserState later is not seen by this instance.
	mUserId = user.getUserId();
	mToken = user.getToken();
    }

    private void getMyselfprovince() {
	RequestParams params = new RequestParams();
	params.put("userid", mUserId + "");
	params.put("token", mToken);
	params.put("type", "province");
	String url = Configs.BASIC_RESUME_URL;
	mClient.post(url, params, new AsyncHttpResponseHandler() {
	    @Override
	    public void onSuccess(int statusCode, Header[] headers,
		    byte[] responseBody) {
		super.onSuccess(statusCode, headers, responseBody);
		Result result = JsonTransmitUtil.getResult1(responseBody);
		// A null parse result is dropped, and the listener gets no callback at all.
		if (result != null)
		    mOnGetmyselfprovinceListener.onGetprovince(result);
	    }

	    @Override
	    public void onFailure(int statusCode, Header[] headers,
		    byte[] responseBody, Throwable error) {
		super.onFailure(statusCode, headers, responseBody, error);
		// A failure is only printed. The listener is never told, so a caller waiting for a
		// callback gets none.
		System.out.println("get messages failed-->>" + error);
	    }
	});

    }

    public void startService(Object object) {
	// An object that does not implement the listener is ignored without error: nothing is stored
	// and no request is sent.
	if (object instanceof onGetmyselfProvinceListener) {
	    mOnGetmyselfprovinceListener = (onGetmyselfProvinceListener) object;
	    getMyselfprovince();
	}
    }
}
