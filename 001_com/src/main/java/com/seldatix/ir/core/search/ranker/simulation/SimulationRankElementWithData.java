package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

/**
 * The SimulationRankElementWithData represents the top-k elements of search results. Unlike SimulationRankElement, the SimulationRankElementWithData has member variable for data used to calculate score
 */
public final class SimulationRankElementWithData extends SimulationRankElement {

	/** data used to calculate score */
	public byte[] data;
	/** valid data length */
	public int dataLength;

	/** Default Constructor */
	public SimulationRankElementWithData() {
		super();
	}

	/**
	 * Initializes the element and copies the score data.
	 *
	 * @param inId           document ID
	 * @param inWeight       relevance score
	 * @param inData         data to calculate score
	 */
	public void init(int inId, int inWeight, byte[] inData, int offset, int length, FieldTermInfo inTermInfo,
			DocumentRankingInfo inDocumentRankingInfo, CategoryRankingInfo[] inCategoryRankingInfo) {
		super.init(inId, inWeight, inTermInfo, inDocumentRankingInfo, inCategoryRankingInfo);
		// The array is reallocated only when the new length exceeds the previous valid length.
		// Otherwise it is reused, and bytes past dataLength are left over from an earlier init. On
		// the first call data is null and dataLength is 0, so any length above 0 allocates.
		if (dataLength < length)
			data = new byte[length];
		dataLength = length;
		// Copies inData[offset, offset + length), so the caller may refill its buffer after this
		// returns.
		for (int i = 0; i < length; i++)
			data[i] = inData[offset + i];
	}

	/**
	 * Initializes the element with a distance and copies the score data.
	 */
	public void init(int inId, int inWeight, double inDistance, byte[] inData, int offset, int length,
			FieldTermInfo inTermInfo, DocumentRankingInfo inDocumentRankingInfo,
			CategoryRankingInfo[] inCategoryRankingInfo) {
		super.init(inId, inWeight, inDistance, inTermInfo, inDocumentRankingInfo, inCategoryRankingInfo);
		// Same reuse rule as the other init: the array is reallocated only when length grows past
		// the last valid length.
		if (dataLength < length)
			data = new byte[length];
		dataLength = length;
		for (int i = 0; i < length; i++)
			data[i] = inData[offset + i];
	}

}
