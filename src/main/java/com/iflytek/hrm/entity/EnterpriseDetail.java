/*
 * Serializable aggregate of everything shown for one company: scalar profile fields plus lists of
 * images, open positions and addresses and a single customer-service record. Setters store the
 * given list and object references directly, so the bean shares them with the caller, and getters
 * hand the same references back. Serializing an instance walks every nested list and object, and
 * toString likewise expands each of them through their own toString.
 */
package com.iflytek.hrm.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 企业详细信息
 * 
 *
 */
public class EnterpriseDetail implements Serializable {

	/**
	 * Fixed serialVersionUID; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 2252318441994263612L;

	// 企业ID
	private int companyID;

	// 企业名称
	private String companyName;

	// 企业星级
	private int star;

	// 企业规模
	private String scale;

	// 联系地址
	private String location;

	// 联系人
	private String contactPeople;

	// 联系电话
	private String contactPhone;

	// 详细信息
	private String information;

	// 是否有奖励
	private boolean award;

	// 企业是否是已认证企业
	private int isLicence;

	// 企业是否被冻结
	private int isFrozen;

	// 企业图像
	private List<EnterpriseImage> imageList;

	// 企业招聘岗位
	private List<Position> positionList;

	// 企业地址
	private List<EnterpriseAddress> addressList;

	// 专属客服信息
	private CustomServerInformation csInfo;

	public int getCompanyID() {
		return companyID;
	}

	public void setCompanyID(int companyID) {
		this.companyID = companyID;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public boolean isAward() {
		return award;
	}

	public void setAward(boolean award) {
		this.award = award;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getContactPeople() {
		return contactPeople;
	}

	public void setContactPeople(String contactPeople) {
		this.contactPeople = contactPeople;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	/**
	 * isLicence and isFrozen are int flags rather than booleans; this bean places no limit on
	 * their values, so any int round-trips unchanged.
	 */
	public int getIsLicence() {
		return isLicence;
	}

	public void setIsLicence(int isLicence) {
		this.isLicence = isLicence;
	}

	/**
	 * Returns the stored list itself, or null if never set; edits through it change this bean's
	 * contents.
	 */
	public List<EnterpriseImage> getImageList() {
		return imageList;
	}

	/**
	 * The passed list is kept as a live reference; for serialization to succeed the list and each
	 * element must be serializable, otherwise NotSerializableException is thrown.
	 */
	public void setImageList(List<EnterpriseImage> imageList) {
		this.imageList = imageList;
	}

	public List<Position> getPositionList() {
		return positionList;
	}

	public void setPositionList(List<Position> positionList) {
		this.positionList = positionList;
	}

	public List<EnterpriseAddress> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<EnterpriseAddress> addressList) {
		this.addressList = addressList;
	}

	public CustomServerInformation getCsInfo() {
		return csInfo;
	}

	public int getIsFrozen() {
		return isFrozen;
	}

	public void setIsFrozen(int isFrozen) {
		this.isFrozen = isFrozen;
	}

	/**
	 * csInfo may stay null; toString then prints csInfo=null, and serialization writes null
	 * without error.
	 */
	public void setCsInfo(CustomServerInformation csInfo) {
		this.csInfo = csInfo;
	}

	@Override
	public String toString() {
		return "EnterpriseDetail [companyID=" + companyID + ", companyName=" + companyName + ", star=" + star
				+ ", scale=" + scale + ", location=" + location + ", contactPeople=" + contactPeople + ", contactPhone="
				+ contactPhone + ", information=" + information + ", award=" + award + ", isLicence=" + isLicence
				+ ", isFrozen=" + isFrozen + ", imageList=" + imageList + ", positionList=" + positionList
				+ ", addressList=" + addressList + ", csInfo=" + csInfo + "]";
	}
}
