/*
 * Flat bean with capitalized field names carrying reward detail values: an ID, money, reward and
 * receipt times, a description, and an interval in days. It covers part of what AwardDetail holds
 * but under different field names, and defines no conversion from it.
 */
package com.iflytek.hrm.entity;

/**
 * 内推奖详细信息
 * 
 *
 */
public class AwardDetailForJson {

	private int RewardID;

	/**
	 * Until set, RewardMoney and IntervalDay read as 0 and the String fields as null.
	 */
	private double RewardMoney;

	private String RewardTime;

	private String Description;

	private String ReceiveTime;

	private int IntervalDay;

	public int getIntervalDay() {
		return IntervalDay;
	}

	public void setIntervalDay(int intervalDay) {
		IntervalDay = intervalDay;
	}

	public int getRewardID() {
		return RewardID;
	}

	public void setRewardID(int rewardID) {
		RewardID = rewardID;
	}

	public double getRewardMoney() {
		return RewardMoney;
	}

	public void setRewardMoney(double rewardMoney) {
		RewardMoney = rewardMoney;
	}

	public String getRewardTime() {
		return RewardTime;
	}

	public void setRewardTime(String rewardTime) {
		RewardTime = rewardTime;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getReceiveTime() {
		return ReceiveTime;
	}

	public void setReceiveTime(String receiveTime) {
		ReceiveTime = receiveTime;
	}

	@Override
	public String toString() {
		return "AwardDetailForJson [RewardID=" + RewardID + ", RewardMoney=" + RewardMoney + ", RewardTime="
				+ RewardTime + ", Description=" + Description + ", ReceiveTime=" + ReceiveTime + ", IntervalDay="
				+ IntervalDay + "]";
	}

}
