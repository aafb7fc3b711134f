/*
 * Holds one feedback record (method name, collection and profile IDs, keyword, three string and
 * three int parameters, registration time), built from plain values or from database rows. The
 * list-based create maps each row in order, so the result lines up index for index with the input
 * list.
 */
package com.seldatix.ir.common.database.entity.feedback;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.List;

public class FeedbackEntity {

	private String	methodName;
	private String	collectionID;
	private String	profileID;
	private String	keyword;
	private String[]	strParams;
	private int[]	intParams;
	private long	regDate;

	/**
	 * Stores the two parameter arrays by reference, so later changes by the caller show through
	 * getStrParams and getIntParams.
	 */
	public FeedbackEntity(String methodName, String collectionID, String profileID, String keyword, String[] strParams, int[] intParams, long regDate) {
		super();
		this.methodName = methodName;
		this.collectionID = collectionID;
		this.profileID = profileID;
		this.keyword = keyword;
		this.strParams = strParams;
		this.intParams = intParams;
		this.regDate = regDate;
	}

	/**
	 * Prints the five scalar fields separated by spaces, with a trailing space; the parameter
	 * arrays are not included.
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(methodName).append(' ');
		buf.append(collectionID).append(' '); 
		buf.append(profileID).append(' ');
		buf.append(keyword).append(' ');
		buf.append(regDate).append(' ');

		return buf.toString();
	}

	public static FeedbackEntity create(String methodName, String collectionID, String profileID, String keyword, String[] strParams, int[] intParams, long regDate) {
		return new FeedbackEntity(methodName, collectionID, profileID, keyword, strParams, intParams, regDate);	
	}

	/**
	 * Each list element must be an RdbmsColumnValue array; a row whose first column is null leaves
	 * a null slot, so the result keeps the list's length.
	 */
	public static FeedbackEntity[] create(List list) {
		FeedbackEntity[] entities = new FeedbackEntity[list.size()];
		for (int i=0; i<list.size(); i++) {
			RdbmsColumnValue[] values = (RdbmsColumnValue[]) list.get(i);
			entities[i] = create(values);
		}
		
		return entities;
	}

	/**
	 * Needs at least eleven columns: 0-3 the text fields and 4-6 the string parameters, all read
	 * with toString, 7-9 the int parameters and 10 the registration time.
	 */
	public static FeedbackEntity create(RdbmsColumnValue[] row) {
		if(row[0] == null) return null;

		String methodName = row[0].toString();
		String collectionID = row[1].toString();
		String profileID = row[2].toString();
		String keyword = row[3].toString();

		String[] strParams = new String[3];
		strParams[0] = row[4].toString();
		strParams[1] = row[5].toString();
		strParams[2] = row[6].toString();

		int[] intParams = new int[3];
		intParams[0] = row[7].getInt();
		intParams[1] = row[8].getInt();
		intParams[2] = row[9].getInt();

		long regDate = row[10].getLong();

		return FeedbackEntity.create(methodName,collectionID,profileID,keyword,strParams,intParams,regDate);
	}

	public String getMethodName() {
		return methodName;
	}

	public String getCollectionID() {
		return collectionID;
	}

	public String getProfileID() {
		return profileID;
	}

	public String getKeyword() {
		return keyword;
	}

	public String[] getStrParams() {
		return strParams;
	}

	public int[] getIntParams() {
		return intParams;
	}

	public long getRegDate() {
		return regDate;
	}	
}
