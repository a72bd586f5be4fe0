/*
 * Applies one timeout value to the connection-pool wait, socket read and connect limits and to
 * AsyncHttpClient itself, and sets up to 5 retries spaced 300 ms apart.
 */
package com.iflytek.hrm.utils;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientTimeOut {
	
    public static void setTimeout(AsyncHttpClient httpClient, int timeOut) {

        // 设置超时时间
        ConnManagerParams.setTimeout(httpClient.getHttpClient().getParams(), timeOut);
        HttpConnectionParams.setSoTimeout(httpClient.getHttpClient().getParams(), timeOut);
        HttpConnectionParams.setConnectionTimeout(httpClient.getHttpClient().getParams(), timeOut);
        // 设置重试次数 和 重试等待时间
        httpClient.setMaxRetriesAndTimeout(5, 300);
        httpClient.setTimeout(timeOut);
    }
}
