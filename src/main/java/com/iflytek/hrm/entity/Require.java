/*
 * Holds a job-search requirement (job name, salary band code, start-time code) and converts
 * between those int codes and their display labels. getSalary(String) and getSalaryText(int) are
 * inverse lookups over the same labels, as are getJobbegin(String) and getJobbeginText(int). An
 * unlisted label maps to the matching NOTLIMIT code, and an unknown code maps back to "不限". The
 * instance defaults are an empty name and 0 for both codes, and 0 matches none of the constants.
 */
package com.iflytek.hrm.entity;

public class Require {
	private String jobname = new String("");
	private int    salary = 0;
	private int    jobbegin = 0;
	
	
	public void setJobname(String jobname){
		this.jobname = jobname;
	}
	
	public String getJobname(){
		return this.jobname;
	}
	
	
	public void setSalary(int salary){
		this.salary = salary;
	}
	
	public int getSalary(){
		return this.salary;
	}
	
	/**
	 * Matching uses text.equals, so null text throws NullPointerException and only exact labels
	 * match. "3000-5000元" returns SALARY_3K (4), while "3000-5000元 " with a trailing space falls
	 * through to SALARY_NOTLIMIT (9).
	 */
	public static int getSalary(String text){
		int salary = SALARY_NOTLIMIT;
		if(text.equals("1000元以下")){
			salary = SALARY_0K;
		}else if(text.equals("1000-2000元")){
			salary = SALARY_1K;
		}else if(text.equals("2000-3000元")){
			salary = SALARY_2K;
		}else if(text.equals("3000-5000元")){
			salary = SALARY_3K;
		}else if(text.equals("5000-8000元")){
			salary = SALARY_5K;
		}else if(text.equals("8000-12000元")){
			salary = SALARY_8K;
		}else if(text.equals("12000-20000元")){
			salary = SALARY_12K;
		}else if(text.equals("20000元以上")){
			salary = SALARY_20K;
		}else if(text.equals("面议")){
			salary = SALARY_TODISCUSS;
		}else{
			salary = SALARY_NOTLIMIT;
		}
		
		return salary;
	}
	
	/**
	 * SALARY_NOTLIMIT and default share one branch, so the field default 0 also comes back as
	 * "不限".
	 */
	public static String getSalaryText(int salary){
		String text = null;
		switch(salary){
		case SALARY_0K:
			text = new String("1000元以下");
			break;
		case SALARY_1K:
			text = new String("1000-2000元");
			break;
		case SALARY_2K:
			text = new String("2000-3000元");
			break;
		case SALARY_3K:
			text = new String("3000-5000元");
			break;
		case SALARY_5K:
			text = new String("5000-8000元");
			break;
		case SALARY_8K:
			text = new String("8000-12000元");
			break;
		case SALARY_12K:
			text = new String("12000-20000元");
			break;
		case SALARY_20K:
			text = new String("20000元以上");
			break;
		case SALARY_TODISCUSS:
			text = new String("面议");
			break;
		case SALARY_NOTLIMIT:
		default:
			text = new String("不限");
			break;
		}
		return text;
	}

	
	public void setJobbegin(int jobbegin){
		this.jobbegin = jobbegin;
	}
	
	public int getJobbegin(){
		return this.jobbegin;
	}

	/**
	 * The same exact-match rule applies: "一个月内" gives 2, while anything else, including "不限",
	 * gives 3. Null text throws NullPointerException.
	 */
	public static int getJobbegin(String text){
		int jobbegin = JOBBEGIN_NOTLIMIT;
		if(text.equals("一周内")){
			jobbegin = JOBBEGIN_AWEEK;
		}else if(text.equals("一个月内")){
			jobbegin = JOBBEGIN_AMONTH;
		}else{
			jobbegin = JOBBEGIN_NOTLIMIT;
		}
		
		return jobbegin;
	}
	
	public static String getJobbeginText(int jobbegin){
		String text = null;
		switch(jobbegin){
		case JOBBEGIN_AWEEK:
			text = new String("一周内");
			break;
		case JOBBEGIN_AMONTH:
			text = new String("一个月内");
			break;
		case JOBBEGIN_NOTLIMIT:
		default:
			text = new String("不限");
			break;
		}
		return text;
	}

	
	/**
	 * Codes 1 to 8 rise with the salary band. NOTLIMIT (9) and TODISCUSS (10) come after them, so
	 * the values 1..8 are exactly the concrete bands.
	 */
	public final static int SALARY_NOTLIMIT = 9;
	public final static int SALARY_0K = 1;
	public final static int SALARY_1K = 2;
	public final static int SALARY_2K = 3;
	public final static int SALARY_3K = 4;
	public final static int SALARY_5K = 5;
	public final static int SALARY_8K = 6;
	public final static int SALARY_12K = 7;
	public final static int SALARY_20K = 8;
	public final static int SALARY_TODISCUSS = 10;

	
	/**
	 * NOTLIMIT is 3, after the two concrete start windows 1 and 2.
	 */
	public final static int JOBBEGIN_NOTLIMIT = 3;
	public final static int JOBBEGIN_AWEEK = 1;
	public final static int JOBBEGIN_AMONTH = 2;
}
