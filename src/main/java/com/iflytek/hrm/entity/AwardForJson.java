/*
 * Summary bean for one referral-reward list entry: reward ID, position name, interview time,
 * interview place and company name, each held as given through plain accessors.
 */
package com.iflytek.hrm.entity;

/**
 * 内推奖
 * 
 *
 */
public class AwardForJson {

	/**
	 * RewardID is 0 until set, so zero cannot be told apart from an unassigned ID.
	 */
	private int RewardID;

	private String PositionName;

	private String InterviewTime;

	private double InterviewPlace;
	
	private String CompanyName;

	public int getRewardID() {
		return RewardID;
	}

	public void setRewardID(int rewardID) {
		RewardID = rewardID;
	}

	public String getPositionName() {
		return PositionName;
	}

	public void setPositionName(String positionName) {
		PositionName = positionName;
	}

	public String getInterviewTime() {
		return InterviewTime;
	}

	public void setInterviewTime(String interviewTime) {
		InterviewTime = interviewTime;
	}

	public double getInterviewPlace() {
		return InterviewPlace;
	}

	public void setInterviewPlace(double interviewPlace) {
		InterviewPlace = interviewPlace;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	@Override
	public String toString() {
		// InterviewPlace is joined as a double, so an unset value shows as 0.0 in this output.
		return "AwardForJson [RewardID=" + RewardID + ", PositionName=" + PositionName + ", InterviewTime="
				+ InterviewTime + ", InterviewPlace=" + InterviewPlace + ", CompanyName=" + CompanyName + "]";
	}

}
