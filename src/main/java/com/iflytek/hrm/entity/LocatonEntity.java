/*
 * Read-only code-and-name pair for one region, with no setters.
 */
package com.iflytek.hrm.entity;

/**
 * 省、市或区县一项：编码与名称。由Gson按字段名 code、name 填入。
 */
public class LocatonEntity {
	private String code;
	private String name;

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
