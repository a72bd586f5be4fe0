package com.iflytek.hrm.utils;

import com.iflytek.hrm.config.Constants;

public class SexUtil {

	/**
	 * 一点通后台存储性别信息为数字：1表示男；2表示女；3表示保密 也面向于此 需要根据后台的存储状况将int 转换为应该显示的string
	 * 
	 * @param sex
	 *            用户性别信息参数 int型
	 * @return 转换后的sex 信息 string型
	 */
	public static String changeSexToString(int sex) {

		// Codes outside 1–2 all map to "保密". That covers 0, 3, and any other value.
		String mysex = "保密";

		switch (sex) {

		case 0:
			mysex = "保密";
			break;
		case Constants.SexCode.MAN_CODE:
			mysex = "男";
			break;
		case Constants.SexCode.WOMAN_CODE:
			mysex = "女";
			break;
		case Constants.SexCode.SECRET_CODE:
			mysex = "保密";
			break;

		}

		return mysex;
	}

	/**
	 * 与 changeSexToString 相辅相成 需要根据后台的存储状况将string 转换为应该显示的int
	 * 
	 * @param sex
	 *            用户性别信息参数 string型
	 * @return 转换后的sex 信息 int型
	 */
	public static int changeSexToInteger(String sex) {

		// Any other string, including "保密", maps to 3, so a code of 0 comes back as 3. The
		// argument must not be null.
		int mysex = Constants.SexCode.SECRET_CODE;

		if (sex.equals("男")) {
			mysex = Constants.SexCode.MAN_CODE;
		} else if (sex.equals("女")) {
			mysex = Constants.SexCode.WOMAN_CODE;
		} else {
			mysex = Constants.SexCode.SECRET_CODE;
		}

		return mysex;
	}
}
