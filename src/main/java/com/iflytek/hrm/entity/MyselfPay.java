/*
 * Pay-slip data holder: a Toke string, creator name, Useradepartment, a salary date string with
 * separate year and month ints, a description, PayContent, a UserID and a double AllPay. Every
 * field is public, so it can be read or changed directly as well as through its accessor.
 */
package com.iflytek.hrm.entity;

public class MyselfPay {
	
	public String Toke;
	public String createName;
	public String Useradepartment;
	public String SalaryDate;
	public String salaryDesc;
	
	public String getSalaryDesc() {
		return salaryDesc;
	}
	public void setSalaryDesc(String salaryDesc) {
		this.salaryDesc = salaryDesc;
	}
	public String getUseradepartment() {
		return Useradepartment;
	}
	public void setUseradepartment(String useradepartment) {
		Useradepartment = useradepartment;
	}
	public String getPayContent() {
		return PayContent;
	}
	public void setPayContent(String payContent) {
		PayContent = payContent;
	}
	public String PayContent;
	public String getSalaryDate() {
		return SalaryDate;
	}
	public void setSalaryDate(String salaryDate) {
		SalaryDate = salaryDate;
	}
	/**
	 * salaryYear and salaryMonth are stored independently of SalaryDate; setting one does not
	 * update the others, so callers must keep them consistent.
	 */
	public int salaryYear;
	public int getSalaryYear() {
		return salaryYear;
	}
	public void setSalaryYear(int salaryYear) {
		this.salaryYear = salaryYear;
	}
	public int getSalaryMonth() {
		return salaryMonth;
	}
	public void setSalaryMonth(int salaryMonth) {
		this.salaryMonth = salaryMonth;
	}
	public int salaryMonth;
	public String getToke() {
		return Toke;
	}
	public void setToke(String toke) {
		Toke = toke;
	}
	public int getUserID() {
		return UserID;
	}
	public void setUserID(int userID) {
		UserID = userID;
	}
	public double getAllPay() {
		return AllPay;
	}
	public void setAllPay(double allPay) {
		AllPay = allPay;
	}
	public String getCreateName() {
		return createName;
	}
	public void setCreateName(String createName) {
		this.createName = createName;
	}
	public int UserID;
	/**
	 * AllPay is a double and reads as 0.0 when unset.
	 */
	public double AllPay;
	
}
