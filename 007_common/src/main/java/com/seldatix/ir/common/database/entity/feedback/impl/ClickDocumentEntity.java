package com.seldatix.ir.common.database.entity.feedback.impl;

import com.seldatix.ir.common.database.entity.feedback.FeedbackEntity;
import com.seldatix.ir.util.common.DateUtil;

import java.util.Date;

/**
 * Click counts for one collection and profile, kept per rank slot 0..9 together with their running
 * total.
 */
public class ClickDocumentEntity {

    private String collectionID;
    private String profileID;
    private int[] counts;				// ClickDocument Count By Rank
    private int countSum;				// ClickDocument Count Sum
    private long regDate;
    
    public ClickDocumentEntity( FeedbackEntity[] entity ) {
    	
    	// This check runs only when assertions are enabled; without them, an array of any length
    	// is read, and slots with no entry stay zero.
    	assert entity.length == 10; // Ranking Max Count
    	
    	this.countSum = 0;
    	
    	// Collection, profile and regDate come from the first element only, so an empty array
    	// throws here.
    	this.collectionID = entity[0].getCollectionID();
    	this.profileID = entity[0].getProfileID();
    	this.counts = new int[10]; // Ranking Max Count
    	this.regDate = entity[0].getRegDate();
    	
    	for ( int i = 0; i < entity.length; i++ ) {
    		
    		// intParams[0] is the rank slot and must be 0..9. A repeated slot overwrites the
    		// earlier count, but both counts still go into countSum.
    		this.counts[entity[i].getIntParams()[0]] = entity[i].getIntParams()[1];
	        this.countSum += entity[i].getIntParams()[1];
    	}
    }
    
    public ClickDocumentEntity(String collectionID, String profileID, int[] counts,
			int countSum, long regDate) {

    	this.collectionID = collectionID;
		this.profileID = profileID;
		// The array is stored as given, so merge also changes the caller's array.
		this.counts = counts;
		this.countSum = countSum;
		this.regDate = regDate;
	}

	/**
     * 
     * ClickDocumentEntity를 Merge 시킨다.
     * 
     * @param entity
     * 
     */
    public void merge(ClickDocumentEntity entity) {
    	
	// Adds slot by slot over this.counts' length, e.g. [1,2] + [3,4] gives [4,6]. The other
	// entity's ids and regDate are neither compared nor taken.
	int[] addCounts = entity.getCounts();
	
    	for ( int i = 0; i < this.counts.length; i++ ) {
    		
    		counts[i] += addCounts[i];
    	}
    	
    	this.countSum += entity.getCountSum();
    }
    
    /**
     * 
     * 객체의 상태값을 문자열로 변환하여 반환한다.
     * 
     * @return String 객체의 상태값 문자열
     * 
     */
    public String toString() {
    	
    	StringBuffer buf = new StringBuffer();
    	buf.append(new StringBuffer("[CollectionID=").append(this.collectionID).toString());
        buf.append(new StringBuffer("][ProfileID=").append(this.profileID).toString());
        buf.append(new StringBuffer("][regDate=").append(new Date(this.regDate)).toString());
        for(int i=0; i<this.counts.length; i++) {
        	buf.append(new StringBuffer("][").append(this.counts[i]).toString());
        }
        buf.append(new StringBuffer("][CountSum=").append(this.countSum).append("]").toString());
        
        return buf.toString();
    }

    /**
     * 컬렉션아이디를 반환한다.
     * 
     * @return String 컬렉션아이디
     * 
     */
	public String getCollectionID() {
		return collectionID;
	}
	
	/**
     * 컬렉션아이디를 setter
     * 
     * @param collectionID 컬렉션아이디
     * 
     */
	public void setCollectionID(String collectionID) {
		this.collectionID = collectionID;
	}
	
	/**
     * 프로파일아이디를 반환한다.
     * 
     * @return String 프로파일아이디
     * 
     */
	public String getProfileID() {
		return profileID;
	}
	
	/**
     * 프로파일아이디를 setter
     * 
     * @param profileID 프로파일아이디
     * 
     */
	public void setProfileID(String profileID) {
		this.profileID = profileID;
	}
	
	/**
     * 클릭 랭킹 카운트 배열을 반환한다.
     * 
     * @return int[] 클릭 랭킹 카운트 배열
     * 
     */
	public int[] getCounts() {
		return counts;
	}
	
	/**
     * 클릭 카운트들의 합계를 반환한다.
     * 
     * @return int 클릭 카운트들의 합계
     * 
     */
	public int getCountSum() {
		return countSum;
	}
	
	/**
     * 등록시간을 반환한다.
     * 
     * @return long 등록시간
     * 
     */
	public long getRegDate() {
		return regDate;
	}

	/**
     * 등록시간을 setter
     * 
     * @param regDate 등록시간
     * 
     */
	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}
	
	/**
	 * 등록시간을 Day 단위로 Truncate 한다.
	 */
	public void trimDownRegDate() {
		this.regDate = DateUtil.getDayStart(this.regDate);
	}
}
