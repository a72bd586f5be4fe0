/*
 * Plain bean for one shortcut entry: an int id, a condition name, an image reference and an int
 * type, with getters, setters and a toString that lists all four. Nothing is validated; the string
 * fields start null and the ints start 0.
 */
package com.iflytek.hrm.entity;

public class ShortcutButton {
    private int ObjectId;
    private String ConditionName;
    private String ConditionImage;
    private int ConditionType;
	public int getObjectId() {
		return ObjectId;
	}
	public void setObjectId(int objectId) {
		ObjectId = objectId;
	}
	public String getConditionName() {
		return ConditionName;
	}
	public void setConditionName(String conditionName) {
		ConditionName = conditionName;
	}
	public String getConditionImage() {
		return ConditionImage;
	}
	public void setConditionImage(String conditionImage) {
		ConditionImage = conditionImage;
	}
	public int getConditionType() {
		return ConditionType;
	}
	public void setConditionType(int conditionType) {
		ConditionType = conditionType;
	}
	
	@Override
	public String toString() {
		return "ShortcutButton [ObjectId=" + ObjectId + ", ConditionName="
				+ ConditionName + ", ConditionImage=" + ConditionImage
				+ ", ConditionType=" + ConditionType + "]";
	}
	
}
