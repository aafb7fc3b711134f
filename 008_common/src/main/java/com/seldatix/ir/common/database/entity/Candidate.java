/*
 * Holds one candidate-keyword row (collection, profile, index field, keyword and a numeric use
 * type) and builds instances from database rows. create(List) maps each row array through
 * create(RdbmsColumnValue[]), which reads five columns in fixed order.
 */
package com.seldatix.ir.common.database.entity;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.List;

public class Candidate {
	public String collection = null;
	public String profile = null;
	public String indexField = null;
	public String keyword = null;
	public int useType;

	public Candidate(String collection, String profile, String indexField,
			String keyword, int useType) {
		super();
		this.collection = collection;
		this.profile = profile;
		this.indexField = indexField;
		this.keyword = keyword;
		this.useType = useType;
	}
	
    /**
     * Each list element must be an RdbmsColumnValue array. The result has the same length and
     * order as the list, with null wherever a row's first column is null.
     */
    public static Candidate[] create(List list) {
        int len = list.size();
        Candidate[] candis = new Candidate[len];

        for (int i = 0; i < len; i++) {
            RdbmsColumnValue[] rdbms_column_value = (RdbmsColumnValue[]) list.get(i);

            candis[i] = create(rdbms_column_value);
        }

        return candis;
    }

    /**
     * Columns are read by position: collection, profile, index field and keyword as text, then use
     * type as an int.
     */
    public static Candidate create(RdbmsColumnValue[] native_row) {
        if (native_row[0] == null) {
            return null;
        }

        int i = 0;

        String collectionID = native_row[i++].toString();
        String profileID = native_row[i++].toString();
        String indexField = native_row[i++].toString();
        String keyword = native_row[i++].toString();
        int useType = native_row[i++].getInt();

        return new Candidate(collectionID, profileID, indexField, keyword, useType);
    }

	public String getCollection() {
		return collection;
	}

	public String getProfile() {
		return profile;
	}

	public String getIndexField() {
		return indexField;
	}

	public String getKeyword() {
		return keyword;
	}

	public int getUseType() {
		return useType;
	}


}
