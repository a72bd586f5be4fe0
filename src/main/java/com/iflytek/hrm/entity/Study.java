/*
 * Serializable record of one education entry, plus two-way lookups between grade codes 1..7 and
 * their Chinese labels. getGrade(String) maps a label to a code and falls back to GRADE_PRIMARY
 * for anything unlisted. getGradeText(int) maps a code back and returns null for codes outside
 * 1..7. The string fields start empty rather than null.
 */
package com.iflytek.hrm.entity;

import java.io.Serializable;

public class Study implements Serializable{
	private static final long serialVersionUID = 1L;
	private int listId = 0;
	private String schoolName = new String("");
	private int grade = 0;
	private String major = new String("");
	private String period = new String("");
	
	
	/**
	 * setId and getId read and write the field listId.
	 */
	public void setId(int listId){
		this.listId = listId;
	}
	
	public int getId(){
		return this.listId;
	}
	
	public void setSchoolName(String schoolName){
		this.schoolName = schoolName;
	}
	
	public String getSchoolName(){
		return this.schoolName;
	}
	

	public void setGrade(int grade){
		this.grade = grade;
	}
	
	public int getGrade(){
		return this.grade;
	}
	
	/**
	 * "初中以下" is not tested here, but it still yields GRADE_PRIMARY (1) through the else branch, as
	 * does any unknown label. Null text throws NullPointerException.
	 */
	public static int getGrade(String text){
		int grade = GRADE_PRIMARY;
		if(text.equals("博士")){
			grade = GRADE_DOCTOR;
		}else if(text.equals("初中")){
			grade = GRADE_JUNIOR;
		}else if(text.equals("高中/中专")){
			grade = GRADE_HIGH;
		}else if(text.equals("本科")){
			grade = GRADE_COLLEGE;
		}else if(text.equals("专科")){
			grade = GRADE_PROFESSION;
		}else if(text.equals("硕士")){
			grade = GRADE_MASTER;
		}else{
			grade = GRADE_PRIMARY;
		}
		
		return grade;
	}
	
	/**
	 * Unlike getGrade, an unknown code gives null rather than a fallback label. The grade field's
	 * default of 0 lands in that case, so callers must handle a null label.
	 */
	public static String getGradeText(int grade){
		String text = null;
		switch(grade){
		case GRADE_PRIMARY:
			text = new String("初中以下");
			break;
		case GRADE_JUNIOR:
			text = new String("初中");
			break;
		case GRADE_HIGH:
			text = new String("高中/中专");
			break;
		case GRADE_PROFESSION:
			text = new String("专科");
			break;
		case GRADE_COLLEGE:
			text = new String("本科");
			break;
		case GRADE_MASTER:
			text = new String("硕士");
			break;
		case GRADE_DOCTOR:
			text = new String("博士");
			break;
		default:
			text = null;
			break;
		}
		return text;
	}
	
	public void setMajor(String major){
		this.major = major;
	}
	
	public String getMajor(){
		return this.major;
	}
	
    public void setPeriod(String period){
    	this.period = period;
    }
	
	public String getPeriod(){
		return this.period;
	}   
	
	/**
	 * The codes rise with education level, so comparing two codes compares levels, e.g.
	 * GRADE_MASTER (6) > GRADE_COLLEGE (5).
	 */
	public final static int GRADE_PRIMARY 		= 1;//初中以下
	public final static int GRADE_JUNIOR 		= 2;//初中
	public final static int GRADE_HIGH			= 3;//高中／中专
	public final static int GRADE_PROFESSION 	= 4;//专科 
	public final static int GRADE_COLLEGE 		= 5;//本科
	public final static int GRADE_MASTER 		= 6;//硕士
	public final static int GRADE_DOCTOR 		= 7;//博士
}
