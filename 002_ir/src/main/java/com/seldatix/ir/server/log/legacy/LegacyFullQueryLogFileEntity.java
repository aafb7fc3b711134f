/*
 * A mutable holder for one parsed line of the legacy full query log, filled through its setters by
 * LegacyFullQueryLogFileEntityFormatter and read through the interface's getters. Keywords and
 * analyzed results start as empty strings, user name and extra data as null, and numeric fields as
 * zero until they are set.
 */
package com.seldatix.ir.server.log.legacy;

public class LegacyFullQueryLogFileEntity implements LegacyFullQueryLogFileEntityType {

	/**
	 * The registration moment in epoch milliseconds, as the formatter derives it from the line's
	 * first column.
	 */
	private long registered;
	/** whole collection(database) name. */
	private String collection;
	private String keywords = "";
	private String analyzedResults = "";
	private int totalResultSize;
	/**
	 * Null when the source column held NULL, in which case the formatter leaves maxGroupSize at 0.
	 */
	private String maxGroupName;
	private int maxGroupSize;
	/**
	 * Stays null when the line's user name column reads NULL.
	 */
	private String userName = null;
	private int offset;
	private String clientIp;
	private int responseTime;
	/**
	 * Null when the line has no twelfth column or that column reads NULL.
	 */
	private String extraData = null;

	public final String getAnalyzedResults() {
		return analyzedResults;
	}

	public final String getClientIp() {
		return clientIp;
	}

	public final String getCollection() {
		return collection;
	}

	public final String getExtraData() {
		return extraData;
	}

	public final String getKeywords() {
		return keywords;
	}

	public final String getMaxGroupName() {
		return maxGroupName;
	}

	public final int getMaxGroupSize() {
		return maxGroupSize;
	}

	public final int getOffset() {
		return offset;
	}

	public final long getRegistered() {
		return registered;
	}

	public final int getResponseTime() {
		return responseTime;
	}

	public final int getTotalResultSize() {
		return totalResultSize;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setAnalyzedResults(String analyzedResults) {
		this.analyzedResults = analyzedResults;
	}

	public final void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public final void setCollection(String collection) {
		this.collection = collection;
	}

	public final void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public final void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public final void setMaxGroupName(String maxGroupName) {
		this.maxGroupName = maxGroupName;
	}

	public final void setMaxGroupSize(int maxGroupSize) {
		this.maxGroupSize = maxGroupSize;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}

	public final void setRegistered(long registered) {
		this.registered = registered;
	}

	public final void setResponseTime(int responseTime) {
		this.responseTime = responseTime;
	}

	public final void setTotalResultSize(int totalResultSize) {
		this.totalResultSize = totalResultSize;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

}
