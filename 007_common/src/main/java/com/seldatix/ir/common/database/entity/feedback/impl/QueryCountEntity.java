/*
 * Keeps a query count for one collection and profile along with a registration time in
 * milliseconds. It is built from a FeedbackEntity, taking the count from the first int parameter,
 * or from explicit values, and merge accumulates further counts into the same instance; the layout
 * mirrors ClickNavigationEntity with queryCount in place of clickCount.
 */
package com.seldatix.ir.common.database.entity.feedback.impl;

import com.seldatix.ir.common.database.entity.feedback.FeedbackEntity;
import com.seldatix.ir.util.common.DateUtil;

import java.util.Date;

public class QueryCountEntity {

    private String collectionID;
    private String profileID;
    private int queryCount;				
    private long regDate;
    
    public QueryCountEntity( FeedbackEntity entity ) {
    	
    	this.collectionID = entity.getCollectionID();
    	this.profileID = entity.getProfileID();
    	// Reads index 0 only; a FeedbackEntity without int parameters fails here with
    	// ArrayIndexOutOfBoundsException.
    	this.queryCount = entity.getIntParams()[0]; 
    	this.regDate = entity.getRegDate();
    }
    
    public QueryCountEntity(String collectionID, String profileID, int queryCount, long regDate) {

    	this.collectionID = collectionID;
		this.profileID = profileID;
		this.queryCount = queryCount;
		this.regDate = regDate;
	}

    /**
     * 
     * QueryCountEntity를 Merge 시킨다.
     * 
     * @param entity
     * 
     */
    public void merge(QueryCountEntity entity) {
    	
    	// Adds the other count, e.g. 3 merged with 4 gives 7; the identifiers and regDate of the
    	// merged-in entity are not consulted.
    	this.queryCount += entity.getQueryCount();
    }

	public String getCollectionID() {
		return collectionID;
	}

	public void setCollectionID(String collectionID) {
		this.collectionID = collectionID;
	}

	public String getProfileID() {
		return profileID;
	}

	public void setProfileID(String profileID) {
		this.profileID = profileID;
	}

	public int getQueryCount() {
		return queryCount;
	}

	public long getRegDate() {
		return regDate;
	}

	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}
	
	/**
	 * 등록시간을 Day 단위로 Truncate 한다.
	 */
	public void trimDownRegDate() {
		this.regDate = DateUtil.getDayStart(this.regDate);
	}
	
	public String toString() {
		
    	StringBuffer buf = new StringBuffer();
    	buf.append(new StringBuffer("[CollectionID=").append(this.getCollectionID()).toString());
        buf.append(new StringBuffer("][ProfileID=").append(this.getProfileID()).toString());
        buf.append(new StringBuffer("][regDate=").append(new Date(this.getRegDate())).toString());
        // Produces text of the form [CollectionID=c][ProfileID=p][regDate=...][queryCount=7].
        buf.append(new StringBuffer("][queryCount=").append(this.getQueryCount()).append("]").toString());
        
        return buf.toString();
	}
}
