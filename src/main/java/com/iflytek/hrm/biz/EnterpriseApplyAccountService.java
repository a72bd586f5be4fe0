/*
 * Sends an enterprise's account application (company name, contact name and contact phone) to the
 * company endpoint and reports the outcome as a Result. startApplyAccount stores the listener and
 * then fires the private request, so the listener is always in place before the response can
 * arrive. A success response is parsed by JsonTransmitUtil; a failed request is turned into a
 * Result with the FAIL_NETWORK code, so the caller handles both cases through one callback.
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

/**
 * 企业申请注册网络请求的业务
 */
public class EnterpriseApplyAccountService
{
	/**
	 * Created once per instance with a 10000 ms timeout; every application from this instance
	 * shares it.
	 */
	private AsyncHttpClient client;
	private final String TAG = "EnterpriseApplyAccountService";
	// 声明一个监听
	private OnEnterpriseApplyAccountListener mOnEnterpriseApplyAccountListener;
	
	public EnterpriseApplyAccountService()
	{
		client = new AsyncHttpClient();
		client.setTimeout(10000);
	}
	
	// 注册输入的信息内容
	private void ApplyAccount(String companyname,String contactname,String contactcellphone)
	{
		RequestParams params=new RequestParams();
		params.put("companyname", companyname);
		params.put("contactname",contactname);
		params.put("contactcellphone",contactcellphone);
		params.put("type", "applycompany");//申请公司注册账号
		client.post(Configs.BASIC_COMPANY_URL,
				params, new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
						try
						{
							// If parsing throws, the catch only logs and the listener is never
							// called for this response.
							Result result = JsonTransmitUtil.getResult1(responseBody);
							mOnEnterpriseApplyAccountListener.OnEnterpriseApplyAccount(result);
						
						}
						catch (Exception e)
						{
							Log.d(TAG, "json 解析错误");
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{
						super.onFailure(statusCode, headers, responseBody, error);
						
						System.out.println("login failed-->>"+error);
						// Built by hand so the caller sees a network failure in the same Result
						// shape as a server reply, with an empty content string.
						Result result = new Result();
						result.setCode(Constants.ResultCode.FAIL_NETWORK);
						result.setMessage("网络异常，请检查您的网络");
						result.setContent("");
						mOnEnterpriseApplyAccountListener.OnEnterpriseApplyAccount(result);
					}
				});
	}
	
	
		/**
		 * 
		 * 设置监听并发起申请
		 * @param listener 监听器
		 */
	public void startApplyAccount(Object listener,String companyname,String contactname,String contactcellphone)
	{
		// Stored before the request starts, because the response callbacks read this field; a
		// non-listener argument throws ClassCastException here.
		mOnEnterpriseApplyAccountListener = (OnEnterpriseApplyAccountListener) listener;
		ApplyAccount(companyname,contactname,contactcellphone);
	}
	
	/**
	 * 申请企业账号监听
	 */
	public interface OnEnterpriseApplyAccountListener
	{
		/**
		 * Called once per request with the parsed server Result, or with the FAIL_NETWORK Result
		 * when the request fails; never called when a success body cannot be parsed.
		 */
		public void OnEnterpriseApplyAccount(Result result);
	}
	
	
}
