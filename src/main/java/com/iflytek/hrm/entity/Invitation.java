/*
 * Read-only summary of one interview invitation. Field names start with a capital letter, so a
 * deserializer that maps by field name must receive exactly these keys. A missing IsRead key
 * leaves the invitation unread (false).
 */
package com.iflytek.hrm.entity;

/**
 * 面试邀请
 * 
 *
 */
public class Invitation {

	private int InterviewID;

	private String PositionName;

	private String StartTime;

	private String EndTime;

	private String Place;

	private String ContactName;

	private String ContactCellphone;

	private String CompanyName;

	// 是否已读
	private boolean IsRead;

	public int getInterviewID() {
		return InterviewID;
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

	public String getPlace() {
		return Place;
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

	public boolean isRead() {
		return IsRead;
	}
}
