/*
 * Runs the personal-centre requests against the user endpoint: profile, invite count, package
 * count and logout, each delivering its Result to its own listener field. startService sends one
 * request per listener interface the argument implements, and startLogOut handles logout
 * separately. Each request builds a fresh client with a 10-second timeout, so the class shares
 * only listener fields between calls. A separate helper loads an image URL into an ImageView
 * through the Universal Image Loader singleton.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.apache.http.Header;

public class PersonalCenterService {

	/**
	 * The four listener fields are set by startService or startLogOut immediately before the
	 * matching request, and the handlers read them when the reply arrives.
	 */
	private onGetPersonListener mOnGetPersonListener;
	private onLogOutListener mOnLogOutListener; 
	private onGetInviteCountListener mOnGetInviteCountListener;
	private onGetPackeageCountListner mOnGetPackeageCountListner;
	public PersonalCenterService() {
	}

	public interface onGetInviteCountListener {
		public void onGetInviteCount(Result result);
	}
	public interface onGetPackeageCountListner{
		public void onGetPackeageCount(Result result);
	}
	public interface onGetPersonListener {
		public void onGetPerson(Result result);
	}
	public interface onLogOutListener{
		public void onLogOut(Result result);
	}
	
	
	private void getPerson(int userId, String token) {
		// A new client is created for each call, so concurrent requests do not share a client or
		// its settings.
		AsyncHttpClient mClient = new AsyncHttpClient();
		mClient.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userId));
		params.put("token", token);
		params.put("type", "getuserinfo");

		mClient.post(Configs.BASIC_USER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				// The raw body is logged with new String(bytes), which decodes with the platform
				// default charset.
				Log.d("拿到的JSON-->>", new String(responseBody));
				Result result = JsonTransmitUtil.getResult1(responseBody);
				// The Result may be null if parsing failed, and it is still passed to the
				// listener.
				mOnGetPersonListener.onGetPerson(result);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// On failure a synthetic FAIL_NETWORK Result with empty content is built, so the
				// profile listener always gets a callback.
				Result result = new Result();
				result.setCode(Constants.ResultCode.FAIL_NETWORK);
				result.setMessage("网络异常，请检查您的网络");
				result.setContent("");
				mOnGetPersonListener.onGetPerson(result);
				System.out.println("get person failed-->>" + error);
			}
		});
	}
	private void getInviteCount(int userId, String token ){
		AsyncHttpClient mClient = new AsyncHttpClient();
		mClient.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userId));
		params.put("type", "getinvitecount");
		params.put("token", token);
		mClient.post(Configs.BASIC_USER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// This success handler skips the base call and logs the body before parsing.
				Log.d("拿到了-->>", new String(responseBody));
				Result result  = JsonTransmitUtil.getResult1(responseBody);
				mOnGetInviteCountListener.onGetInviteCount(result);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// An invite-count failure is printed only, and no callback follows.
				System.out.println("get invitecount failed-->>" + error);
			}
		});
	}
	private void getPakeageCount(int userId,String token){
		AsyncHttpClient mClient = new AsyncHttpClient();
		mClient.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userId));
		params.put("token", token);
		// The package count is requested with type "getawardcount".
		params.put("type", "getawardcount");
		mClient.post(Configs.BASIC_USER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				Result result  = JsonTransmitUtil.getResult1(responseBody);
				mOnGetPackeageCountListner.onGetPackeageCount(result);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				// Like the invite count, a failure here is only printed.
				System.out.println("get pakeagecount  failed-->>" + error);
			}
		});
	}
	
	
	/**
	 * Logout sends only the user id and type; no token is included.
	 */
	private void logOut(int userId) {
		AsyncHttpClient mClient = new AsyncHttpClient();
		mClient.setTimeout(10000);
		RequestParams params = new RequestParams();
		params.put("userid", String.valueOf(userId));
		params.put("type", "logout");
		mClient.post(Configs.BASIC_USER_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				Result result = JsonTransmitUtil.getResult1(responseBody);
				mOnLogOutListener.onLogOut(result);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				Result result = new Result();
				result.setCode(Constants.ResultCode.FAIL_NETWORK);
				result.setMessage("网络异常，请检查您的网络");
				result.setContent("");
				// Logout failures reach the listener as a FAIL_NETWORK Result, so the caller can
				// react through one path.
				mOnLogOutListener.onLogOut(result);
				System.out.println("log out  failed-->>" + error);
			}
		});
	}
	public void startLogOut(Object object, int userId){
		// The unchecked cast throws ClassCastException if object does not implement
		// onLogOutListener.
		mOnLogOutListener = (onLogOutListener) object;
		logOut(userId);
	}
	/**
	 * The three checks are independent, not else-if. For example, a listener implementing both
	 * onGetInviteCountListener and onGetPersonListener fires two requests, invite count first and
	 * then profile; a listener implementing none sends nothing.
	 */
	public void startService(Object listener, int userId, String token) {
		if (listener instanceof onGetPackeageCountListner) {
			this.mOnGetPackeageCountListner = (onGetPackeageCountListner) listener;
			getPakeageCount(userId,token);
		}
		if (listener instanceof onGetInviteCountListener) {
			this.mOnGetInviteCountListener = (onGetInviteCountListener) listener;
			getInviteCount(userId,token);
		}
		if (listener instanceof onGetPersonListener) {
			this.mOnGetPersonListener = (onGetPersonListener) listener;
			getPerson(userId,token);
		}
	}

	/**
	 * Returns null without loading when context is null; otherwise it returns the same iv it was
	 * given.
	 */
	public ImageView getImageFromWeb(String url, ImageView iv, Context context) {
		if (context == null) {
			return null;
		} else {
			// load the image from the url into the imageView
			ImageLoader imageLoader = ImageLoader.getInstance();
			// The shared loader is initialised with a default configuration built from this
			// context on every call, before use.
			imageLoader.init(ImageLoaderConfiguration.createDefault(context));
			// Both disk and memory caching are enabled, so repeat requests for a URL can be served
			// from cache.
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheOnDisc().cacheInMemory().build();
			// The display is asynchronous, so the returned view may not show the image yet.
			imageLoader.displayImage(url, iv, options);

			return iv;
		}
	}
}
