/*
 * Holds one interview's start and end Calendars, contact person, contact details, address and
 * description, and offers a static helper that formats a Calendar as year-month-day hour:minute
 * text.
 */
package com.iflytek.hrm.entity;

import java.util.Calendar;

public class Interview {

	private Calendar startTime;
	private Calendar endTime;

	private String contacter;
	private String contact;
	private String address;
	private String desc;

	/**
	 * Stores the caller's Calendar instance itself, so later changes to that Calendar also change
	 * this interview's start time.
	 */
	public void setStartTime(Calendar calendar) {
		startTime = calendar;
	}

	public Calendar getStartTime() {
		return startTime;
	}

	public void setEndTime(Calendar calendar) {
		endTime = calendar;
	}

	public Calendar getEndTime() {
		return endTime;
	}

	public void setContacter(String contacter) {
		this.contacter = contacter;
	}

	public String getContacter() {
		return contacter;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public String getContact() {
		return contact;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 *  static method
	 *  convert Calendar to String.
	 */
	public static String getStringTime(Calendar calendar){
		String result = "";
		
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added: a MONTH of 0 becomes 1.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		// HOUR_OF_DAY gives a 24-hour clock; hour and minute are padded to two digits, so 9 and 5
		// give 09:05, while month and day are not padded.
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		String hourStr = new String(String.valueOf(hour));
		if (hour < 10) {
			hourStr = "0" + hourStr;
		}

		int minute = calendar.get(Calendar.MINUTE);
		String minuteStr = new String(String.valueOf(minute));
		if (minute < 10) {
			minuteStr = "0" + minuteStr;
		}
		
		result = new String(String.valueOf(year) + "-" + month + "-" + day + " "
				+ hourStr + ":" + minuteStr);
		
		return result;
	}
	
}
