package com.seldatix.ir.common.database.entity;

import java.util.Date;

/**
 * 로그 테이블.
 */
public class LogFull {
	/**
	 * Holds one log row with a plain field, a getter and a setter for each value. The instance is
	 * built empty and filled through the setters, so any field not set stays null or zero.
	 */
	private String keywords;
	private String collection;
	private int resultSize;
	private String userName;
	private String extDate;
	private int responseTime;
	private Date regDate;
	
	public String getCollection() {
		return collection;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
	public String getExtDate() {
		return extDate;
	}
	public void setExtDate(String extDate) {
		this.extDate = extDate;
	}
	public String getKeywords() {
		return keywords;
	}
	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}
	public Date getRegDate() {
		return regDate;
	}
	public void setRegDate(Date regDate) {
		this.regDate = regDate;
	}
	/**
	 * The int field widens to long on return, while the setter takes an int, so values above the
	 * int range cannot be stored.
	 */
	public long getResponseTime() {
		return responseTime;
	}
	public void setResponseTime(int responseTime) {
		this.responseTime = responseTime;
	}
	public int getResultSize() {
		return resultSize;
	}
	public void setResultSize(int resultSize) {
		this.resultSize = resultSize;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
