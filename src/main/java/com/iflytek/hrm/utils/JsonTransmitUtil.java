/*
 * Turns response bytes into Result objects with one shared Gson: getResult1 takes a JSON object
 * sent inside a quoted string, getResult2 a plain JSON body.
 */
package com.iflytek.hrm.utils;

import com.google.gson.Gson;
import com.iflytek.hrm.entity.Result;

import java.lang.reflect.Type;
import java.util.List;

public class JsonTransmitUtil{
	private static Gson gson = new Gson();
	
	public static Result getResult1(byte[] jsonResult) {
		String json = new String(jsonResult);
		// Removes escaped \r and \n pairs and every backslash, then drops the enclosing quotes, so
		// "{\"code\":\"0\"}" becomes {"code":"0"}; a body shorter than two characters throws.
		json = json.replaceAll("\\\\r", "").replaceAll("\\\\n", "").replaceAll("\\\\", "");
		json = json.substring(1, json.length() - 1);
		System.out.println("json:" + json);
		return gson.fromJson(json, Result.class);
	}
	
	public static Result getResult2(byte[] jsonResult) {
		String json = new String(jsonResult);
		System.out.println("json:" + json);
		return gson.fromJson(json, Result.class);
	}
	
	public static <T> T getObjectFromContent(String content, Class<T> clzz){
		return gson.fromJson(content, clzz);
	}
	
	public static <T> List<T> getListFromContent(String content, Type type){
		return gson.fromJson(content, type);
	}
	
}
