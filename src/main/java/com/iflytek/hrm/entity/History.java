/*
 * Mutable record of a position as it appears in a user's history list: the same fields as Position
 * plus applyDate, a free-text delivery time. Unlike Position it is not Serializable, and the two
 * types share no supertype, so moving data between them means copying each field. Accessors store
 * and return values unchanged and toString lists all fifteen fields.
 */
package com.iflytek.hrm.entity;

/**
 * 历史岗位数据
 * 
 *
 */
public class History {

	// 职位ID
	private int positionId;

	// 职位历史浏览ID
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

	// 投递时间
	private String applyDate;

	/**
	 * Keep the two IDs apart: historyPositionId identifies the history-browsing record while
	 * positionId identifies the position, and swapping them in a setter call compiles without
	 * complaint since both are int.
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

	/**
	 * recruitSum is an int count with no lower bound enforced here.
	 */
	public int getRecruitSum() {
		return recruitSum;
	}

	public void setRecruitSum(int recruitSum) {
		this.recruitSum = recruitSum;
	}

	public String getSalaryScope() {
		return salaryScope;
	}

	public void setSalaryScope(String salaryScope) {
		this.salaryScope = salaryScope;
	}

	/**
	 * publishTime and applyDate are plain strings; no date parsing is done here, so any comparison
	 * of them is by text unless the caller parses them.
	 */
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
	 * applied defaults to false, as do award and recommend, until a setter is called.
	 */
	public boolean isApplied() {
		return applied;
	}

	public void setApplied(boolean applied) {
		this.applied = applied;
	}

	public String getApplyDate() {
		return applyDate;
	}

	public void setApplyDate(String applyDate) {
		this.applyDate = applyDate;
	}

	@Override
	public String toString() {
		// Boolean flags print as true or false and unset strings as null.
		return "History [positionId=" + positionId + ", historyPositionId=" + historyPositionId + ", coId=" + coId
				+ ", positionName=" + positionName + ", recruitSum=" + recruitSum + ", salaryScope=" + salaryScope
				+ ", publishTime=" + publishTime + ", workPlace=" + workPlace + ", cityAddress=" + cityAddress
				+ ", companyName=" + companyName + ", benefit=" + benefit + ", award=" + award + ", recommend="
				+ recommend + ", applied=" + applied + ", applyDate=" + applyDate + "]";
	}
}
