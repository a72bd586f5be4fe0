/*
 * Saves, reads and clears the logged-in UserState as one object under key "state" in the
 * "userstate" store. Each call builds a fresh SharedPreferencesUtils and stores it in the shared
 * static field.
 */
package com.iflytek.hrm.utils;

import android.content.Context;

import com.iflytek.hrm.entity.UserState;

/**
 *
 * 类名：LoginStateUtil
 *
 * 描述：用户状态的存储删除
 */
public class LoginStateUtil {
	
	private static SharedPreferencesUtils preferences;
	
	public static UserState getUserState(Context context){
		preferences = new SharedPreferencesUtils(context, "userstate");
		// Unlike save and clear, this call has no try/catch, so any exception reaches the caller.
		return preferences.getObject("state",UserState.class);
	}
	
	/**
	 * 保存登陆状态
	 * @param context
	 * @param userstate
	 */
	public static void saveUserState(Context context,UserState userstate){
		try
		{
			preferences = new SharedPreferencesUtils(context, "userstate");
			preferences.setObject("state", userstate);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	
	public static boolean clearUserState(Context context){
		try
		{
			preferences = new SharedPreferencesUtils(context, "userstate");
			preferences.clearData();
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// Returns false only when clearing throws; otherwise true.
			return false;
		}
		return true;
		
	}

}
