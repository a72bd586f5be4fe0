/*
 * Fetches a company's record from the server and hands it to a caller-supplied listener, and can
 * also build one from a fixed JSON literal. A caller invokes one of the two start methods with an
 * object that implements the matching listener interface. That method stores the object in a field
 * and posts a form request through the shared AsyncHttpClient. The asynchronous success or failure
 * handler then reads that field and calls the listener once, with either a parsed EnterpriseDetail
 * or null. Both request paths post to the same URL and differ only in the type field, the timeout
 * and the parsing helper.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.EnterpriseDetail;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 类描述：获取公司详情业务类 用法：首先，对实现了onGetEnterpriseDetailsListener接口的类调用：
 * startGetEnterpriseDetails();
 * 然后会对该类调用getEnterpriseDetails（）；
 */
public class EnterpriseDetailsService {

	/**
	 * Set by startGetEnterpriseDetails and read later inside the response handler, so the listener
	 * called is the one stored most recently when the response arrives, not necessarily the one
	 * passed with that request.
	 */
	private OnGetEnterpriseDetailsListener onGetEnterpriseDetailsListener;
	/**
	 * Follows the same pattern as the field above, but for the getcompanyinfo request path.
	 */
	private OnGetEnterpriseInfoListener onGetEnterpriseInfoListener;
	/**
	 * One client serves both request paths, and each path calls setTimeout on it before posting,
	 * so the timeout from the latest call stays on the client for every request after it.
	 */
	private AsyncHttpClient client;
	private final String TAG = "EnterpriseDetailsService";

	/**
	 * Callback for the detail request; it receives null when the HTTP call fails, when the result
	 * code is not SUCCESS_CALL, or when parsing throws.
	 */
	public interface OnGetEnterpriseDetailsListener {
		public void getEnterpriseDetails(EnterpriseDetail enterpriseDetail);
	}

	/**
	 * Callback for the getcompanyinfo request, with the same null cases as the detail callback.
	 */
	public interface OnGetEnterpriseInfoListener {
		public void getEnterpriseInfo(EnterpriseDetail enterpriseDetail);
	}

	/**
	 * Each service instance owns its own client, so separate instances share neither timeouts nor
	 * listeners.
	 */
	public EnterpriseDetailsService() {
		client = new AsyncHttpClient();
	}

	/**
	 * 从服务器获取数据
	 */
	public void startGetEnterpriseDetails(Object object, String enId,
			int userID, String token) {
		// The cast throws ClassCastException here, before any request is sent, if object does not
		// implement OnGetEnterpriseDetailsListener; object must also be non-null, because both
		// handlers call it unconditionally.
		onGetEnterpriseDetailsListener = (OnGetEnterpriseDetailsListener) object;
		Log.d(TAG, "enID=" + enId + "userId=" + userID);
		// Returns at once; the result arrives later through the stored listener.
		getEnterpriseDetails(enId, userID, token);
	}

	public void startGetEnterpriseInfo(Object object, String enID, int userID,
			String token) {
		// Same cast rule as the detail path, checked against OnGetEnterpriseInfoListener.
		onGetEnterpriseInfoListener = (OnGetEnterpriseInfoListener) object;
		Log.d(TAG, "enID=" + enID + "userId=" + userID);
		getEnterpriseInfo(enID, userID, token);
	}

	/**
	 * 生成虚拟数据
	 */
	public EnterpriseDetail makeEnterpriseDetails(String enId) {
		// The content of this literal never changes between calls; its keys and strings use single
		// quotes, which Gson accepts because fromJson parses leniently.
		String jsonDetail = "{'companyID':1001,'companyName':'\u5927\u529b\u5efa\u7b51\u516c\u53f8', 'contactPeople':'\u9648\u5973\u58eb','contactPhone':'12555555555','information':'\u6211\u4eec\u662f\u4e00\u5bb6\u4e13\u95e8\u505a\u623f\u5c4b\u88c5\u4fee\u7684\u4f01\u4e1a','scale':'50-100','isLicence':0,'star':3,'imageList':[\t\t{'simg':'http://192.168.0.175:166/ashx/ReadImage.ashx?imgID=1',\t'oimg':'http://192.168.0.175:166/ashx/ReadImage.ashx?imgID=1'},\t{'simg':'http://s9.rr.itc.cn/u/b/na/eAz6ree.jpg',\t'oimg':'http://s9.rr.itc.cn/u/b/na/eAz6ree.jpg'},\t{'simg':'http://img0.imgtn.bdimg.com/it/u=3694566860,1762968728&fm=15&gp=0.jpg',\t'oimg':'http://img0.imgtn.bdimg.com/it/u=3694566860,1762968728&fm=15&gp=0.jpg'}],'positionList':[\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':false},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':false},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':false},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':true},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u73ed\u8f66,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'2000 - 3000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'11 - 16',   'recruitSum':0,\t'positionId':1,   'award':true,   'applied':false},\t{'workPlace':'\u65b0\u533a',\t'benefit':'\u4e94\u9669,\u5305\u5403\u4f4f',\t'companyName':'\u82cf\u5dde\u5ba4\u5916\u8bbe\u8ba1\u6709\u9650\u516c\u53f8',\t'salaryScope':'7000 - 8000\u5143',\t'positionName':'\u8d44\u6df1\u7684\u8bbe\u8ba1\u5e08',\t'publishTime':'12 - 23',\t'recruitSum':5,\t'positionId':2,\t'award':false,   'applied':false}],'addressList':[\t{'addressID':'101',\t 'addressType':'\u65b0\u7684\u5730\u5740',\t 'address':'\u6c5f\u82cf\u82cf\u5dde\u96c6\u8d24\u8857'},\t{'addressID':'101',\t 'addressType':'\u516c\u53f8\u5730\u5740',\t 'address':'\u6c5f\u82cf\u82cf\u5dde\u96c6\u8d24\u8857'},\t{'addressID':'101',\t 'addressType':'\u5730\u5740',\t 'address':'\u6c5f\u82cf\u82cf\u5dde\u96c6\u8d24\u8857'}]}";

		final Gson gson = new Gson();
		// The anonymous TypeToken subclass captures the target type; for a non-generic class like
		// EnterpriseDetail this resolves to the same type as EnterpriseDetail.class.
		final Type type = new TypeToken<EnterpriseDetail>() {
		}.getType();
		EnterpriseDetail enterpriseDetail = gson.fromJson(jsonDetail, type);

		// Prints through the object's toString, so the output format depends on EnterpriseDetail.
		System.out.println("EnterpriseDetail:" + enterpriseDetail);
		return enterpriseDetail;
	}

	/**
	 * 向服务器异步发送post请求 设置超时时间 得到json数据
	 */
	private void getEnterpriseDetails(final String enID, final int userId,
			final String token) {
		System.out.println("------------EnterpriseDetailSerivce");
		System.out.println("companyID" + enID);
		System.out.println("userId" + userId);
		RequestParams params = new RequestParams();
		params.put("companyID", enID);
		// The type field selects the detail operation on the shared company URL; getEnterpriseInfo
		// posts to the same URL with a different value.
		params.put("type", "detail");
		// The int is sent as its decimal text, for example userId 42 becomes the form value "42".
		params.put("userId", userId + "");
		params.put("token", token);
		// The timeout is in milliseconds, so 8000 gives this request eight seconds; the value also
		// stays on the shared client until another path changes it.
		client.setTimeout(8000);
		client.post(Configs.BASIC_COMPANY_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);
				String json;
				// 其他返回码或解析错误时回传null
				EnterpriseDetail enterpriseDetail = null;
				try {
					// getResult1 turns the raw response bytes into a Result; if it throws, or
					// returns null so that getCode throws, the catch below leaves enterpriseDetail
					// null.
					Result resultGet = JsonTransmitUtil.getResult1(arg2);
					// Calling equals on the constant keeps a null code from throwing; any code
					// other than SUCCESS_CALL skips parsing and delivers null.
					if (Constants.ResultCode.SUCCESS_CALL.equals(resultGet.getCode())) {
						json = resultGet.getContent();
						Gson gson = new Gson();
						Type type = new TypeToken<EnterpriseDetail>() {
						}.getType();
						// The content string is parsed directly with Gson here, whereas the info
						// path goes through JsonTransmitUtil.getObjectFromContent.
						enterpriseDetail = gson.fromJson(json,
								type);
					}
				} catch (Exception e) {
					Log.d(TAG, "json 解析错误");
				}
				// Placed outside the try so the listener is called exactly once per response,
				// whether parsing succeeded or not; an exception thrown by the listener itself is
				// not caught here.
				onGetEnterpriseDetailsListener
						.getEnterpriseDetails(enterpriseDetail);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				// Network errors, timeouts and non-2xx statuses end up here, and the listener gets
				// the same null as for a bad result code, so callers cannot tell these cases
				// apart.
				onGetEnterpriseDetailsListener.getEnterpriseDetails(null);
			}
		});
	}

	private void getEnterpriseInfo(final String enID, final int userId,
			final String token) {

		System.out.println("------------EnterpriseDetailSerivce");
		System.out.println("companyID" + enID);
		System.out.println("userId" + userId);
		RequestParams params = new RequestParams();
		params.put("companyID", enID);
		// getcompanyinfo selects the info operation on the same URL that the detail path uses.
		params.put("type", "getcompanyinfo");
		params.put("userId", userId + "");
		params.put("token", token);
		// Five seconds here against eight for the detail request; the shorter value also applies
		// to any later request on this client.
		client.setTimeout(5000);
		client.post(Configs.BASIC_COMPANY_URL, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				super.onSuccess(arg0, arg1, arg2);
				String json;
				// 其他返回码或解析错误时回传null
				EnterpriseDetail enterpriseDetail = null;
				try {
					Result resultGet = JsonTransmitUtil.getResult1(arg2);
					// Same result-code check as the detail path: a null code or any non-success
					// code leaves the result null.
					if (Constants.ResultCode.SUCCESS_CALL.equals(resultGet.getCode())) {
						json = resultGet.getContent();
						// Parsing is handed to JsonTransmitUtil instead of being done inline with
						// Gson; any exception it throws is caught below and yields a null result.
						enterpriseDetail = JsonTransmitUtil
								.getObjectFromContent(json,
										EnterpriseDetail.class);
					}
				} catch (Exception e) {
					Log.d(TAG, "json 解析错误");
				}
				// Called once per response, outside the try, as in the detail path.
				onGetEnterpriseInfoListener
						.getEnterpriseInfo(enterpriseDetail);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				// A failure delivers null to the info listener, exactly as a non-success result
				// code does.
				onGetEnterpriseInfoListener.getEnterpriseInfo(null);
			}
		});
	}
}
