/*
 * Plain data holder for one referral-reward record: reward, company and applied-position IDs,
 * company and position names, a contact's name and cell phone, interview time and place, and an
 * amount. Each field is read and written through its paired getter and setter with no validation,
 * and toString lists every field for logging.
 */
package com.iflytek.hrm.entity;

/**
 * 内推奖
 * 
 *
 */
public class Award {

	private int RewardID;

	private int CompanyID;

	private int ApplyPositionID;

	private String CompanyName;

	private String PositionName;

	private String ContactName;

	private String ContactCellPhone;

	/**
	 * Interview time is free text; nothing here checks its format.
	 */
	private String InterviewTime;
	
	private String InterviewPlace;

	/**
	 * Amount is kept as a String, unlike the double used for money in AwardDetail, so callers
	 * comparing or summing amounts must parse it first.
	 */
	private String Amount;

	public int getRewardID() {
		return RewardID;
	}

	public void setRewardID(int rewardID) {
		RewardID = rewardID;
	}

	public int getCompanyID() {
		return CompanyID;
	}

	public void setCompanyID(int companyID) {
		CompanyID = companyID;
	}

	public int getApplyPositionID() {
		return ApplyPositionID;
	}

	public void setApplyPositionID(int applyPositionID) {
		ApplyPositionID = applyPositionID;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getPositionName() {
		return PositionName;
	}

	public void setPositionName(String positionName) {
		PositionName = positionName;
	}

	public String getContactName() {
		return ContactName;
	}

	public void setContactName(String contactName) {
		ContactName = contactName;
	}

	public String getContactCellPhone() {
		return ContactCellPhone;
	}

	public void setContactCellPhone(String contactCellPhone) {
		ContactCellPhone = contactCellPhone;
	}

	public String getInterviewTime() {
		return InterviewTime;
	}

	public void setInterviewTime(String interviewTime) {
		InterviewTime = interviewTime;
	}

	public String getInterviewPlace() {
		return InterviewPlace;
	}

	public void setInterviewPlace(String interviewPlace) {
		InterviewPlace = interviewPlace;
	}

	public String getAmount() {
		return Amount;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	@Override
	public String toString() {
		// Null string fields print as the text null rather than failing.
		return "Award [RewardID=" + RewardID + ", CompanyID=" + CompanyID + ", ApplyPositionID=" + ApplyPositionID
				+ ", CompanyName=" + CompanyName + ", PositionName=" + PositionName + ", ContactName=" + ContactName
				+ ", ContactCellPhone=" + ContactCellPhone + ", InterviewTime=" + InterviewTime + ", InterviewPlace="
				+ InterviewPlace + ", Amount=" + Amount + "]";
	}
}
