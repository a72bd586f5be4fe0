/*
 * Mutable bean describing the detail of one referral reward: employment, introduction and activity
 * text fields, a money amount, receipt time and info, and an interval in days. Accessors store and
 * return values as given, and toString joins all eight fields for logs.
 */
package com.iflytek.hrm.entity;

/**
 * 内推奖详细信息
 * 
 *
 */
public class AwardDetail {

	private int awardId;

	private String employedTime;

	private String introductioInfo;

	private String activityTime;

	/**
	 * Money is a double, so values such as 0.1 are stored as binary approximations; exact cent
	 * arithmetic needs rounding by the caller.
	 */
	private double awardMoney;

	private String receiveTime;

	private String receiveInfo;

	/**
	 * IntervalDay reads as 0 when never set, which cannot be told apart from a real zero.
	 */
	private int IntervalDay;

	public int getIntervalDay() {
		return IntervalDay;
	}

	public void setIntervalDay(int intervalDay) {
		IntervalDay = intervalDay;
	}

	public int getAwardId() {
		return awardId;
	}

	public void setAwardId(int awardId) {
		this.awardId = awardId;
	}

	public String getEmployedTime() {
		return employedTime;
	}

	public void setEmployedTime(String employedTime) {
		this.employedTime = employedTime;
	}

	public String getIntroductioInfo() {
		return introductioInfo;
	}

	public void setIntroductioInfo(String introductioInfo) {
		this.introductioInfo = introductioInfo;
	}

	public String getActivityTime() {
		return activityTime;
	}

	public void setActivityTime(String activityTime) {
		this.activityTime = activityTime;
	}

	public double getAwardMoney() {
		return awardMoney;
	}

	public void setAwardMoney(double awardMoney) {
		this.awardMoney = awardMoney;
	}

	public String getReceiveTime() {
		return receiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		this.receiveTime = receiveTime;
	}

	public String getReceiveInfo() {
		return receiveInfo;
	}

	public void setReceiveInfo(String receiveInfo) {
		this.receiveInfo = receiveInfo;
	}

	@Override
	public String toString() {
		return "AwardDetail [awardId=" + awardId + ", employedTime=" + employedTime + ", introductioInfo="
				+ introductioInfo + ", activityTime=" + activityTime + ", awardMoney=" + awardMoney + ", receiveTime="
				+ receiveTime + ", receiveInfo=" + receiveInfo + ", IntervalDay=" + IntervalDay + "]";
	}
}
