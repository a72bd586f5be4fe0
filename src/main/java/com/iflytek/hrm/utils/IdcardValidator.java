/*
 * Checks 18-character resident ID numbers and reads the birth date and province out of them.
 * isValidate18Idcard runs its checks cheapest first and rejects at the first failure: shape,
 * province code against PLACE, a strict calendar date, then the weighted checksum. getBirthday and
 * getBirthplace only slice the string, so they expect a number that has already passed validation.
 */
package com.iflytek.hrm.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 类名：IdcardValidator
 *
 * 描述：18位身份证号码校验，并从号码中取出生日期（第7~14位）和出生地（前两位的省级行政区代码）
 */
public class IdcardValidator {

	/** 前17位的加权因子 */
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	/** 加权和模11所对应的校验码 */
	private static final char[] CHECK_CODE = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };
	/** 省级行政区代码 */
	private static final Map<String, String> PLACE = new HashMap<String, String>();
	static {
		// codes and names are parallel arrays: entry i of one belongs to entry i of the other, so
		// both must keep the same length and order.
		String[] codes = { "11", "12", "13", "14", "15", "21", "22", "23", "31", "32", "33", "34", "35", "36", "37",
				"41", "42", "43", "44", "45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71",
				"81", "82" };
		String[] names = { "北京市", "天津市", "河北省", "山西省", "内蒙古自治区", "辽宁省", "吉林省", "黑龙江省", "上海市", "江苏省",
				"浙江省", "安徽省", "福建省", "江西省", "山东省", "河南省", "湖北省", "湖南省", "广东省", "广西壮族自治区", "海南省", "重庆市",
				"四川省", "贵州省", "云南省", "西藏自治区", "陕西省", "甘肃省", "青海省", "宁夏回族自治区", "新疆维吾尔自治区", "台湾省",
				"香港特别行政区", "澳门特别行政区" };
		for (int i = 0; i < codes.length; i++) {
			PLACE.put(codes[i], names[i]);
		}
	}

	/** 18位身份证号码：地区代码、出生日期、校验码都须正确 */
	public static boolean isValidate18Idcard(String idcard) {
		if (idcard == null || !idcard.matches("^\\d{17}[\\dXx]$")) {
			return false;
		}
		if (!PLACE.containsKey(idcard.substring(0, 2))) {
			return false;
		}
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Strict parsing makes a month of 13 or a day of 32 fail, instead of rolling into the next
		// month or year.
		format.setLenient(false);
		try {
			Date birth = format.parse(idcard.substring(6, 14));
			if (birth.after(new Date())) {
				return false;
			}
		} catch (ParseException e) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			// The regex already guarantees digits here, so each char minus '0' is 0 to 9. If the
			// weighted sum mod 11 is 2, for example, the last character must be X.
			sum += (idcard.charAt(i) - '0') * POWER[i];
		}
		return Character.toUpperCase(idcard.charAt(17)) == CHECK_CODE[sum % 11];
	}

	/** 出生日期，形如 1990-01-02 */
	public static String getBirthday(String idcard) {
		return idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14);
	}

	/** 出生地（省级），代码不明时为空串 */
	public static String getBirthplace(String idcard) {
		String place = PLACE.get(idcard.substring(0, 2));
		return place == null ? "" : place;
	}
}
