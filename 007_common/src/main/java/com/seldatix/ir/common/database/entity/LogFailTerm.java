package com.seldatix.ir.common.database.entity;

import java.util.Date;

/**
 * Holds one failed search term with its count, its collection and its registration date. All four
 * values are set once in the constructor and only getters follow, so an instance cannot change
 * after it is built.
 */
public class LogFailTerm {
	private String failSearchTerm;
	private int failSearchCount;
	private String collectionID;
	private Date regDate;
	
	public LogFailTerm(String failSearchTerm, int failSearchCount, String collectionID,
			Date regDate) {
		super();
		this.failSearchTerm = failSearchTerm;
		this.failSearchCount = failSearchCount;
		this.collectionID = collectionID;
		this.regDate = regDate;
	}



	public String getCollectionID() {
		return collectionID;
	}

	public int getFailSearchCount() {
		return failSearchCount;
	}

	public String getFailSearchTerm() {
		return failSearchTerm;
	}

	public Date getRegDate() {
		return regDate;
	}
}
