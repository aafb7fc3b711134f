/*
 * Holds two arrays of equal length for subclasses to fill: document ids by rank, and the weight of
 * each ranked slot.
 */
package com.seldatix.ir.core.index.filter;

import java.util.Arrays;

public abstract class AbstractDocumentAbsoluteRank {

	protected int[] rankDocs;//[doc순위]의 배열이다.
	protected int[] rankWeights;//[가중치]의 배열이다.
	protected int currentRanks = 0;
	protected int docSize = 0;//가중치의 합	

	public AbstractDocumentAbsoluteRank(int size){
		rankDocs = new int[size];
		// -1 marks a rank slot that holds no document yet.
		Arrays.fill(rankDocs, -1);
		
		rankWeights = new int[size];
		
		this.currentRanks = size;
	}
	
	public int[] getRankDocs() {
		return rankDocs;
	}

	public int[] getRankWeights() {
		return rankWeights;
	}

	public int getDocSize() {
		return docSize;
	}
}
