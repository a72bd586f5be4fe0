/*
 * Holds a user's profile as plain values with getters and setters, and does no parsing or checking
 * of what it stores.
 */
package com.iflytek.hrm.entity;

/**
 * 个人信息：昵称、真实姓名、性别（SexUtil）、头像、手机、邮箱、生日（yyyy-MM-dd）
 */
public class Person {
	private String nickname;
	private String truename;
	private int sex;
	private String headphotoUrl;
	private String cellPhone;
	private String email;
	/**
	 * Kept as text and never parsed here, so nothing enforces the date format.
	 */
	private String birthday;

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getHeadphotoUrl() {
		return headphotoUrl;
	}

	public String getCellPhone() {
		return cellPhone;
	}

	/**
	 * Despite its name, this stores the value that getCellPhone returns.
	 */
	public void setPhonenumber(String cellPhone) {
		this.cellPhone = cellPhone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthday() {
		return birthday;
	}
}
