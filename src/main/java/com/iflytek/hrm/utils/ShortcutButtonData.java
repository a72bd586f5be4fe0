/*
 * Two public static lookup tables, filled once in a static initializer when the class loads, map
 * decimal-string codes to short string identifiers. shortcutButtonMap covers codes "1" to "45" for
 * job-type shortcut buttons, and benefitButtonMap covers "1" to "10" for benefit buttons. Both are
 * plain HashMaps shared by every caller, so an entry put or removed anywhere is seen everywhere.
 * Keys are Strings, so lookups must pass the code as text.
 */
package com.iflytek.hrm.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 职位界面按钮快捷方式数据存放点.
 * 
 */
public class ShortcutButtonData {

	/**
	 * Looking up get("10") returns "plumber", but get(10) with an Integer returns null, because
	 * keys are compared as Strings. A code outside "1" to "45" also returns null.
	 */
	public static Map<String, String> shortcutButtonMap = new HashMap<String, String>();

	/**
	 * Created inside the static initializer, so it is non-null once the class has loaded.
	 */
	public static Map<String, String> benefitButtonMap;

	static {

		// Keys run consecutively from "1". A repeated key in these puts would overwrite the
		// earlier value rather than add an entry.
		shortcutButtonMap.put("1", "electrician"); // 电工
		shortcutButtonMap.put("2", "carpenter"); // 木工
		shortcutButtonMap.put("3", "waiter"); // 服务员
		shortcutButtonMap.put("4", "fitter"); // 钳工
		shortcutButtonMap.put("5", "coverer"); // 裱糊工
		shortcutButtonMap.put("6", "weaver"); // 纺织工
		shortcutButtonMap.put("7", "sewing"); // 缝纫工
		shortcutButtonMap.put("8", "cutter"); // 制鞋工
		shortcutButtonMap.put("9", "mason"); // 瓦工
		shortcutButtonMap.put("10", "plumber"); // 保洁工
		shortcutButtonMap.put("11", "car_wash_workers"); // 洗车工
		shortcutButtonMap.put("12", "mechanic"); // 修理工
		shortcutButtonMap.put("13", "trouser_press_work"); // 烫工
		shortcutButtonMap.put("14", "printers"); // 印刷工
		shortcutButtonMap.put("15", "painter"); // 油漆工
		shortcutButtonMap.put("16", "pipe_fitter"); // 管道工
		shortcutButtonMap.put("17", "builder"); // 建筑工
		shortcutButtonMap.put("18", "general_workers_operatives"); // 普工
		shortcutButtonMap.put("19", "appliance_repairman"); // 电器维修工
		shortcutButtonMap.put("20", "forklift_workers"); // 叉车运输
		shortcutButtonMap.put("21", "administrative_personnel");// 行政/人事
		shortcutButtonMap.put("22", "air_treatment"); // 空气处理
		shortcutButtonMap.put("23", "cashier"); // 收银员
		shortcutButtonMap.put("24", "chef"); // 厨师/厨工
		shortcutButtonMap.put("25", "customer_service"); // 客服/行政
		shortcutButtonMap.put("26", "design"); // 美术/设计
		shortcutButtonMap.put("27", "driver"); // 司机
		shortcutButtonMap.put("28", "electronics_engineer"); // 电子工程师
		shortcutButtonMap.put("29", "engineer"); // 工程师
		shortcutButtonMap.put("30", "equipment_management"); // 经理人/总监
		shortcutButtonMap.put("31", "express_delivery"); // 送货司机
		shortcutButtonMap.put("32", "finance"); // 财务/会计
		shortcutButtonMap.put("33", "housekeeping"); // 保姆/护工
		shortcutButtonMap.put("34", "insurance_members"); // 保险人员
		shortcutButtonMap.put("35", "medical_devices"); // 医疗设备
		shortcutButtonMap.put("36", "meter"); // 测量/计量
		shortcutButtonMap.put("37", "network_administrator"); // 网管
		shortcutButtonMap.put("38", "programmer"); // 程序员
		shortcutButtonMap.put("39", "property_management"); // 物业管理
		shortcutButtonMap.put("40", "purchase"); // 采购
		shortcutButtonMap.put("41", "quality_management"); // 品质管理
		shortcutButtonMap.put("42", "sales"); // 销售
		shortcutButtonMap.put("43", "security_officer"); //安全员
		shortcutButtonMap.put("44", "security"); // 保安/保镖
		shortcutButtonMap.put("45", "part_time"); // 兼职/学生

		// Assigned before its puts, so the map exists when the ten benefit entries are added.
		benefitButtonMap = new HashMap<String, String>();

		// Values are short codes matched by key. "1" maps to "bcz", and any key outside "1" to
		// "10" returns null.
		benefitButtonMap.put("1", "bcz"); // 包吃住
		benefitButtonMap.put("2", "dxnj"); // 当晚能结
		benefitButtonMap.put("3", "sx"); // 双休
		benefitButtonMap.put("4", "tcjj"); // 提成奖金
		benefitButtonMap.put("5", "wx"); // 五险
		benefitButtonMap.put("6", "wxyj"); // 五险一金
		benefitButtonMap.put("7", "ycc"); // 有出差
		benefitButtonMap.put("8", "mfgzc"); // 免费工装
		benefitButtonMap.put("9", "slxy"); // 水利学院
		benefitButtonMap.put("10", "yzs"); // 驿站

	}

}
