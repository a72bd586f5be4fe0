/*
 * Holds one complaint and the customer-service reply to it. The text fields can be written through
 * setters, but complaintId has only a getter. Its value therefore comes from deserialization, and
 * an instance built in code keeps id 0.
 */
package com.iflytek.hrm.entity;

/**
 * 投诉（提问）
 * 
 *
 */
public class Complaint {

	// 投诉编号
	private int complaintId;

	// 投诉公司名称
	private String companyName;

	// 投诉内容
	private String complaintContent;

	// 投诉时间
	private String createTime;

	// 客服回复内容
	private String processContent;

	// 回复时间
	private String processTime;

	public int getComplaintId() {
		return complaintId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getComplaintContent() {
		return complaintContent;
	}

	public void setComplaintContent(String complaintContent) {
		this.complaintContent = complaintContent;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getProcessContent() {
		return processContent;
	}

	public void setProcessContent(String processContent) {
		this.processContent = processContent;
	}

	public String getProcessTime() {
		return processTime;
	}

	public void setProcessTime(String processTime) {
		this.processTime = processTime;
	}
}
