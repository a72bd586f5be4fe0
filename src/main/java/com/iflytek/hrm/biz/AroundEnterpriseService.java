/*
 * Supplies the nearby-enterprise page with lists of Enterprise objects through two callback
 * interfaces. A caller first registers a listener with startGetEnterprise or
 * startGetMoreEnterprise, then calls getAroundEnterprise or getMoreEnterprise, and the result
 * arrives through that listener rather than as a return value. getAroundEnterprise posts the
 * coordinates and page index to the company endpoint and parses the Result content with Gson.
 * getMoreEnterprise and makeEnterpriseList do no network work and build their lists from JSON text
 * assembled in code. Both listener fields are plain instance state, so a later registration
 * replaces the earlier one for every request still in flight.
 */
package com.iflytek.hrm.biz;

import com.iflytek.hrm.config.Configs;
import android.content.Context;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.hrm.config.Constants;
import com.iflytek.hrm.entity.Enterprise;
import com.iflytek.hrm.entity.Result;
import com.iflytek.hrm.utils.JsonTransmitUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 附近页的业务层
 */
public class AroundEnterpriseService {
    
    //  后台取附近企业列表接口的监听器
    private OnGetAroundEnterpriseListener onGetEnterpriseList;
    //  加载更多附近企业接口监听器
    private OnGetMoreEnterpriseLintener onGetMoreEnterprise;
    /**
     * One client per service instance, reused by every getAroundEnterprise call.
     */
    private AsyncHttpClient client;
    
    public AroundEnterpriseService()
    {
        client = new AsyncHttpClient();
    }
    
    // 获取监听器,设置监听
    public void startGetEnterprise(Object listener)
    {
        // The Object is cast straight to the listener interface, so passing something that does
        // not implement it throws ClassCastException here rather than when the response arrives.
        onGetEnterpriseList = (OnGetAroundEnterpriseListener) listener;
    }
    
    
    // 获取监听器,设置监听
    public void startGetMoreEnterprise(Object listener){
        // Same cast rule as startGetEnterprise; getMoreEnterprise reads this field, so this must
        // be called first or that call fails with a null listener.
        onGetMoreEnterprise = (OnGetMoreEnterpriseLintener) listener;
    }
    
    /**
     * 获取企业列表,不请求接口,用固定的Json经Type和GSON处理,组装成一个entity集合
     * @param position 包含本人和附近企业的坐标
     */
    public List<Enterprise> makeEnterpriseList(Map<String, LatLng> position)
    {
        // The list always holds these same two enterprises (ids 1 and 7), whatever position holds,
        // and no request is made.
        final String  listJson= "[{'companyid':1,'address':'示例市示例区示例大厦','longitude':120.737987,"
                        + "'latitude':31.259925,'isrecommand':True,'isaward':True,'recruitcount':0},"
                        + "{'companyid':7,'address':'','longitude':121.626066,"
                        + "'latitude':38.913117,'isrecommand':False,'isaward':True,'recruitcount':0}]";
        System.out.println("附近企业 json："+ listJson);
            // 获取List<entity>集合的Type整体
        Type type = new TypeToken<List<Enterprise>>(){}.getType();
        Gson gson = new Gson();
            // 将返回的Json转换成List<entity>集合
        List<Enterprise> enterpriseList = gson.fromJson(listJson, type);
        System.out.println("转成对象看："+enterpriseList);
        return enterpriseList;
    }

    /**
     * 获取企业列表的网络请求
     * @param context
     * @param curX    经度
     * @param curY    纬度
     * @param PageIndex 页面索引
     */
    public void getAroundEnterprise(Context context,double curX, double curY, int PageIndex)
    {
    	System.out.println("curX"+curX);
    	System.out.println("curY"+curY);
    	System.out.println("PageIndex"+PageIndex);
        RequestParams params = new RequestParams();
        params.put("curX", curX+"");
        params.put("curY", curY+"");
        params.put("PageIndex", PageIndex+"");
        params.put("type", "onmap");
        
        // The 8000 ms timeout is set again on each call, on the shared client.
        client.setTimeout(8000);
		client.post(Configs.BASIC_COMPANY_URL, params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Stays null unless the code is SUCCESS_CALL and the content parses, so the
				// listener gets null for a server error, a bad body or a wrong code alike.
				List<Enterprise> companyList = null;
				System.out.println("getByte ONmap:"+new String(responseBody));
				try{
                    
					Result resultGet = JsonTransmitUtil.getResult1(responseBody);
	                System.out.println("resultGet = "+resultGet);
	                if(Constants.ResultCode.SUCCESS_CALL.equals(resultGet.getCode())) {// 成功，取出数据
	                    String arrayJson = resultGet.getContent();    
	                    // 获取List<entity>集合的Type整体
	                    Type type = new TypeToken<List<Enterprise>>(){}.getType();
	                    Gson gson = new Gson();
	                    // 将返回的Json转换成List<entity>集合
	                    companyList = gson.fromJson(arrayJson, type);
	                    // On an empty list get(-1) throws; the catch absorbs it and the finally
	                    // still delivers the parsed empty list, because companyList was already
	                    // assigned.
	                    System.out.println("对象 = "+companyList.get(companyList.size()-1));
	                }
				}catch(Exception e){
				}finally{
					// The finally makes sure the listener is called exactly once per successful
					// HTTP response, whatever happened while parsing.
					onGetEnterpriseList.getAroundEnterprise(companyList);
				}
				super.onSuccess(statusCode, headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				
				// A failed request reports null, the same value as an unusable response, so the
				// listener cannot tell the two apart.
				onGetEnterpriseList.getAroundEnterprise(null);
			}
        	
        });
    }
    
    public void getMoreEnterprise(Context context, double curX, double curY){
        // Builds ten enterprises as JSON text and hands them to the listener synchronously, on the
        // caller's thread, before this method returns.
        StringBuffer listJson = new StringBuffer("[");
        for(int i = 0; i < 9; i++)
        {
            // For i from 0 to 8, coId is i, longitude is i*5 and latitude is i; for example i = 3
            // gives coId 3 at (15.0, 3.0).
            listJson.append("{\"coAddress\":\"苏州工业园区\",\"coId\":"+i+",");
            // The name suffix is (int)(Math.random()*i), a whole number from 0 to i-1, so i = 0
            // always gives 0 and names can repeat across entries.
            listJson.append("\"coName\":\"示例企业"+(int)(Math.random()*i)+"\",");
            listJson.append("\"coinformation\":\"示例企业信息公司\",");
            double longitude = i * 5;
            listJson.append("\"longitude\":"+longitude+",");
            double latitude = i;
            listJson.append("\"latitude\":"+latitude+",");
            listJson.append("\"isRecommand\":true,\"isAward\":true,\"peopleSum\":50},");
        }
        
        // Tenth entry; here coId is the string "9" while the loop entries use bare numbers.
        listJson.append("{\"coAddress\":\"苏州工业园区\",\"coId\":\"9\",");
        listJson.append("\"coName\":\"示例企业"+(int)(Math.random()*50)+"\",");
        listJson.append("\"coinformation\":\"示例企业信息公司\",");
        double longitude = 120.759035;
        listJson.append("\"longitude\":"+longitude+",");
        double latitude = 31.276534;
        listJson.append("\"latitude\":"+latitude+",");
        listJson.append("\"isRecommand\":true,\"isAward\":false,\"peopleSum\":59}]");
        
        // 获取List<entity>集合的Type整体
        Type type = new TypeToken<List<Enterprise>>(){}.getType();
        Gson gson = new Gson();
        // 将返回的Json转换成List<entity>集合
        List<Enterprise> enterpriseList = gson.fromJson(listJson.toString(), type);
        // Throws NullPointerException if startGetMoreEnterprise has not set a listener.
        onGetMoreEnterprise.getMoreEnterprise(enterpriseList);
    }
    
    /**
     * 获取企业列表监听器
     */
    public interface OnGetAroundEnterpriseListener
    {
        /**
         * Receives the nearby list, or null after a failed request or an unusable response.
         */
        public void getAroundEnterprise(List<Enterprise> enterpriselist);
    }  
    
    public interface OnGetMoreEnterpriseLintener
    {
        /**
         * Receives the ten-entry list built by getMoreEnterprise.
         */
        public void getMoreEnterprise(List<Enterprise> enterpriselist);
    }
}
