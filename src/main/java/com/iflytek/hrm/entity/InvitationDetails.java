/*
 * Read-only full view of one interview invitation. It adds the position and company ids, the
 * publish time and the description to what Invitation carries. Capitalised field names must match
 * incoming keys exactly; missing ids stay 0 and missing text stays null.
 */
package com.iflytek.hrm.entity;

/**
 * 面试邀请详情
 * 
 *
 */
public class InvitationDetails {

	private int PositionID;

	private int CompanyID;

	private String PositionName;

	private String StartTime;

	private String EndTime;

	// 发布时间
	private String CreateTime;

	private String ContactName;

	private String ContactCellphone;

	private String CompanyName;

	// 邀请说明
	private String Description;

	private String Place;

	public int getPositionID() {
		return PositionID;
	}

	public int getCompanyID() {
		return CompanyID;
	}

	public String getPositionName() {
		return PositionName;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getContactName() {
		return ContactName;
	}

	public String getContactCellphone() {
		return ContactCellphone;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public String getDescription() {
		return Description;
	}

	public String getPlace() {
		return Place;
	}
}
