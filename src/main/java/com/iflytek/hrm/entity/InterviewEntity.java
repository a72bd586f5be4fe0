/*
 * Read-only record of one scheduled interview, with every value kept as a string. Unlike
 * AppliedResume, sex here is text rather than a numeric code. Start and end times are passed
 * through unparsed, so callers must format or compare them as strings.
 */
package com.iflytek.hrm.entity;

/**
 * 企业已安排的一次面试。由Gson按字段名填入。
 */
public class InterviewEntity {
	// 求职者姓名
	private String userName;
	// 求职者性别（男/女）
	private String sex;
	// 联系电话
	private String contactCellphone;
	// 公司名称
	private String companyName;
	// 面试岗位
	private String positionName;
	// 面试地点
	private String place;
	// 开始时间
	private String startTime;
	// 结束时间
	private String endTime;
	// 面试说明
	private String description;

	public String getUserName() {
		return userName;
	}

	public String getSex() {
		return sex;
	}

	public String getContactCellphone() {
		return contactCellphone;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getPositionName() {
		return positionName;
	}

	public String getPlace() {
		return place;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getDescription() {
		return description;
	}
}
