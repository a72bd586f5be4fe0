/*
 * Mutable pair of a display name and the text used to sort and group it. That same text also
 * serves as the header shown above its group.
 */
package com.iflytek.hrm.ui.user.findjob.locationlist;

/**
 * 城市列表的一项：城市名与排序用的拼音首字母。
 */
public class SortModel {

	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
