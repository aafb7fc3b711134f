/*
 * Holds one stored test query of a collection: display text (title, summary, thumbnail), a
 * displayRemoved flag, a Query object and a registration time. The static create methods turn
 * database rows fetched as RdbmsColumnValue arrays into instances, reading columns by fixed
 * position and rebuilding the Query from its serialized bytes in column 6; the list variant
 * applies the row variant to each element in order.
 */
package com.seldatix.ir.common.database.entity.profile;

import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsBinaryStreamColumnValue;
import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.List;

public class TestQuery {
    
    private String collectionID;
    private String queryID;
    private String title;
    private String summary;
    private String thumbNail;
    
    private boolean displayRemoved;
    private Query 	query;
    private long 	regDate;

    
    public TestQuery(String collectionID, String queryID, String title, String summary,
			String thumbNail, boolean displayRemoved, Query query, long regDate) {
		super();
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
    
    public static TestQuery create(RdbmsColumnValue[] native_row) throws IOException {
    	
        // A null first column marks a row with no data, so null is returned; create(List) then
        // stores null at that index, leaving gaps in the returned array.
        if ( native_row[0] == null ) {
        	
            return null;
        }
        
        String collectionID = native_row[0].toString();
        
        String queryID = native_row[1].toString();
        
        String title = native_row[2].toString();
        
        String summary = native_row[3].toString();
        
        String thumbNail = native_row[4].toString();
        
        // Only the exact value 1 maps to true; 0, 2 or -1 all give false.
        boolean displayRemoved = native_row[5].getInt() == 1 ? true : false;
        
        // Column 6 must be an RdbmsBinaryStreamColumnValue, otherwise the cast throws
        // ClassCastException.
        byte[] queryBytes = ((RdbmsBinaryStreamColumnValue) native_row[6]).getValue();
        
        long regDate = native_row[7].getLong();
        
        Query q = new Query();
        
        ByteArrayInputStream bais = new ByteArrayInputStream(queryBytes);
        
        // Query restores its own state from the stream; an IOException from a corrupt or truncated
        // byte array propagates out of create, and inside create(List) it aborts the whole
        // conversion.
        q.deserialize(bais);

        return new TestQuery(collectionID, queryID, title, summary, thumbNail, displayRemoved, q, regDate);
    }

    /**
     * List 에 담긴 RdbmsColumnValue[] 를 TestQuery 로 변환하여 TestQuery[] 로 반환한다. 
     * 
     * @param list RdbmsColumnValue[]가 담긴 LIst
     * @return TestQuery[] list 내용이 TestQuery 배열로 변환된 형태
     * @throws IOException 
     * 
     */
    public static TestQuery[] create(List list) throws IOException {
    	
        int size = list.size();
        
        TestQuery[] testQueries = new TestQuery[size];

        for (int i = 0; i < size; i++) {

			// Each list element must be a RdbmsColumnValue[]; the array keeps the list order, and
			// an empty list yields an empty array.
			RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[]) list.get(i);

			testQueries[i] = TestQuery.create(rdbms_column_value);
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
