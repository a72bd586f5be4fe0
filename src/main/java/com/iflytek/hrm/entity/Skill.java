/*
 * Mutable, Serializable holder for one skill entry. title and description start as empty strings,
 * so getters never return null unless a setter stored null. listId starts at 0 and is reached
 * through setId and getId.
 */
package com.iflytek.hrm.entity;

import java.io.Serializable;

/**
 * 一项技能证书：名称与描述。
 */
public class Skill implements Serializable{
	private static final long serialVersionUID = 1L;
	private int listId = 0;
	private String title = new String("");
	private String description = new String("");
	
	public void setId(int listId){
		this.listId = listId;
	}
	
	public int getId(){
		return this.listId;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public void setDescription(String description){
		this.description = description;
	}
	
	public String getDescription(){
		return this.description;
	}
}
