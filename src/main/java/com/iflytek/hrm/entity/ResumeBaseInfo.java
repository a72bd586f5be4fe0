/*
 * Mutable form model for a resume's basic section, with one getter and one setter per field. Every
 * text field starts as an empty string, so a fresh instance returns "" rather than null from each
 * string getter; height and weight start at 0. Setters store whatever they receive, including
 * null, with no check on format or range.
 */
package com.iflytek.hrm.entity;

/**
 * 简历基本信息。身高、体重为0表示未填写。
 */
public class ResumeBaseInfo {
	private String name = new String("");	//姓名
	private String sex = new String("");	//性别
	private String phone = new String("");	//电话
	private String email = new String("");	//邮箱
	private String ID = new String("");	//身份证号
	private String nation = new String("");	//民族
	private String marry = new String("");	//婚姻状况
	private String face = new String("");	//政治面貌
	private String IDadd = new String("");	//户籍地址
	private String address = new String("");	//现居住地
	private String QQ = new String("");	//QQ
	private String WX = new String("");	//微信
	private int height = 0;	//身高
	private int weight = 0;	//体重
	
	public void setName(String name){
		this.name = name;
	}
	
	public String getName(){
		return this.name;
	}
	
	public void setSex(String sex){
		this.sex = sex;
	}
	
	public String getSex(){
		return this.sex;
	}
	
	public void setPhone(String phone){
		this.phone = phone;
	}
	
	public String getPhone(){
		return this.phone;
	}
	
	public void setEmail(String email){
		this.email = email;
	}
	
	public String getEmail(){
		return this.email;
	}
	
	/**
	 * The identity number is kept as text, so leading zeros and any non-digit characters survive
	 * unchanged.
	 */
	public void setID(String ID){
		this.ID = ID;
	}
	
	public String getID(){
		return this.ID;
	}
	
	public void setNation(String nation){
		this.nation = nation;
	}
	
	public String getNation(){
		return this.nation;
	}
	
	public void setMarry(String marry){
		this.marry = marry;
	}
	
	public String getMarry(){
		return this.marry;
	}
	
	public void setFace(String face){
		this.face = face;
	}
	
	public String getFace(){
		return this.face;
	}
	
	public void setIDadd(String IDadd){
		this.IDadd = IDadd;
	}
	
	public String getIDadd(){
		return this.IDadd;
	}
	
	public void setAddress(String address){
		this.address = address;
	}
	
	public String getAddress(){
		return this.address;
	}
	
	public void setQQ(String QQ){
		this.QQ = QQ;
	}
	
	public String getQQ(){
		return this.QQ;
	}
	
	public void setWX(String WX){
		this.WX = WX;
	}
	
	public String getWX(){
		return this.WX;
	}
	
	/**
	 * There is no range check: negative or implausible heights are stored as given, and only 0
	 * carries a meaning.
	 */
	public void setHeight(int height){
		this.height = height;
	}
	
	public int getHeight(){
		return this.height;
	}
	
	public void setWeight(int weight){
		this.weight = weight;
	}
	
	public int getWeight(){
		return this.weight;
	}
}
