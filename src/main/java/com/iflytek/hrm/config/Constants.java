/*
 * Holds shared keys and codes: string keys for stored user data and intent extras, server result
 * codes compared against Result.getCode(), and integer codes for login role, login type, sex and
 * WXType actions.
 */
package com.iflytek.hrm.config;

public class Constants {
	public static final String SP_UID = "sp_uid";
	public static final String SP_TOKEN = "sp_token";
	public static final String SP_UNAME = "sp_uname";
	public static final String SP_PWD = "sp_pwd";

	// 默认环信密码
	public static final String EMCHAT_PASSWORD = "<EMCHAT_PASSWORD>";

	/*
	 * 传递职位名称的key
	 */
	public static final String POSITIONNAME = "positionname";

	/**
	 * The key text differs from the constant name: EXTRA_USENAME uses the key nickname.
	 */
	public static final String EXTRA_USENAME = "nickname";// 用户姓名对应id
	public static final String EXTRA_USERID = "UserID";// 当前用户id
	public static final String EXTRA_HOEADPHOTOURL = "headPhotoUrl";// 用户头像链接

	/**
	 * Codes are strings that callers compare with equals, so a match needs the exact text.
	 * PositionDetailService reads SUCCESS_CALL, FAIL_NORESUME and FAIL_REPEATAPPLYPOSITION.
	 */
	public static class ResultCode {
		public static final String SUCCESS_CALL = "10001"; // 返回成功
		public static final String FAIL_CALL = "10002"; // 返回失败
		public static final String FAIL_NETWORK = "-1"; // 网络故障
		public static final String FAIL_PARAMETER = "10011";// 参数格式输入不正确
		public static final String FAIL_TOKENOUTOFTIME = "10030";// Token已超时
		public static final String FAIL_SYSTEM = "10040"; // 后台系统出错
		public static final String FAIL_OVVERREGISTERCOUNT = "10015"; // 活动报名人数超出上限
		public static final String FAIL_LOGIC = "10020"; // 逻辑错误（存在相同查询结果）
		public static final String FAIL_NOTICE = "10050"; // 需要显示的提示信息
		public static final String FAIL_REPEATAPPLYAWARD = "10060"; // 重复申领奖项
		public static final String FAIL_REPEATAPPLYPOSITION = "10066"; // 重复申请职位
		public static final String FAIL_NORESUME = "10088"; // 职位需要简历，却没有简历

	}

	public static class LoginRoleCode {
		public static final int ENTERPRISE_LOGIN_ROLE_CODE = 3; // 企业用户
		public static final int PERSONAL_LOGIN_ROLE_CODE = 4; // 个人用户
	}

	public static class ThirdTypeCode {
		public static final int COMMAND_LOGIN_ROLE_CODE = 0; // 普通登录，非第三方登录
		public static final int QQ_LOGIN_ROLE_CODE = 1; // QQ登录
		public static final int WX_LOGIN_ROLE_CODE = 2; // 微信登录
	}

	public static class SexCode {
		public static final int ALL_SEX_CODE = 0; // 性别全部
		public static final int MAN_CODE = 1; // 男
		public static final int WOMAN_CODE = 2;// 女
		public static final int SECRET_CODE = 3; // 保密
	}

	public static class AppID {
		public static final String WX_APP_ID = "<WX_APP_ID>"; // 微信appid
		public static final String QQ_APP_ID = "<QQ_APP_ID>"; // qq的appid
	}

	/**
	 * Unlike its sibling classes, WXType is not static, but its members are compile-time
	 * constants, so Constants.WXType.WX_LOGIN is read without an instance.
	 */
	public class WXType {
		public static final int WX_LOGIN = 1; // 微信登录
		public static final int WX_SHARE = 2; // 微信分享
	}

	/********************************************** 首页活动传参定义 ***********************************************************/
	public static final int REQUEST_EVENTLIST_HOMEPAGE = 999; // 首页活动需要登录，进入登录页面的请求码

	/********************************************** 微信分享和消息推送定义 ***********************************************************/
	public static class ShowMsgActivity {
		public static final String STitle = "showmsg_title";
		public static final String SMessage = "showmsg_message";
		public static final String BAThumbData = "showmsg_thumb_data";
	}

	/**************************************para********************************/
	public static final String CITYCODE = "Citycode";
	public static final String CITYNAME = "Cityname";
	public static final String PROVINCECODE = "Provincecode";
	public static final String PROVINCENAME = "Provincename";
	/**
	 * PLACETYPE is a String, unlike the int codes in this class, so it must be compared as text.
	 */
	public static final String PLACETYPE = "4";
	public static final String CATEGORYID = "CategoryID";
	public static final String PLACENAME = "Placename";
	/**************************************SharedPreUtil*********************************************/
	public static final String USER_PROFILE = "Profile";
}
