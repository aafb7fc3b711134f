package com.seldatix.ir.core.index.filter.simulation.profile;

import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

import java.util.Arrays;

/**
 * Holds documents pinned to fixed ranks in parallel arrays indexed by rank. A slot is free while
 * rankDocs holds -1 there.
 */
public class SimulationDocumentAbsoluteRank {
	private int []rankDocs;
	private int []rankWeights;
	private FieldTermInfo [] rankTermInfos;
	private DocumentRankingInfo [] rankDocumentRankingInfos;
	
	private int currentRanks = 0;
	private int docSize = 0; 
	
	public SimulationDocumentAbsoluteRank(int initialSize){
		rankDocs = new int[initialSize];
		// -1 marks a free slot for addDoc and trim, so a document id of -1 cannot be stored.
		Arrays.fill(rankDocs, -1);
		rankWeights = new int[initialSize];
		rankTermInfos = new FieldTermInfo[initialSize];
		rankDocumentRankingInfos = new DocumentRankingInfo[initialSize];
		currentRanks = initialSize;
	}

	public void print(){
		StringBuilder buf = new StringBuilder();
		for(int i=0;i<rankDocs.length;i++){
			buf.append("[ID:" + rankDocs[i] + "][" + "WEIGHT:" + 
			rankWeights[i] + "]");
			if(rankTermInfos[i] != null){
				buf.append(rankTermInfos[i].toString());
			}
			else{
				buf.append("NULL");
			}
			buf.append('\n');	
		}
		System.out.println(buf.toString());
	}
	
	public void addDoc(int rank,int doc, int weight, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo){
		// Grows the arrays just enough to reach the rank. For example, length 1 and rank 4 gives
		// widen(4), so the length becomes 5.
		if(rank >= currentRanks){
			widen(rank - currentRanks + 1);
		}
		// The first document placed at a rank keeps it. Later ones for the same rank are dropped
		// and docSize is not counted up.
		if(rankDocs[rank] == -1){
			rankDocs[rank] = doc;		
			rankWeights[rank] = weight;
			rankTermInfos[rank] = termInfo;
			rankDocumentRankingInfos[rank] = documentRankingInfo;
			docSize++;
		}
	}
	
	private void widen(int size){
		int []nRankDocs = new int[currentRanks + size];
		int []nRankWeights = new int[currentRanks + size];
		FieldTermInfo [] nRankTermInfos = new FieldTermInfo[currentRanks + size];
		DocumentRankingInfo [] nRankDocumentRankingInfos = new DocumentRankingInfo[currentRanks + size];
		// The new tail must read as free slots, or trim would keep them as documents.
		Arrays.fill(nRankDocs, -1);
		
		System.arraycopy(rankDocs, 0, nRankDocs, 0, currentRanks);
		System.arraycopy(rankWeights, 0, nRankWeights, 0, currentRanks);
		System.arraycopy(rankTermInfos, 0, nRankTermInfos, 0, currentRanks);
		System.arraycopy(rankDocumentRankingInfos, 0, nRankDocumentRankingInfos, 0, currentRanks);
		
		rankDocs = nRankDocs;
		rankWeights = nRankWeights;
		rankTermInfos = nRankTermInfos;
		rankDocumentRankingInfos = nRankDocumentRankingInfos;
		currentRanks += size; 
	}
	
	/**
	 * Returns the live array, so the caller sees later widen or trim changes only by calling
	 * again.
	 */
	public int []getRankDocs(){
		return this.rankDocs;
	}
	
	public int []getRankWeights(){
		return this.rankWeights;
	}
	
	/**
	 * Packs the filled slots to the front in rank order. Afterwards an array position no longer
	 * equals its rank.
	 */
	public void trim(){
		int []nRankDocs = new int[docSize];
		int []nRankWeights = new int[docSize];
		FieldTermInfo []nRankTermInfos = new FieldTermInfo[docSize];
		DocumentRankingInfo []nRankDocumentRankingInfos = new DocumentRankingInfo[docSize];
		int currentPos = 0;
		for(int i=0;i<currentRanks;i++){
			if(rankDocs[i] != -1){
				nRankDocs[currentPos] = rankDocs[i];
				nRankWeights[currentPos] = rankWeights[i];
				nRankTermInfos[currentPos] = rankTermInfos[i];
				nRankDocumentRankingInfos[currentPos] = rankDocumentRankingInfos[i];
				currentPos++;
			}
		}
		rankDocs = nRankDocs;
		rankWeights = nRankWeights;
		rankTermInfos = nRankTermInfos;
		rankDocumentRankingInfos = nRankDocumentRankingInfos;
	}
	
	public int getDocSize(){
		return this.docSize;
	}
	
	public FieldTermInfo [] getRankTermInfos(){
		return this.rankTermInfos;
	}
	
	public DocumentRankingInfo [] getRankDocumentRankingInfos(){
		return this.rankDocumentRankingInfos;
	}
}
