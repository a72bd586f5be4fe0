/*
 * Mutable bean holding one job posting's details as plain fields with getters and setters, plus a
 * toString for logging. It does no validation or conversion: strings such as publishTime and
 * salaryScope are stored exactly as given. Until they are set, the int fields read 0, the two
 * flags read false and the strings read null.
 */
package com.iflytek.hrm.entity;

public class PositionDetail {
	
	/**
	 * salaryDesc is kept apart from salaryScope and is the one field left out of toString below,
	 * so it never shows up in logged output.
	 */
	private String salaryDesc;
    private int positionId;
    private String positionName;
    private String publishTime;
    private String salaryScope;          //招聘薪水
    private String coName;
    private String workPlace;
    /**
     * Plain int with no range check; it stays 0 until setRecruitSum is called.
     */
    private int recruitSum;              //招聘人数
    private String benefit;              //职位福利要求
    private String positionDescription;
	private String contacts;             //联系人
    private String phone;
    /**
     * isAward and isApplied are exposed as isAward()/setAward() and isApplied()/setApplied(), the
     * bean naming for boolean properties; both start false.
     */
    private boolean isAward;
    private boolean isApplied;
    private String cityAddress;
    
    public String getSalaryDesc() {
		return salaryDesc;
	}
	public void setSalaryDesc(String salaryDesc) {
		this.salaryDesc = salaryDesc;
	}
	public int getPositionId() {
		return positionId;
	}
	public void setPositionId(int positionId) {
		this.positionId = positionId;
	}
	public String getPositionName() {
		return positionName;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}
	
	public String getPublishTime() {
        return publishTime;
    }
    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }
	public String getSalaryScope() {
		return salaryScope;
	}
	public void setSalaryScope(String salaryScope) {
		this.salaryScope = salaryScope;
	}
	public String getCoName() {
		return coName;
	}
	public void setCoName(String coName) {
		this.coName = coName;
	}
	public int getRecruitSum() {
		return recruitSum;
	}
	public void setRecruitSum(int recruitSum) {
		this.recruitSum = recruitSum;
	}
	public String getBenefit() {
		return benefit;
	}
	public void setBenefit(String benefit) {
		this.benefit = benefit;
	}
	public String getPositionDescription() {
		return positionDescription;
	}
	public void setPositionDescription(String positionDescription) {
		this.positionDescription = positionDescription;
	}
	public String getContacts() {
		return contacts;
	}
	public void setContacts(String contacts) {
		this.contacts = contacts;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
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
	 public boolean isAward() {
	        return isAward;
	    }
	    public void setAward(boolean isAward) {
	        this.isAward = isAward;
	    }
	public boolean isApplied() {
		return isApplied;
	}
	public void setApplied(boolean isApplied) {
		this.isApplied = isApplied;
	}
	
	/**
	 * Fields print in declaration order except salaryDesc, which is omitted; null strings print as
	 * "null", e.g. an unset phone gives ", phone=null".
	 */
	@Override
	public String toString() {
		return "PositionDetail [positionId=" + positionId + ", positionName="
				+ positionName + ", publishTime=" + publishTime + ", salaryScope="
				+ salaryScope + ", coName=" + coName + ", workPlace="
				+ workPlace + ", recruitSum=" + recruitSum + ", benefit="
				+ benefit + ", positionDescription=" + positionDescription
				+ ", contacts=" + contacts + ", phone=" + phone + ", isAward="
				+ isAward + ", isApplied=" + isApplied + ", cityAddress="
				+ cityAddress + "]";
	}
	
	
 
}
