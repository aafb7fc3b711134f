/*
 * Holds one document's identifier, rank and click count as plain mutable fields; the constructor
 * and setDocId keep the given char array itself, so later changes to it show through getDocId.
 */
package com.seldatix.ir.common.msg.feedback;

public class ClickDocumentRanking {
	private char[] docId;
	private int rank;
	private int clickCnt;
	
	public ClickDocumentRanking(char[] docId, int rank, int clickCnt) {
		this.docId = docId;
		this.rank = rank;
		this.clickCnt = clickCnt;
	}

	
	public char[] getDocId() {
		return docId;
	}
	public int getRank() {
		return rank;
	}
	public int getClickCnt() {
		return clickCnt;
	}
	
	public void setDocId(char[] docId) {
		this.docId = docId;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setClickCnt(int clickCnt) {
		this.clickCnt = clickCnt;
	}
}
