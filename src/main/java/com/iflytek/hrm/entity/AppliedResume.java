/*
 * Holds one job application received by the company, read-only. With no setters, every value comes
 * from deserialization, and keys missing from the server data leave the Java defaults of 0 or
 * null.
 */
package com.iflytek.hrm.entity;

/**
 * 投递给本企业的一份简历（求职者对某岗位的申请）。由Gson按字段名填入。
 */
public class AppliedResume {
	// 申请（简历职位包）ID
	private int applyPositionID;
	// 求职者设备号
	private String mmid;
	// 申请的岗位名称
	private String positionName;
	// 求职者姓名
	private String name;
	// 申请日期
	private String applyDate;
	// 出生日期
	private String birthday;
	// 籍贯
	private String nativePlace;
	// 性别：1 男，2 女，其他 保密
	private int sex;
	// 阅读状态：2 已阅
	private int readStatus;
	// 求职者用户ID
	private int userId;

	public int getApplyPositionID() {
		return applyPositionID;
	}

	public String getMmid() {
		return mmid;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getName() {
		return name;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getNativePlace() {
		return nativePlace;
	}

	/**
	 * Returns the raw code. Callers map 1 and 2 themselves, and any other value, including a
	 * missing field's 0, falls into the remaining case.
	 */
	public int getSex() {
		return sex;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public int getUserId() {
		return userId;
	}
}
