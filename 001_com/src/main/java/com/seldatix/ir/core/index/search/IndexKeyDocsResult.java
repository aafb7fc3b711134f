/*
 * Holds matched document ids with a total hit count and a parallel per-id delete-mark array.
 */
package com.seldatix.ir.core.index.search;

public class IndexKeyDocsResult {

	private int[] docIds;
	private int totalResultSize;
	private boolean[] delListMark;

	public IndexKeyDocsResult(int[] docIds, int totalResultSize) {
		super();
		this.docIds = docIds;
		this.totalResultSize = totalResultSize;
		// Every mark starts false, one per id; setDelListMark later swaps in an array of any
		// length.
		this.delListMark = new boolean[docIds.length];
	}

	public int[] getDocIds() {
		return docIds;
	}

	public int getTotalResultSize() {
		return totalResultSize;
	}

	public boolean[] getDelListMark() {
		return delListMark;
	}

	public void setDelListMark(boolean[] delMarks) {
		this.delListMark = delMarks;
	}

}
