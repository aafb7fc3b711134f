/*
 * Holds a keyword with its registration time, built from values, from a two-column row (keyword,
 * then time) or from a list of rows; equality and hashing use both fields.
 */
package com.seldatix.ir.common.database.entity.feedback;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

import java.util.List;

public class FeedbackKeywordEntity {

	private String keyword;
	private long regDate;

	public FeedbackKeywordEntity(String keyword, long regDate) {
		this.keyword = keyword;
		this.regDate = regDate;
	}

	public static FeedbackKeywordEntity create(String keyword, long regDate) {
		return new FeedbackKeywordEntity(keyword, regDate);
	}

	/**
	 * A null first column returns null before column 1 is touched.
	 */
	public static FeedbackKeywordEntity create(RdbmsColumnValue[] values) {
		if(values[0] == null) return null;

		String keyword = values[0].getString();
		long regDate = values[1].getLong();

		return create(keyword, regDate);
	}

	/**
	 * Rows whose first column is null leave null slots, so the array always matches the list's
	 * size.
	 */
	public static FeedbackKeywordEntity[] create(List list) {
		FeedbackKeywordEntity[] entities = new FeedbackKeywordEntity[list.size()];

		for(int i=0; i<list.size(); i++) {
			RdbmsColumnValue[] values = (RdbmsColumnValue[]) list.get(i);
			entities[i] = create(values);
		}

		return entities;
	}

	public String getKeyword() {
		return keyword;
	}

	public long getRegDate() {
		return regDate;
	}

	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((keyword == null) ? 0 : keyword.hashCode());
		// Folds the 64-bit time into an int by XOR of its high and low halves: regDate 0x100000001
		// gives 0x100000000, which casts to 0.
		result = prime * result + (int) (regDate ^ (regDate >>> 32));
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FeedbackKeywordEntity other = (FeedbackKeywordEntity) obj;
		if (keyword == null) {
			if (other.keyword != null)
				return false;
		} else if (!keyword.equals(other.keyword))
			return false;
		if (regDate != other.regDate)
			return false;
		return true;
	}

	public String toString() {
		return new StringBuffer("FeedbackKeywordEntity [keyword=").append(keyword).append(", regDate=").append(regDate).append("]").toString();
	}

}
