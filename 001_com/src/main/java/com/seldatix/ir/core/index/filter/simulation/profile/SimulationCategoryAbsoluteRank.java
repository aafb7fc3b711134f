/*
 * Groups documents by an integer rank, keeping five parallel arrays for each rank: document
 * numbers, weights, term info, document ranking info and category ranking info. addDoc appends to
 * the bucket for the given rank. It grows the outer arrays when the rank lies beyond their
 * capacity, and grows each bucket in steps of five. trim then cuts every bucket to its used length
 * and drops empty ranks, so the getters return dense arrays in ascending rank order. The getters
 * hand out the stored arrays themselves.
 */
package com.seldatix.ir.core.index.filter.simulation.profile;

import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

import java.util.Arrays;

public class SimulationCategoryAbsoluteRank {
	/**
	 * This is both the first size and the growth step of a bucket. For example, adding a sixth
	 * document grows a bucket from 5 to 10 slots.
	 */
	private final int WIDEN_SIZE = 5;
	
	// 순위별 문서번호 리스트 배열
	private int[][] rankDocs;
	/**
	 * This and the other bucket arrays run parallel to rankDocs, so slot k of rank r in each array
	 * describes the same added document.
	 */
	private int[][] rankWeights;
	/**
	 * Number of used slots per rank. Before trim, a bucket's arrays can be longer than this.
	 */
	private int[] rankLength;
	/**
	 * Number of rank slots in the outer arrays. A rank at or above it makes addDoc widen them.
	 */
	private int currentRanks = 0;
	/**
	 * Counts the ranks that have received at least one document, and trim sizes its output by it.
	 */
	private int rankSize = 0;
	
	private FieldTermInfo[][] rankTermInfo;
	
	private DocumentRankingInfo[][] rankDocumentRankingInfo;
	private CategoryRankingInfo[][][] rankCategoryRankingInfo;
	
	/**
	 * Every bucket starts null and is allocated on the first addDoc for its rank, so initialSize
	 * only sets how many ranks fit before widening.
	 */
	public SimulationCategoryAbsoluteRank(int initialSize) {
		rankDocs = new int[initialSize][];
		rankWeights = new int[initialSize][];
		rankLength = new int[initialSize];
		Arrays.fill(rankLength, 0);
		currentRanks = initialSize;
		rankTermInfo = new FieldTermInfo[initialSize][];
		rankDocumentRankingInfo = new DocumentRankingInfo[initialSize][];
		rankCategoryRankingInfo = new CategoryRankingInfo[initialSize][][];
	}

	public void addDoc(final int rank, final int doc, final int weight, final FieldTermInfo termInfo, final DocumentRankingInfo documentRankingInfo, final CategoryRankingInfo[] categoryRankingInfo) {
		// Grows just far enough for this rank. For example, with 5 slots and rank 7, widen(3)
		// makes indexes 0 to 7 valid.
		if (rank>=currentRanks) {
			widen(rank-currentRanks+1);
		}
		
		// The first document for a rank allocates a five-slot bucket and adds one to rankSize.
		// Later documents take the else branch.
		if (rankDocs[rank]==null) {
			rankDocs[rank] = new int[WIDEN_SIZE];
			rankWeights[rank] = new int[WIDEN_SIZE];
			rankTermInfo[rank] = new FieldTermInfo[WIDEN_SIZE];
			rankDocumentRankingInfo[rank] = new DocumentRankingInfo[WIDEN_SIZE];
			rankCategoryRankingInfo[rank] = new CategoryRankingInfo[WIDEN_SIZE][];
			rankDocs[rank][0] = doc;
			rankWeights[rank][0] = weight;
			rankTermInfo[rank][0] = termInfo;
			rankDocumentRankingInfo[rank][0] = documentRankingInfo;
			rankCategoryRankingInfo[rank][0] = categoryRankingInfo;
			rankLength[rank]++;
			rankSize++;
		}else {
			// When a bucket is full, all five parallel arrays grow together so they keep the same
			// length.
			if (rankDocs[rank].length==rankLength[rank]) {
				rankDocs[rank] = widen(rankDocs[rank], WIDEN_SIZE);
				rankWeights[rank] = widen(rankWeights[rank], WIDEN_SIZE);
				rankTermInfo[rank] = widen(rankTermInfo[rank], WIDEN_SIZE);
				rankDocumentRankingInfo[rank] = widen(rankDocumentRankingInfo[rank], WIDEN_SIZE);
				rankCategoryRankingInfo[rank] = widen(rankCategoryRankingInfo[rank], WIDEN_SIZE);
			}
			rankDocs[rank][rankLength[rank]] = doc;
			rankWeights[rank][rankLength[rank]] = weight;
			rankTermInfo[rank][rankLength[rank]] = termInfo;
			rankDocumentRankingInfo[rank][rankLength[rank]] = documentRankingInfo;
			rankCategoryRankingInfo[rank][rankLength[rank]] = categoryRankingInfo;
			rankLength[rank]++;
		}
	}
	
	/**
	 * Copies the bucket references, not their contents, into outer arrays that are size entries
	 * longer. The new ranks get null buckets and zero lengths.
	 */
	private void widen(final int size) {
		int[][] newDocs = new int[currentRanks+size][];
		int[][] newWeights = new int[currentRanks+size][];
		FieldTermInfo[][] newTermInfos = new FieldTermInfo[currentRanks+size][];
		DocumentRankingInfo[][] newDocumentRankingInfos = new DocumentRankingInfo[currentRanks+size][];
		CategoryRankingInfo[][][] newCategoryRankingInfos = new CategoryRankingInfo[currentRanks+size][][];
		int[] newLength = new int[currentRanks+size];
		Arrays.fill(newLength, 0);
		System.arraycopy(rankDocs, 0, newDocs, 0, currentRanks);
		System.arraycopy(rankWeights, 0, newWeights, 0, currentRanks);
		System.arraycopy(rankLength, 0, newLength, 0, currentRanks);
		System.arraycopy(rankTermInfo, 0, newTermInfos, 0, currentRanks);
		System.arraycopy(rankDocumentRankingInfo, 0, newDocumentRankingInfos, 0, currentRanks);
		System.arraycopy(rankCategoryRankingInfo, 0, newCategoryRankingInfos, 0, currentRanks);
		rankDocs = newDocs; rankWeights = newWeights; rankLength = newLength;
		rankTermInfo = newTermInfos;
		rankDocumentRankingInfo = newDocumentRankingInfos;
		rankCategoryRankingInfo = newCategoryRankingInfos;
		currentRanks += size;
	}

	/**
	 * Returns a copy with widenSize extra empty slots at the end. The overloads below do the same
	 * for the other element types.
	 */
	private int[] widen(int[] array, int widenSize) {
		int[] newArray = new int[array.length+widenSize];
		System.arraycopy(array, 0, newArray, 0, array.length);
		return newArray;
	}
	
	private FieldTermInfo[] widen(FieldTermInfo[] array, int widenSize) {
		FieldTermInfo[] newArray = new FieldTermInfo[array.length+widenSize];
		System.arraycopy(array, 0, newArray, 0, array.length);
		return newArray;
	}

	private DocumentRankingInfo[] widen(DocumentRankingInfo[] array, int widenSize) {
		DocumentRankingInfo[] newArray = new DocumentRankingInfo[array.length+widenSize];
		System.arraycopy(array, 0, newArray, 0, array.length);
		return newArray;
	}

	private CategoryRankingInfo[][] widen(CategoryRankingInfo[][] array, int widenSize) {
		CategoryRankingInfo[][] newArray = new CategoryRankingInfo[array.length+widenSize][];
		System.arraycopy(array, 0, newArray, 0, array.length);
		return newArray;
	}
	
	/**
	 * Compacts the buckets in rank order into arrays of rankSize entries. For example, buckets
	 * only at ranks 1 and 4 become entries 0 and 1, so the original rank numbers are not kept.
	 */
	public void trim() {
		int[][] newDocs = new int[rankSize][];
		int[][] newWeights = new int[rankSize][];
		FieldTermInfo[][] newTermInfos = new FieldTermInfo[rankSize][];
		DocumentRankingInfo[][] newDocumentRankingInfos = new DocumentRankingInfo[rankSize][];
		CategoryRankingInfo[][][] newCategoryRankingInfos = new CategoryRankingInfo[rankSize][][];
		int currentPos = 0;
		
		for (int i=0; i<currentRanks; i++) {
			if (rankLength[i]>0) {
				// Each bucket is cut to its used length, so after trim a bucket's array length
				// equals its document count.
				rankDocs[i] = ArrayUtil.trimToCapacity(rankDocs[i], rankLength[i]);
				rankWeights[i] = ArrayUtil.trimToCapacity(rankWeights[i], rankLength[i]);
				rankTermInfo[i] = trimToCapacity(rankTermInfo[i], rankLength[i]);
				rankDocumentRankingInfo[i] = trimToCapacity(rankDocumentRankingInfo[i], rankLength[i]);
				rankCategoryRankingInfo[i] = trimToCapacity(rankCategoryRankingInfo[i], rankLength[i]);
				
				newDocs[currentPos] = rankDocs[i];
				newWeights[currentPos] = rankWeights[i];
				newTermInfos[currentPos] = rankTermInfo[i];
				newDocumentRankingInfos[currentPos] = rankDocumentRankingInfo[i];
				newCategoryRankingInfos[currentPos] = rankCategoryRankingInfo[i];
				currentPos++;
			}
		}
		rankDocs = newDocs;
		rankWeights = newWeights;
		rankTermInfo = newTermInfos;
		rankDocumentRankingInfo = newDocumentRankingInfos;
		rankCategoryRankingInfo = newCategoryRankingInfos;
	}
	
	/**
	 * Before trim this still contains null buckets for unused ranks and unused slots at the end of
	 * each bucket.
	 */
	public int[][] getRankDocs() {
		return rankDocs;
	}

	public int[][] getRankWeights() {
		return rankWeights;
	}

	/**
	 * After trim this equals the outer length of every getter's array.
	 */
	public int getRankSize() {
		return rankSize;
	}
	
	/**
	 * Returns the array itself when it is no longer than maxCapacity, and otherwise a copy of its
	 * first maxCapacity entries. The two overloads below behave the same way.
	 */
	private static FieldTermInfo[] trimToCapacity(FieldTermInfo[] array, int maxCapacity) {
		if (array.length > maxCapacity) {
			FieldTermInfo[] oldArray = array;
			array = new FieldTermInfo[maxCapacity];
			System.arraycopy(oldArray, 0, array, 0, maxCapacity);
		}
		return array;
	}

	private static DocumentRankingInfo[] trimToCapacity(DocumentRankingInfo[] array, int maxCapacity) {
		if (array.length > maxCapacity) {
			DocumentRankingInfo[] oldArray = array;
			array = new DocumentRankingInfo[maxCapacity];
			System.arraycopy(oldArray, 0, array, 0, maxCapacity);
		}
		return array;
	}

	private static CategoryRankingInfo[][] trimToCapacity(CategoryRankingInfo[][] array, int maxCapacity) {
		if (array.length > maxCapacity) {
			CategoryRankingInfo[][] oldArray = array;
			array = new CategoryRankingInfo[maxCapacity][];
			System.arraycopy(oldArray, 0, array, 0, maxCapacity);
		}
		return array;
	}

	public FieldTermInfo[][] getRankTermInfo() {
		return rankTermInfo;
	}

	public CategoryRankingInfo[][][] getRankCategoryRankingInfo() {
		return rankCategoryRankingInfo;
	}

	public DocumentRankingInfo[][] getRankDocumentRankingInfo() {
		return rankDocumentRankingInfo;
	}
}
