package com.seldatix.ir.common.database.entity.idxkeyfreq;

import com.seldatix.ir.util.rdbms.column.fetch.RdbmsColumnValue;

/**
 * 색인 필드의 최다 출현 키워드 한 건: 컬렉션, 필드, 키워드, 순위, 출현 수, 등록 시각, 그리고 집계 조회의 출현
 * 수 합계.
 */
public class MaxFreqIndexKeyword {

	private String collectionID;
	private String field;
	private String indexKeyword;
	private int rank = -1;
	private int occurred;
	private long registered;
	private int summed;

	public MaxFreqIndexKeyword(String collectionID, String field, String indexKeyword, int rank, int occurred,
			long registered, int summed) {
		this.collectionID = collectionID;
		this.field = field;
		this.indexKeyword = indexKeyword;
		this.rank = rank;
		this.occurred = occurred;
		this.registered = registered;
		this.summed = summed;
	}

	public MaxFreqIndexKeyword(MaxFreqIndexKeyword keyword) {
		this(keyword.collectionID, keyword.field, keyword.indexKeyword, keyword.rank, keyword.occurred,
				keyword.registered, keyword.summed);
	}

	/**
	 * Reads a row in MaxFreqIndexKeywordDB column order: collection, field, keyword, then rank,
	 * occurred, registered and the summed occurrences when the row has them.
	 */
	public static MaxFreqIndexKeyword create(RdbmsColumnValue[] row) {
		if (row == null || row[0] == null) {
			return null;
		}
		int i = 0;
		String collectionID = row[i++].toString();
		String field = row[i++].toString();
		String keyword = row[i++].toString();
		int rank = row.length > i ? row[i++].getInt() : -1;
		int occurred = row.length > i ? row[i++].getInt() : 0;
		long registered = row.length > i ? row[i++].getDate().getTime() : 0L;
		int summed = row.length > i ? row[i++].getInt() : occurred;
		return new MaxFreqIndexKeyword(collectionID, field, keyword, rank, occurred, registered, summed);
	}

	public String getCollectionID() {
		return collectionID;
	}

	public String getField() {
		return field;
	}

	public String getIndexKeyword() {
		return indexKeyword;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public long getRegistered() {
		return registered;
	}
}
