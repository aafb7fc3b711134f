/*
 * Holds a batch of Query objects as a Transmitable message that carries a version byte and a count
 * before the queries themselves. A sender sizes the set up front, fills it with addQuery and then
 * calls serialize. A receiver gets an empty set from getInstance and fills it with deserialize,
 * which reads each query through the inherited readFrom. The static initializer resolves the type
 * code for this class once through TransmitableKnownFactory, and typecode() returns it.
 */
package com.seldatix.ir.common.msg.protocol.query;

import com.seldatix.ir.util.common.ByteUtil;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.TransmitableKnownFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class QuerySet extends Transmitable {

	protected int typecode() {
		return typecode;
	}

    private byte version = 1;
	private int querySize = 0;
	private int queryCount = 0;
	private Query[] queryList = null;

	/**
	 * Capacity is fixed here: querySize is the capacity, and queryCount is the number of positions
	 * filled so far.
	 */
	public QuerySet(int querySize) {
		this.querySize = querySize;
		queryList = new Query[querySize];
	}
	
	/**
	 * Leaves queryList null until deserialize runs, which is how instances from getInstance start.
	 */
	public QuerySet() {
		
	}


	/**
	 * @see com.seldatix.ir.util.msg.Transmitable#size()
	 *
	 * @return int
	 */
	public int size() {
		return 0;
	}

	/**
	 * add Query
	 * @param query
	 */
	public void addQuery(Query query) {
		// Once capacity is reached, further queries are dropped without any error.
		if (queryCount < querySize) {
			queryList[queryCount++] = query;
		}
	}

	public Query[] getQueryList() {
		return queryList;
	}

	/**
	 * query size
	 * @return int
	 */
	public int querySize() {
		return queryCount;
	}


	public Query getQuery(int index) {
		return queryList[index];
	}

	/**
	 * is null
	 *
	 * @return boolean
	 */
	public boolean isNull() {
		return false;
	}

	/**
	 * serialize
	 *
	 * @param out
	 *            out
	 * @throws IOException
	 *             io exception
	 */
	public void serialize(OutputStream out) throws IOException {
		ByteUtil.writeByte(out, this.version);
		ByteUtil.writeInt(out, querySize);

		// Writes all querySize positions, not just queryCount, so every position must be filled
		// before this call or a null entry throws NullPointerException.
		for (int i = 0; i < querySize; i++) {
			queryList[i].writeTo(out);
		}
	}

	/**
	 * deserialize
	 *
	 * @param in
	 *            in
	 * @throws IOException
	 *             io exception
	 */
	public void deserialize(InputStream in) throws IOException {
		this.version = ByteUtil.readByte(in);
		int size = ByteUtil.readInt(in);
		if (size < 0) {
			throw new IOException("invalid query size: " + size);
		}
		List queries = new ArrayList();

		for (int i = 0; i < size; i++) {
			queries.add((Query) readFrom(in));
		}
		// After reading, capacity and fill count both equal the received count, so the set is full
		// and can be serialized again.
		querySize = size;
		queryList = (Query[]) queries.toArray(new Query[queries.size()]);
		queryCount = queryList.length;
	}

	/**
	 * get instance
	 *
	 * @return Transmitable
	 */
	public Transmitable getInstance() {
		return new QuerySet();
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null) {
			return false;
		}
		if (o.getClass() != this.getClass()) {
			return false;
		}

		QuerySet castedObj = (QuerySet) o;
		// Queries are compared element by element with Query.equals through Arrays.equals,
		// together with capacity and fill count.
		if (querySize == castedObj.querySize && queryCount == castedObj.queryCount && Arrays.equals(queryList, castedObj.queryList)) {
			return true;
		}
		return false;
	}

	protected static final int typecode;
	static Class queryClass;

	static {
		Class c = queryClass;

		if (c == null) {
            try {
                c = Class.forName("com.seldatix.ir.common.msg.protocol.query.QuerySet");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

			queryClass = c;
		}

		typecode =  TransmitableKnownFactory.getType(c.getName());
	}
	
    public int hashCode() {
        final int prime = 31;
        int hashCode = prime + querySize;
        
        // A set with a null or empty list hashes to 31 plus its capacity. For example, capacity 3
        // with a null list gives 34.
        if (queryList == null || queryList.length == 0) {
        	return hashCode;
        }
        
        for(int i=0; i<queryCount; i++) {
        	Query query = queryList[i];
        	if(query.getFromField() != null) {
        		hashCode = prime + charsHashCode(query.getFromField());
        	}
        	for(int j=0; j<query.getSelectFields().length; j++) {
        		hashCode = prime + charsHashCode(query.getSelectFields()[j].getField());
        	}
        	for(int j=0; j<query.getOrderbyFields().length; j++) {
        		hashCode = prime + charsHashCode(query.getOrderbyFields()[j].getField());
        	}
        	for(int j=0; j<query.getWhereFields().length; j++ ) {
				if ( !query.getWhereFields()[j].isOperation() ){
        			hashCode = prime + charsHashCode(query.getWhereFields()[j].getField());
        			for(int k=0; k<query.getWhereFields()[j].getKeywords().length; k++) {
        				hashCode = prime + charsHashCode(query.getWhereFields()[j].getKeywords()[k]);
        			}
				} else {
        			hashCode += prime;
				}
        	}
			hashCode = prime + hashCode + query.getResultEnd();
        	hashCode = prime + hashCode + query.getResultEnd();
        }
        
        return hashCode;
    }

    /**
     * Uses the same 31-based polynomial as String.hashCode, so {'a','b'} gives 31*97 + 98 = 3105,
     * as "ab".hashCode() does. A null array gives 0.
     */
    private int charsHashCode(char[] array) {
        if (array == null) {
            return 0;
        }

        int len = array.length;
        int h = 0;
        int off = 0;

        for (int i = 0; i < len; i++) {
            h = 31*h + array[off++];
        }
        
        return h;
    }

    
	public byte getVersion() {
		return version;
	}

}
