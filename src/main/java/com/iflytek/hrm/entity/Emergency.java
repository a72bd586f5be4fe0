/*
 * Mutable, Serializable holder for one emergency contact. The string fields start as empty
 * strings, so getters return "" rather than null until a setter stores something else. listId
 * starts at 0 and is reached through setId and getId.
 */
package com.iflytek.hrm.entity;

import java.io.Serializable;

/**
 * 一位紧急联络人：姓名、关系、电话、地址。
 */
public class Emergency implements Serializable{
	private static final long serialVersionUID = 1L;
	private int listId = 0;
	private String name = new String("");
	private String relationship = new String("");
	private String phone = new String("");
	private String address = new String("");
	
	public void setId(int listId){
		this.listId = listId;
	}
	
	public int getId(){
		return this.listId;
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setRelationship(String relationship){
		this.relationship = relationship;
	}
	
	public String getRelationship(){
		return this.relationship;
	}
	
	public void setPhone(String phone){
		this.phone = phone;
	}
	
	public String getPhone(){
		return this.phone;
	}
	
	public void setAddress(String address){
		this.address = address;
	}
	
	public String getAddress(){
		return this.address;
	}
}
