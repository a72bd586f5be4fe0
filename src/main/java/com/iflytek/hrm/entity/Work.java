/*
 * Mutable, Serializable holder for one work-history entry. All text fields start as empty strings
 * and listId starts at 0. oldSalary and period are free text, so the period is never parsed or
 * checked here and is shown exactly as stored.
 */
package com.iflytek.hrm.entity;

import java.io.Serializable;

/**
 * 一条工作经历。period 形如 "2010-9~2014-7"。
 */
public class Work implements Serializable{
	private static final long serialVersionUID = 1L;
	private int listId = 0;
	private String companyName = new String("");
	private String position = new String("");
	private String oldSalary = new String("");
	private String period = new String("");
	
	public void setId(int listId){
		this.listId = listId;
	}
	
	public int getId(){
		return this.listId;
	}
	
	public void setCompanyName(String companyName){
		this.companyName = companyName;
	}
	
	public String getCompanyName(){
		return this.companyName;
	}
	
	public void setPosition(String position){
		this.position = position;
	}
	
	public String getPosition(){
		return this.position;
	}
	
	public void setOldSalary(String oldSalary){
		this.oldSalary = oldSalary;
	}
	
	public String getOldSalary(){
		return this.oldSalary;
	}
	
	public void setPeriod(String period){
		this.period = period;
	}
	
	public String getPeriod(){
		return this.period;
	}
}
