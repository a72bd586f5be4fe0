/*
 * Read-only id-and-name pair for one job category. categoryID is text, not a number.
 */
package com.iflytek.hrm.entity;

/**
 * 职位类别一项：类别编号与名称。由Gson按字段名 categoryID、name 填入。
 */
public class PositionEntity {
	private String categoryID;
	private String name;

	public String getCategoryID() {
		return categoryID;
	}

	public String getName() {
		return name;
	}
}
