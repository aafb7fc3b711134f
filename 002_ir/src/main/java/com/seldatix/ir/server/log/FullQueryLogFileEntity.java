/*
 * Holds one full-query log record as mutable fields with a getter and setter each, and no checks
 * in any setter. FullQueryLogFileEntityFormatter.parse fills an instance through the setters, and
 * format reads any FullQueryLogFileEntityType through the getters.
 * FullQueryLogFileEntityFileManager also reads registered to decide when to rotate its file.
 */
package com.seldatix.ir.server.log;

public class FullQueryLogFileEntity implements FullQueryLogFileEntityType {

	/**
	 * Starts as an empty string, not null. The formatter escapes analyzedResults and keywords
	 * directly, with no null marker, so a record that never sets them still gets an empty column.
	 */
	private String analyzedResults = "";

	private String clientIp;

	private String collection;

	/**
	 * Written as a single character in its own column; parse reads it back as the first character
	 * of that column.
	 */
	private char cache = '-';

	private int errorCode;

	/**
	 * Starts as null, as userName does, and format writes a null as the marker \N, which parse
	 * turns back into null.
	 */
	private String extraData = null;

	private String keywords = "";

	private String maxGroupName;

	private int maxGroupSize;

	private int offset;

	private String profile;

	/**
	 * Epoch milliseconds, but the text format keeps whole seconds only: 10:00:00.750 comes back
	 * from parse as 10:00:00.000.
	 */
	private long registered;

	private int responseTime;

	private int resultSize;

	private int totalResultSize;

	private String userName = null;

	public String getAnalyzedResults() {
		return analyzedResults;
	}

	public char getCache() {
		return cache;
	}

	public String getClientIp() {
		return clientIp;
	}

	public String getCollection() {
		return collection;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getExtraData() {
		return extraData;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getMaxGroupName() {
		return maxGroupName;
	}

	public int getMaxGroupSize() {
		return maxGroupSize;
	}

	public int getOffset() {
		return offset;
	}

	public String getProfile() {
		return profile;
	}

	public long getRegistered() {
		return registered;
	}

	public int getResponseTime() {
		return responseTime;
	}

	public int getResultSize() {
		return resultSize;
	}

	public int getTotalResultSize() {
		return totalResultSize;
	}

	public String getUserName() {
		return userName;
	}

	public void setAnalyzedResults(String analyzedResults) {
		this.analyzedResults = analyzedResults;
	}

	public void setCache(char cache) {
		this.cache = cache;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public void setMaxGroupName(String maxGroupName) {
		this.maxGroupName = maxGroupName;
	}

	public void setMaxGroupSize(int maxGroupSize) {
		this.maxGroupSize = maxGroupSize;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public void setRegistered(long registered) {
		this.registered = registered;
	}

	public void setResponseTime(int responseTime) {
		this.responseTime = responseTime;
	}

	public void setResultSize(int resultSize) {
		this.resultSize = resultSize;
	}

	public void setTotalResultSize(int totalResultSize) {
		this.totalResultSize = totalResultSize;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
