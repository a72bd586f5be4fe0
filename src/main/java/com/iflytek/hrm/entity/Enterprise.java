/*
 * Mutable summary of one company for listing: its ID, name, map coordinates, open-position count,
 * address, and two flags for rewards and recommendations. Getters and setters pass values straight
 * through with no checks, and toString prints all eight fields.
 */
package com.iflytek.hrm.entity;

/**
 * 企业基本信息
 * 
 *
 */
public class Enterprise {

	// 企业ID
	private int companyid;

	// 企业名称
	private String companyname;

	// 经度
	private double longitude;

	// 纬度
	private double latitude;

	// 招聘职位数目
	private int recruitcount;

	// 企业地址
	private String address;

	// 是否有内推奖
	private boolean isaward;

	// 是否有推荐
	private boolean isrecommand;

	public int getCompanyid() {
		return companyid;
	}

	public void setCompanyid(int companyid) {
		this.companyid = companyid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Neither coordinate setter checks range, so values outside ±180 longitude or ±90 latitude are
	 * stored as given.
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public int getRecruitcount() {
		return recruitcount;
	}

	public void setRecruitcount(int recruitcount) {
		this.recruitcount = recruitcount;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Because the field is named isaward, the JavaBeans boolean getter becomes isIsaward; renaming
	 * either side changes the property name that reflection-based mappers see.
	 */
	public boolean isIsaward() {
		return isaward;
	}

	public void setIsaward(boolean isaward) {
		this.isaward = isaward;
	}

	public boolean isIsrecommand() {
		return isrecommand;
	}

	public void setIsrecommand(boolean isrecommand) {
		this.isrecommand = isrecommand;
	}

	@Override
	public String toString() {
		return "Enterprise [companyid=" + companyid + ", companyname=" + companyname + ", longitude=" + longitude
				+ ", latitude=" + latitude + ", recruitcount=" + recruitcount + ", address=" + address + ", isaward="
				+ isaward + ", isrecommand=" + isrecommand + "]";
	}
}
