/*
 * Holds one click-feedback record: how often a document was clicked for a keyword within a
 * collection and profile, plus extra grouping info and a registration time. The static create
 * methods build these records from database rows given as RdbmsColumnValue arrays. They choose by
 * row width between a full seven-column row and a two-column grouped row of keyword and click
 * count. The list variant maps every row into an array of the same size. toString prints every
 * field except the registration time.
 */
package com.seldatix.ir.common.database.entity.feedback;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.List;

public class ClickDocumentRankingEntity
{
	private String collectionId;
	
	private String profileId;
	
	private String keyword;
	
	private String extInfo;
	
	private String documentId;
	
	private int clickCnt;
	
	/**
	 * Registration time in milliseconds since the epoch, taken from the date column; grouped rows
	 * set it to 0.
	 */
	private long registered;

	/**
	 * Constructor
	 */
	public ClickDocumentRankingEntity()
	{
	}

	
	
	public ClickDocumentRankingEntity(String collectionId, String profileId,
			String keyword, String extInfo, String documentId, int clickCnt,
			long registered) {
		super();
		this.collectionId = collectionId;
		this.profileId = profileId;
		this.keyword = keyword;
		this.extInfo = extInfo;
		this.documentId = documentId;
		this.clickCnt = clickCnt;
		this.registered = registered;
	}



	public String getCollectionId()
	{
		return collectionId;
	}

	public void setCollectionId(String collectionId)
	{
		this.collectionId = collectionId;
	}

	public String getProfileId()
	{
		return profileId;
	}

	public void setProfileId(String profileId)
	{
		this.profileId = profileId;
	}

	public String getKeyword()
	{
		return keyword;
	}

	public void setKeyword(String keyword)
	{
		this.keyword = keyword;
	}

	/**
	 * @return Returns the extInfo.
	 */
	public String getExtInfo()
	{
		return extInfo;
	}

	/**
	 * @param extInfo The extInfo to set.
	 */
	public void setExtInfo(String extInfo)
	{
		this.extInfo = extInfo;
	}

	public String getDocumentId()
	{
		return documentId;
	}

	public void setDocumentId(String documentId)
	{
		this.documentId = documentId;
	}

	public int getClickCnt()
	{
		return clickCnt;
	}

	public void setClickCnt(int clickCnt)
	{
		this.clickCnt = clickCnt;
	}

	public long getRegistered()
	{
		return registered;
	}

	public void setRegistered(long registered)
	{
		this.registered = registered;
	}

	public static ClickDocumentRankingEntity[] create(List list)
	{
		// The list must not be null, and every element must be an RdbmsColumnValue array; rows
		// that yield null leave a null slot in the array.
		ClickDocumentRankingEntity[] entities = new ClickDocumentRankingEntity[list.size()];
		
		for (int i = 0; i < list.size(); i++)
		{
			RdbmsColumnValue[] r = (RdbmsColumnValue[]) list.get(i);

			entities[i] = create(r);
			
		}
	
		return entities;
	}

	public static ClickDocumentRankingEntity create(RdbmsColumnValue[] r) {
		
		// A null first column marks an empty row and yields null.
		if(r[0] == null) {
			return null;
		}
		
		// full rows carry every column; grouped rows carry only keyword and click count
		if(r.length > 2) {
			return createSingleEntity(r);
		}else {
			return createGroupingEntity(r);
		}
	}
	
	private static ClickDocumentRankingEntity createSingleEntity(RdbmsColumnValue[] r)
	{
		
		// Fixed positions are collection, profile, keyword, extInfo, document, click count, then
		// registration date.
		String collectionId = r[0].getString();
		
		String profileId = r[1].getString();
		
		String keyword = r[2].getString();
		String extInfo = r[3].getString();
		String documentId = r[4].getString();
		
		int clickCnt = r[5].getInt();
		
		long registered = r[6].getDate().getTime();
		
		return new ClickDocumentRankingEntity(collectionId, profileId, keyword, extInfo, documentId, clickCnt, registered);
	}
	
	private static ClickDocumentRankingEntity createGroupingEntity(RdbmsColumnValue[] r) {
		String keyword = r[0].getString();
		int clickCnt = r[1].getInt();
		
		// For example the row ["phone", 12] becomes keyword phone with 12 clicks, empty IDs,
		// extInfo DEFAULT-GROUP and time 0, which matches the default group name FeedbackLog uses.
		return new ClickDocumentRankingEntity("", "", keyword, "DEFAULT-GROUP", "", clickCnt, 0L);
	}
	
	public String toString() {
		com.seldatix.commons.typebuffer.StringBuilder sb = new com.seldatix.commons.typebuffer.StringBuilder();
		sb.append("[collectionId=");
		sb.append(collectionId);
		sb.append(", profileId=");
		sb.append(profileId);
		sb.append(", keyword=");
		sb.append(keyword);
		sb.append(", extInfo=");
		sb.append(extInfo);
		sb.append(", documentId=");
		sb.append(documentId);
		sb.append(", clickCnt=");
		sb.append(clickCnt);
		sb.append("]");
		return sb.toString();
	}
}
