/*
 * Holds a saved test query for a collection: identifiers, display text, a removed-display flag,
 * the Query itself and a registration time. The static create methods turn fetched database rows
 * into instances. The stored query is decoded from binary or from hex text, as the ir.db.useclob
 * property decides at class load. The list form applies the row form to each row in order. Every
 * field also has a setter.
 */
package com.seldatix.ir.common.database.entity.profile;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.rdbms.RdbmsProperties;
import com.seldatix.ir.util.rdbms.RdbmsPropertiesFactory;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBinaryStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

public class TestQuery {
	
	private static final RdbmsProperties properties = RdbmsPropertiesFactory.load();
	static boolean USE_CLOB = false;

	static {
		// As in MemberFactory, only the text true in any case selects hex text mode; an absent
		// property or any other value selects binary.
		String property = properties.getProperty("ir.db.useclob");
		if (property == null) USE_CLOB = false;
		else USE_CLOB = Boolean.valueOf(property);
	}

	private String collectionID;
	private String queryID;
	private String title;
	private String summary;
	private String thumbNail;
	private boolean displayRemoved;
	private Query query;
	private long regDate;
	
	public TestQuery(String collectionID, String queryID, String title, String summary, String thumbNail, boolean displayRemoved, Query query, long regDate) {
		this.collectionID = collectionID;
		this.queryID = queryID;
		this.title = title;
		this.summary = summary;
		this.thumbNail = thumbNail;
		this.displayRemoved = displayRemoved;
		this.query = query;
		this.regDate = regDate;
	}
	
	public String getCollectionID() {
		return collectionID;
	}

	public void setCollectionID(String collectionID) {
		this.collectionID = collectionID;
	}

	public String getQueryID() {
		return queryID;
	}

	public void setQueryID(String queryID) {
		this.queryID = queryID;
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public long getRegDate() {
		return regDate;
	}

	public void setRegDate(long regDate) {
		this.regDate = regDate;
	}

	
	public static TestQuery create(RdbmsColumnValue[] native_row) throws IOException  {
		// A null first column means an empty row and produces null. The row holds collection ID,
		// query ID, title, summary, thumbnail, removed flag, query bytes and registration time at
		// indexes 0 to 7.
		if (native_row[0] == null) return null;
		byte[] queryBytes = null;
		String collectionID = native_row[0].toString();
		String queryID = native_row[1].toString();
		String title = native_row[2].toString();
		String summary = native_row[3].toString();
		String thumbNail = native_row[4].toString();
		// Only the integer 1 counts as true; 0, 2 or any other value gives false.
		boolean displayRemoved = native_row[5].getInt() == 1;
		
		if (!USE_CLOB) {
			// In binary mode column 6 must be an RdbmsBinaryStreamColumnValue, or the cast throws
			// ClassCastException.
			queryBytes = ((RdbmsBinaryStreamColumnValue)native_row[6]).getValue();
		} else {
			String sQuery = native_row[6].toString();
			queryBytes = ByteUtil.hexToByteArray(sQuery);
		}
		// The registration time stays a raw long here, unlike MemberFactory, which wraps its times
		// in Date objects.
		long regDate = native_row[7].getLong();

		Query q = new Query();
		ByteArrayInputStream bais = new ByteArrayInputStream(queryBytes);
		// The query is rebuilt from the decoded bytes before the instance is constructed.
		q.deserialize(bais);
		return new TestQuery(collectionID, queryID, title, summary, thumbNail, displayRemoved, q, regDate);
	}

	/**
	 * Each list element must be an RdbmsColumnValue array, or the cast throws ClassCastException.
	 * An empty list gives an empty array. Empty rows leave null entries at their positions, so
	 * callers must check each entry for null.
	 */
	public static TestQuery[] create(List list) throws IOException {
		int size = list.size();
		TestQuery[] testQueries = new TestQuery[size];
		for (int i = 0; i < size; i++) {
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[])list.get(i);
			testQueries[i] = create(rdbms_column_value);
		}	
		return testQueries;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getThumbNail() {
		return thumbNail;
	}

	public void setThumbNail(String thumbNail) {
		this.thumbNail = thumbNail;
	}

	public boolean isDisplayRemoved() {
		return displayRemoved;
	}

	public void setDisplayRemoved(boolean displayRemoved) {
		this.displayRemoved = displayRemoved;
	}

}
