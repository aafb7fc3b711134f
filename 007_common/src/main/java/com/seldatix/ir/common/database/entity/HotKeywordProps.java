/*
 * Settings record for one category: a count, a term and a period in milliseconds, a start date, a
 * char flag, and created/updated timestamps. Every setter sets updated to the current time, while
 * the constructors set created and updated directly. Category cannot change after construction.
 */
package com.seldatix.ir.common.database.entity;

public class HotKeywordProps {
	
	private String category;
	private int count;
	private long term;
	private long startDate;
	private long period;
	private char useYN;
	private long created;
	private long updated;

	public HotKeywordProps(String category) {
		this.category = category;
		this.count = 0;
		// Defaults: term is 86,400,000 ms (24 hours), so startDate falls one day after
		// construction, and period is 3,600,000 ms (one hour).
		this.term = 24*60*60*1000;
		this.startDate = System.currentTimeMillis() + this.term;
		this.period = 60*60*1000;
		this.useYN = 'Y';
		this.created = System.currentTimeMillis();
		this.updated = this.created;
	}
	
	/**
	 * Restores every field as given, including both timestamps, without reading the clock.
	 */
	public HotKeywordProps(String category, int count, long term,
			long startDate, long period, char useYN, long created, long updated) {
		this.category = category;
		this.count = count;
		this.term = term;
		this.startDate = startDate;
		this.period = period;
		this.useYN = useYN;
		this.created = created;
		this.updated = updated;
	}

	/**
	 * Takes the settings but sets created and updated from one read of the clock, so the two are
	 * equal.
	 */
	public HotKeywordProps(String category, int count, long term,
			long startDate, long period, char useYN) {
		long now = System.currentTimeMillis();
		this.category = category;
		this.count = count;
		this.term = term;
		this.startDate = startDate;
		this.period = period;
		this.useYN = useYN;
		this.created = now;
		this.updated = now;
	}
	
	public String getCategory() {
		return category;
	}
	public int getCount() {
		return count;
	}
	public long getCreated() {
		return created;
	}
	
	public long getPeriod() {
		return period;
	}
	
	public char getUseYN() {
		return useYN;
	}
	public long getStartDate() {
		return startDate;
	}
	
	public long getTerm() {
		return term;
	}
	public long getUpdated() {
		return updated;
	}

	public void setCount(int count) {
		this.count = count;
		this.setUpdated();
	}
	
	public void setPeriod(long period) {
		this.period = period;
		this.setUpdated();
	}
	
	public void setUseYN(char useYN) {
		this.useYN = useYN;
		this.setUpdated();
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
		this.setUpdated();
	}
	
	public void setTerm(long term) {
		this.term = term;
		this.setUpdated();
	}

	/**
	 * Public, so a caller can mark a change without altering any field.
	 */
	public void setUpdated() {
		this.updated = System.currentTimeMillis();
	}
}
