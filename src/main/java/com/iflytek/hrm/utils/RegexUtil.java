/*
 * Format checks for user input. Each public check hands a fixed pattern to matches, which returns
 * false for null and otherwise requires the whole text to match.
 */
package com.iflytek.hrm.utils;

import java.util.regex.Pattern;

/**
 * 类名：RegexUtil
 *
 * 描述：输入格式校验
 */
public class RegexUtil {

	/** 用户名、密码：字母、数字或下划线 */
	public static boolean checkCommandCharacter(String text) {
		return matches("^\\w+$", text);
	}

	/** 11 位手机号 */
	public static boolean checkMobile(String mobile) {
		// A 1, then 3 to 9, then nine digits: eleven digits in all.
		return matches("^1[3-9]\\d{9}$", mobile);
	}

	public static boolean checkEmail(String email) {
		return matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	public static boolean checkURL(String url) {
		return matches("^(http|https)://[^\\s/]+(/\\S*)?$", url);
	}

	/** 数字 */
	public static boolean check(String number) {
		return matches("^\\d+$", number);
	}

	private static boolean matches(String regex, String text) {
		return text != null && Pattern.matches(regex, text);
	}
}
