/*
 * Wraps the employer-side requests on applications to positions: resume search, province and city
 * lists for the filters, batch interview scheduling, batch deletion and batch marking as read.
 * Each operation is a public start method that casts and stores its own listener field, then calls
 * a private method that builds RequestParams with a type value naming the server operation and
 * posts it with the shared client. The success handlers pass the Result from
 * JsonTransmitUtil.getResult1 to the stored listener. The failure handlers build a Result with the
 * FAIL_NETWORK code, a network error message and empty content, so every listener gets exactly one
 * Result per request. Interviews go to the interview endpoint and all the other operations go to
 * the position endpoint.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class EnterpriseDeliverResumeService
{
	/**
	 * Shared by all six operations; the 10000 ms timeout is set once in the constructor.
	 */
	private AsyncHttpClient client;

	// 搜索简历的接口监听器
	private OnSearchResumeListener mOnSearchResumeListener;
	// 获取省的接口监听器
	private OnGetProvinceListListener mOnGetProvinceListListener;
	// 获取城市的接口监听器
	private OnGetCityListListener mOnGetCityListListener;
	// 安排面试的接口监听器
	private OnArrangeInterviewListener mOnArrangeInterviewListener;
	// 删除申请的接口监听器
	private OnDeleteApplyListener mOnDeleteApplyListener;
	// 用户是否已读接口的监听器
	private OnSetReadStatusListener mOnSetReadStatusListener;
	
	
	public EnterpriseDeliverResumeService()
	{
		client = new AsyncHttpClient();
		// 超时时间单位为毫秒
		client.setTimeout(10000);
	}

	// 简历搜索业务
	private void searchResume(int userid, int companyid, String token,
			int pageindex, String keywords, String nativeplace, String sex,
			String AgeCode, String Nationality)
	{
		/**
		 * 代码	民族/少数民族
					
					0	-
					1	汉
					2	蒙古
					3	满
					4	朝鲜
					5	赫哲
					6	达斡尔
					7	鄂温克
					8	鄂伦春
					9	回
					10	土
					11	撒拉
					12	保安
					13	裕固
					14	维吾尔
					15	哈萨克
					16	柯尔克孜
					17	锡伯
					18	塔吉克
					19	乌孜别克
					20	俄罗斯
					21	塔塔尔
					22	藏
					23	门巴
					24	珞巴
					25	羌
					26	彝
					27	白
					28	哈尼
					29	傣
					30	傈僳 
					31	佤 
					32	拉祜 
					33	纳西 
					34	景颇 
					35	布朗 
					36	阿昌 
					37	普米 
					38	怒 
					39	德昂 
					40	独龙 
					41	基诺 
					42	苗 
					43	布依 
					44	侗 
					45	水 
					46	仡佬  
					47	壮 
					48	瑶  
					49	仫佬  
					50	毛南  
					51	京  
					52	土家
					53	黎
					54	畲
					55	高山
		 * */
		if(Nationality.equals("0"))
		{
			// Code "0" becomes an empty string, and codes "1" to "55" become the names in the
			// table above; any other string passes through unchanged. Nationality must not be
			// null, because equals is called on it.
			Nationality = "";
		}
		else if(Nationality.equals("1"))
		{
			Nationality = "汉";
		}
		else if(Nationality.equals("2"))
		{
			Nationality = "蒙古";
		}
		else if(Nationality.equals("3"))
		{
			Nationality = "满";
		}
		else if(Nationality.equals("4"))
		{
			Nationality = "朝鲜";
		}
		else if(Nationality.equals("5"))
		{
			Nationality = "赫哲";
		}
		else if(Nationality.equals("6"))
		{
			Nationality = "达斡尔";
		}
		else if(Nationality.equals("7"))
		{
			Nationality = "鄂温克";
		}
		else if(Nationality.equals("8"))
		{
			Nationality = "鄂伦春";
		}
		else if(Nationality.equals("9"))
		{
			Nationality = "回";
		}
		else if(Nationality.equals("10"))
		{
			Nationality = "土";
		}
		else if(Nationality.equals("11"))
		{
			Nationality = "撒拉";
		}
		else if(Nationality.equals("12"))
		{
			Nationality = "保安";
		}
		else if(Nationality.equals("13"))
		{
			Nationality = "裕固";
		}
		else if(Nationality.equals("14"))
		{
			Nationality = "维吾尔";
		}
		else if(Nationality.equals("15"))
		{
			Nationality = "哈萨克";
		}
		else if(Nationality.equals("16"))
		{
			Nationality = "柯尔克孜";
		}
		else if(Nationality.equals("17"))
		{
			Nationality = "锡伯";
		}
		else if(Nationality.equals("18"))
		{
			Nationality = "塔吉克";
		}
		else if(Nationality.equals("19"))
		{
			Nationality = "乌孜别克";
		}
		else if(Nationality.equals("20"))
		{
			Nationality = "俄罗斯";
		}
		else if(Nationality.equals("21"))
		{
			Nationality = "塔塔尔";
		}
		else if(Nationality.equals("22"))
		{
			Nationality = "藏";
		}
		else if(Nationality.equals("23"))
		{
			Nationality = "门巴";
		}
		else if(Nationality.equals("24"))
		{
			Nationality = "珞巴";
		}
		else if(Nationality.equals("25"))
		{
			Nationality = "羌";
		}
		else if(Nationality.equals("26"))
		{
			Nationality = "彝";
		}
		else if(Nationality.equals("27"))
		{
			Nationality = "白";
		}
		else if(Nationality.equals("28"))
		{
			Nationality = "哈尼";
		}
		else if(Nationality.equals("29"))
		{
			Nationality = "傣";
		}
		else if(Nationality.equals("30"))
		{
			Nationality = "傈僳";
		}
		else if(Nationality.equals("31"))
		{
			Nationality = "佤";
		}
		else if(Nationality.equals("32"))
		{
			Nationality = "拉祜";
		}
		else if(Nationality.equals("33"))
		{
			Nationality = "纳西";
		}
		else if(Nationality.equals("34"))
		{
			Nationality = "景颇";
		}
		else if(Nationality.equals("35"))
		{
			Nationality = "布朗";
		}
		else if(Nationality.equals("36"))
		{
			Nationality = "阿昌";
		}
		else if(Nationality.equals("37"))
		{
			Nationality = "普米";
		}
		else if(Nationality.equals("38"))
		{
			Nationality = "怒";
		}
		else if(Nationality.equals("39"))
		{
			Nationality = "德昂";
		}
		else if(Nationality.equals("40"))
		{
			Nationality = "独龙";
		}
		else if(Nationality.equals("41"))
		{
			Nationality = "基诺";
		}
		else if(Nationality.equals("42"))
		{
			Nationality = "苗";
		}
		else if(Nationality.equals("43"))
		{
			Nationality = "布依";
		}
		else if(Nationality.equals("44"))
		{
			Nationality = "侗";
		}
		else if(Nationality.equals("45"))
		{
			Nationality = "水";
		}
		else if(Nationality.equals("46"))
		{
			Nationality = "仡佬";
		}
		else if(Nationality.equals("47"))
		{
			Nationality = "壮";
		}
		else if(Nationality.equals("48"))
		{
			Nationality = "瑶";
		}
		else if(Nationality.equals("49"))
		{
			Nationality = "仫佬";
		}
		else if(Nationality.equals("50"))
		{
			Nationality = "毛南";
		}
		else if(Nationality.equals("51"))
		{
			Nationality = "京";
		}
		else if(Nationality.equals("52"))
		{
			Nationality = "土家";
		}
		else if(Nationality.equals("53"))
		{
			Nationality = "黎";
		}
		else if(Nationality.equals("54"))
		{
			Nationality = "畲";
		}
		else if(Nationality.equals("55"))
		{
			Nationality = "高山";
		}
		// Request keys are spelled differently across operations (userID here, userId or userid
		// elsewhere) and are sent exactly as written, so keep each spelling when editing.
		RequestParams params = new RequestParams();
		params.put("userID", String.valueOf(userid));
		params.put("companyId", String.valueOf(companyid));
		params.put("token", token);
		params.put("keywords", keywords);
		params.put("nativeplace", nativeplace);
		params.put("sex", sex);
		params.put("pageIndex", String.valueOf(pageindex));
		// 每页的条目数目固定为10
		params.put("pageSize", String.valueOf(10));
		params.put("ageCode", AgeCode);
		// Always sent as this fixed value; the caller has no parameter to filter by read status.
		params.put("readStatus", "全部");
		// 民族的标识
		params.put("Nationality", Nationality);

		// This value picks the server operation; the same endpoint serves the province, city,
		// delete and read-status calls, told apart only by type.
		params.put("type", "getapplypositionlist");// 关键参数

		System.out.println(params);
		client.post(Configs.BASIC_POSITION_URL, params,
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
						// Unlike the account application service, there is no try/catch here, so
						// an exception from parsing or from the listener reaches the HTTP library
						// and the listener may not be called.
						Result result = JsonTransmitUtil.getResult1(responseBody);
						mOnSearchResumeListener.onSearchResume(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{
						super.onFailure(statusCode, headers, responseBody, error);
						
						// A synthetic Result with the FAIL_NETWORK code, so callers need only one
						// result-code check for both network and server failures.
						Result result = new Result();
						result.setCode(Constants.ResultCode.FAIL_NETWORK);
						result.setMessage("网络异常，请检查您的网络");
						result.setContent("");
						mOnSearchResumeListener.onSearchResume(result);
					}
				});
	}

	/**
	 * 
	 * 取出搜索简历接口的结果
	 * @param listener
	 */
	public void startSearchResume(Object listener, int userid, int companyid,
			String token, int pageindex, String keywords, String nativeplace,
			String sex, String AgeCode, String Nationality)
	{
		// The listener is set before the request is sent; starting a second search before the
		// first returns replaces it, and both responses then go to the newer listener.
		mOnSearchResumeListener = (OnSearchResumeListener) listener;
		searchResume(userid, companyid, token, pageindex, keywords, nativeplace, 
				sex, AgeCode, Nationality);
	}
	
	
	//省份的接口
	private void getProvinceList(int userid, String token)
	{
		// Sends only the user id, token and operation type; the province list comes back in the
		// Result content.
		RequestParams params = new RequestParams();
		params.put("userId",String.valueOf(userid));
		params.put("token", token);
		params.put("type", "getprovincelist");
		System.out.println(params);
		client.post(Configs.BASIC_POSITION_URL, params,
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
						Result result = JsonTransmitUtil.getResult1(responseBody);
						mOnGetProvinceListListener.OnGetProvinceList(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{
						super.onFailure(statusCode, headers, responseBody, error);
						
						Result result = new Result();
						result.setCode(Constants.ResultCode.FAIL_NETWORK);
						result.setMessage("网络异常，请检查您的网络");
						result.setContent("");
						mOnGetProvinceListListener.OnGetProvinceList(result);
					}
				});
	}

	/**
	 * 
	 * 设置获取省列表的接口
	 * @param listener
	 */
	public void startGetProvinceList(Object listener,int userid,String token)
	{
		// Same ordering rule as the search: cast and store first, then send, because the callbacks
		// read this field.
		mOnGetProvinceListListener = (OnGetProvinceListListener) listener;
		getProvinceList(userid,token);
	}
	//城市代码的接口
	private void getCityList(int userid, String token,String provincecode)
	{
		// provincecode selects which province's cities the server returns; it is passed through
		// without checks.
		RequestParams params = new RequestParams();
		params.put("userId",String.valueOf(userid));
		params.put("provinceCode",provincecode);
		params.put("token", token);
		params.put("type", "getcitylist");
		System.out.println(params);
		client.post(Configs.BASIC_POSITION_URL, params,
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
						Result result = JsonTransmitUtil.getResult1(responseBody);
						mOnGetCityListListener.GetCityList(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{
						super.onFailure(statusCode, headers, responseBody, error);
						
						Result result = new Result();
						result.setCode(Constants.ResultCode.FAIL_NETWORK);
						result.setMessage("网络异常，请检查您的网络");
						result.setContent("");
						mOnGetCityListListener.GetCityList(result);
					}
				});
	}

	/**
	 * 设置获取城市列表的接口
	 * @param listener
	 */
	public void startGetCityList(Object listener,int userid,String token,String provincecode)
	{
		// Replaces any earlier city listener, so overlapping province selections all report to the
		// latest one.
		mOnGetCityListListener = (OnGetCityListListener) listener;
		getCityList(userid,token,provincecode);
	}
	
	
	//安排面试的接口
	private void arrangeInterview(int userid, String token,String applypositionid,String mmid,
			String starttime,String endtime,String contactname,String contactcellphone,
			String description,String interviewplace)
	{
		// Unlike the other operations, this posts to the interview endpoint with the
		// batcharrangeinvitation type, and the time, contact, description and place strings are
		// sent as given, with no format check.
		RequestParams params = new RequestParams();
		params.put("type", "batcharrangeinvitation");
		params.put("mmid",mmid);
		params.put("userid",String.valueOf(userid));
		params.put("token", token);
		params.put("applypositionid",applypositionid);
		params.put("starttime",starttime);
		params.put("endtime",endtime);
		params.put("contactname", contactname);
		params.put("contactcellphone", contactcellphone);
		params.put("description",description);
		params.put("interviewplace",interviewplace);
		
		// The response goes to mOnArrangeInterviewListener, which startArrangeInterview must have
		// set.
		client.post(Configs.BASIC_INTERVIEW_URL, params,
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
						Result result = JsonTransmitUtil.getResult1(responseBody);
						mOnArrangeInterviewListener.OnArrangeInterview(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{
						super.onFailure(statusCode, headers, responseBody, error);
						
						Result result = new Result();
						result.setCode(Constants.ResultCode.FAIL_NETWORK);
						result.setMessage("网络异常，请检查您的网络");
						result.setContent("");
						mOnArrangeInterviewListener.OnArrangeInterview(result);
					}
				});
	}

	/**
	 * 安排面试的接口
	 * @param listener
	 * @param userid
	 * @param token
	 * @param applypositionid
	 * @param mmid
	 * @param starttime
	 * @param endtime
	 * @param contactname
	 * @param contactcellphone
	 * @param description
	 * @param interviewplace
	 * 
	 */
	public void startArrangeInterview(Object listener,int userid,String token,String applypositionid,String mmid,
			String starttime,String endtime,String contactname,String contactcellphone,
			String description,String interviewplace)
	{
		// The cast throws ClassCastException before any request is sent if the listener does not
		// implement OnArrangeInterviewListener.
		mOnArrangeInterviewListener = (OnArrangeInterviewListener) listener;
		arrangeInterview(userid,token,applypositionid,mmid,
				starttime,endtime,contactname,contactcellphone,description,interviewplace);
	}
	
	
	//删除该条数据的应用接口
	private void deleteApply(int userid, String token,String applypositionids)
	{
		// applypositionids is sent as one string under the singular key applypositionid, with
		// batchdeleteapply as the operation.
		RequestParams params = new RequestParams();
		params.put("userId",String.valueOf(userid));
		params.put("applypositionid",applypositionids);
		params.put("token", token);
		params.put("type", "batchdeleteapply");
		client.post(Configs.BASIC_POSITION_URL, params,
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
						Result result = JsonTransmitUtil.getResult1(responseBody);
						mOnDeleteApplyListener.OnDeleteApply(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{
						super.onFailure(statusCode, headers, responseBody, error);
						
						Result result = new Result();
						result.setCode(Constants.ResultCode.FAIL_NETWORK);
						result.setMessage("网络异常，请检查您的网络");
						result.setContent("");
						mOnDeleteApplyListener.OnDeleteApply(result);
					}
				});
	}

	/**
	 * 设置删除应用的接口
	 * @param listener
	 * @param userid
	 * @param token
	 * @param applypositionids
	 * 
	 */
	public void startDeleteApply(Object listener,int userid,String token,String applypositionids)
	{
		// Stores the delete listener, then sends; the two steps must stay in this order.
		mOnDeleteApplyListener = (OnDeleteApplyListener) listener;
		deleteApply(userid,token,applypositionids);
		
	}
	
	
	//设置阅读状态的接口
	private void setReadStatus(int userid, String token,String applypositionids)
	{
		// Same parameters as deleteApply, but the batchreadapply type marks the listed
		// applications as read instead of removing them.
		RequestParams params = new RequestParams();
		params.put("userId",String.valueOf(userid));
		params.put("applypositionid",applypositionids);
		params.put("token", token);
		params.put("type", "batchreadapply");
		System.out.println(params);
		client.post(Configs.BASIC_POSITION_URL, params,
				new AsyncHttpResponseHandler()
				{

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody)
					{
					
						Result result = JsonTransmitUtil.getResult1(responseBody);
						mOnSetReadStatusListener.SetReadStatus(result);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error)
					{
						super.onFailure(statusCode, headers, responseBody, error);
						
						Result result = new Result();
						result.setCode(Constants.ResultCode.FAIL_NETWORK);
						result.setMessage("网络异常，请检查您的网络");
						result.setContent("");
						mOnSetReadStatusListener.SetReadStatus(result);
					}
				});
	}

	/**
	 * 
	 * 设置已读状态的接口
	 * @param listener
	 * @param userid
	 * @param token
	 * 
	 */
	public void StartSetReadStatus(Object listener,int userid,String token,String applypositionids)
	{
		// Same cast-then-send order as the other start methods; this one starts with a capital S.
		mOnSetReadStatusListener = (OnSetReadStatusListener) listener;
		setReadStatus(userid,token,applypositionids);
	}
	
		
	/**
	 * 
	 * 设置搜索简历接口监听
	 */
	public interface OnSearchResumeListener
	{
		/**
		 * Receives the parsed search page of up to ten entries, or the FAIL_NETWORK Result.
		 */
		public void onSearchResume(Result result);
	}
	
	/**
	 * 
	 * 设置获取省的接口监听
	 *
	 */
	public interface OnGetProvinceListListener
	{
		/**
		 * Receives the province list Result, or the FAIL_NETWORK Result.
		 */
		public void OnGetProvinceList(Result result);
	}

	
	/**
	 * 设置获取城市的接口监听
	 *
	 */
	public interface OnGetCityListListener
	{
		/**
		 * Receives the city list for the requested province code, or the FAIL_NETWORK Result.
		 */
		public void GetCityList(Result result);
	}
	
	/**
	 * 
	 * 设置安排面试的接口监听
	 *
	 */
	public interface OnArrangeInterviewListener
	{
		/**
		 * Receives the server's reply to the batch interview request, or the FAIL_NETWORK Result.
		 */
		public void OnArrangeInterview(Result result);
	}
	
	/**
	 * 设置删除该条信息的接口监听
	 *
	 */
	public interface OnDeleteApplyListener
	{
		/**
		 * Receives the server's reply to the batch delete, or the FAIL_NETWORK Result.
		 */
		public void OnDeleteApply(Result result);
	}
	
	/**
	 * 设置用户已读状态的接口监听
	 *
	 */
	public interface OnSetReadStatusListener
	{
		/**
		 * Receives the server's reply to the batch read-status update, or the FAIL_NETWORK Result.
		 */
		public void SetReadStatus(Result result);
	}
}
