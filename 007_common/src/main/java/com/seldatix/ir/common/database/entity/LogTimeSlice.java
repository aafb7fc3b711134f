package com.seldatix.ir.common.database.entity;

import java.util.Date;

/**
 * 시간대별 집계 테이블
 */
public class LogTimeSlice {
	/**
	 * Holds one per-slice count of searches with an average response time for a collection and a
	 * date. It is built empty and filled through setters, so unset fields stay zero or null.
	 */
	private int oid;
	private int searchCount;
	private long responseAverageTime;
	private String collection;
	private Date regDate;
	
	public long getResponseAverageTime() {
		return responseAverageTime;
	}
	public void setResponseAverageTime(long responseAverageTime) {
		this.responseAverageTime = responseAverageTime;
	}
	public int getOid() {
		return oid;
	}
	public void setOid(int oid) {
		this.oid = oid;
	}
	public Date getRegDate() {
		return regDate;
	}
	public void setRegDate(Date regDate) {
		this.regDate = regDate;
	}
	public int getSearchCount() {
		return searchCount;
	}
	public void setSearchCount(int searchCount) {
		this.searchCount = searchCount;
	}
	public String getCollection() {
		return collection;
	}
	public void setCollection(String collection) {
		this.collection = collection;
	}
}
