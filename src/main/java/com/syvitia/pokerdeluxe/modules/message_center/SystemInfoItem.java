/*
 * A dated system message that formats its date as month/day/year.
 */
package com.syvitia.pokerdeluxe.modules.message_center;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SystemInfoItem{
	
	private Date date;
	private String strMessage;
	
	/**
	 * One formatter per item, using the default locale. SimpleDateFormat is not thread-safe, so
	 * one item should not be formatted on several threads at once.
	 */
	private SimpleDateFormat dateFormat2 = new SimpleDateFormat("MM/dd/yyyy");

	public SystemInfoItem(Date date, String strMessage) {
		setDate(date);
		setStrMessage(strMessage);
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getStrMessage() {
		return strMessage;
	}

	public void setStrMessage(String strMessage) {
		this.strMessage = strMessage;
	}
	
	public String getDateString(){
		// A null date yields an empty string instead of an exception.
		if(date == null){
			return "";
		}
		return dateFormat2.format(date);
	}
}
