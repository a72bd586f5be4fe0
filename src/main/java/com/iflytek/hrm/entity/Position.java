/*
 * Serializable description of one job posting as listed to users: IDs for the position, its
 * history-browsing record and the hiring company, plus name, headcount, salary range, publish
 * time, work place, city, company name, benefits and award, recommend and applied flags. Values
 * pass through accessors unchanged with no validation, and toString reports every field, with
 * historyPositionId placed last.
 */
package com.iflytek.hrm.entity;

import java.io.Serializable;

/**
 * 岗位列表
 * 
 *
 */
public class Position implements Serializable {

	/**
	 * Fixed serialVersionUID so serialized Position objects, including those held in
	 * EnterpriseDetail's positionList, keep deserializing after compatible edits; changing it
	 * breaks reading earlier streams.
	 */
	private static final long serialVersionUID = 7455057019344241171L;

	// 岗位ID
	private int positionId;

	// 岗位浏览时记录的ID
	private int historyPositionId;

	// 招聘公司ID
	private int coId;

	// 岗位名称
	private String positionName;

	// 招聘人数
	private int recruitSum;

	// 薪资范围
	private String salaryScope;

	// 岗位发布时间
	private String publishTime;

	// 工作地址
	private String workPlace;

	// 城市简称
	private String cityAddress;

	// 招聘公司名称
	private String companyName;

	// 福利
	private String benefit;

	// 是否有奖励
	private boolean award;

	// 是否被推荐
	private boolean recommend;

	// 是否已申请
	private boolean applied;

	/**
	 * historyPositionId and positionId are both int and identify different records; this bean does
	 * not check that they relate.
	 */
	public int getHistoryPositionId() {
		return historyPositionId;
	}

	public void setHistoryPositionId(int historyPositionId) {
		this.historyPositionId = historyPositionId;
	}

	public int getPositionId() {
		return positionId;
	}

	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}

	public int getCoId() {
		return coId;
	}

	public void setCoId(int coId) {
		this.coId = coId;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public int getRecruitSum() {
		return recruitSum;
	}

	public void setRecruitSum(int recruitSum) {
		this.recruitSum = recruitSum;
	}

	/**
	 * salaryScope is kept as one text range rather than numeric bounds, so filtering by salary
	 * needs parsing outside this class.
	 */
	public String getSalaryScope() {
		return salaryScope;
	}

	public void setSalaryScope(String salaryScope) {
		this.salaryScope = salaryScope;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getWorkPlace() {
		return workPlace;
	}

	public void setWorkPlace(String workPlace) {
		this.workPlace = workPlace;
	}

	public String getCityAddress() {
		return cityAddress;
	}

	public void setCityAddress(String cityAddress) {
		this.cityAddress = cityAddress;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getBenefit() {
		return benefit;
	}

	public void setBenefit(String benefit) {
		this.benefit = benefit;
	}

	public boolean isAward() {
		return award;
	}

	public void setAward(boolean award) {
		this.award = award;
	}

	public boolean isRecommend() {
		return recommend;
	}

	public void setRecommend(boolean recommend) {
		this.recommend = recommend;
	}

	/**
	 * applied, award and recommend all default to false until set.
	 */
	public boolean isApplied() {
		return applied;
	}

	public void setApplied(boolean applied) {
		this.applied = applied;
	}

	@Override
	public String toString() {
		// Field order here differs from declaration order, so anything reading this output should
		// not rely on declaration order.
		return "Position [positionId=" + positionId + ", coId=" + coId + ", positionName=" + positionName
				+ ", recruitSum=" + recruitSum + ", salaryScope=" + salaryScope + ", publishTime=" + publishTime
				+ ", workPlace=" + workPlace + ", cityAddress=" + cityAddress + ", companyName=" + companyName
				+ ", benefit=" + benefit + ", award=" + award + ", recommend=" + recommend + ", applied=" + applied
				+ ", historyPositionId=" + historyPositionId + "]";
	}
}
