/*
 * Builds every server endpoint URL once, when the class loads, from a base address that the
 * hrm.server system property can override.
 */
package com.iflytek.hrm.config;

public class Configs {
	/**
	 * Each URL below is this base plus a suffix, with no separator added, so an override must end
	 * in a slash: a base of B/ gives B/position for BASIC_POSITION_URL, while B gives Bposition.
	 */
	public final static String BASIC_URL = System.getProperty("hrm.server", "http://203.0.113.10:8081/api/"); // 配置主机Ip地址
	public final static String BASIC_USER_URL = BASIC_URL + "user"; // 配置应用用户访问URL
	public final static String BASIC_UPDATE_URL = BASIC_URL + "user/update"; // 用户信息更改专用URL
	public final static String BASIC_POSITION_URL = BASIC_URL + "position"; // 配置职位访问URL
	public final static String BASIC_MESSAGE_URL = BASIC_URL + "Message"; // 配置消息访问URL
	public final static String BASIC_COMPANY_URL = BASIC_URL + "company"; // 配置企业访问URL
	public final static String BASIC_COMPLAINT_URL = BASIC_URL + "Complaint"; // 配置投诉访问URL
	public final static String BASIC_REWARD_URL = BASIC_URL + "reward"; // 配置奖项访问URL
	public final static String BASIC_INTERVIEW_URL = BASIC_URL + "interview"; // 配置面试访问URL
	public final static String BASIC_RESUME_URL = BASIC_URL + "Resume"; // 配置简历访问URL
	public final static String BASIC_VERSION_URL = BASIC_URL + "version"; // 配置版本更新访问URL
}
