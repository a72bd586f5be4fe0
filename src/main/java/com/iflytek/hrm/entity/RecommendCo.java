/*
 * Read-only card data for one recommended company. Because the image string may be a URL or an
 * icon name, display code must tell the two apart before loading it. reward stays false when the
 * key is absent.
 */
package com.iflytek.hrm.entity;

/**
 * 首页推荐企业。由Gson按字段名从服务器的推荐企业列表填入。
 */
public class RecommendCo {

	// 企业ID
	private int companyID;

	// 企业名称
	private String companyName;

	// 企业图片：网址，或图标名（对应 drawable tagz_图标名）
	private String companyImage;

	// 招聘人数
	private int recruitSum;

	// 企业地址
	private String location;

	// 是否有内推奖
	private boolean reward;

	public int getCompanyID() {
		return companyID;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyImage() {
		return companyImage;
	}

	public int getRecruitSum() {
		return recruitSum;
	}

	public String getLocation() {
		return location;
	}

	public boolean isReward() {
		return reward;
	}
}
