/*
 * Holds one item being ranked in a simulation (an id, a weight, an optional distance, and its
 * term, document and category ranking data), filled through one of two init overloads instead of a
 * constructor.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationRankElement {
	public int id;

	public int weight;
	public double distance;

	public FieldTermInfo termInfo;

	public DocumentRankingInfo documentRankingInfo;
	public CategoryRankingInfo []categoryRankingInfo;

	/**
	 * Sets every field except distance, which keeps its previous value (0.0 on a new object).
	 */
	public void init(int inId, int inWeight, FieldTermInfo inTermInfo, DocumentRankingInfo inDocumentRankingInfo, CategoryRankingInfo[] inCategoryRankingInfo) {
		id = inId;
		weight = inWeight;
		termInfo = inTermInfo;
		this.documentRankingInfo = inDocumentRankingInfo;
		// The array is stored by reference, so later changes made by the caller show through here.
		categoryRankingInfo = inCategoryRankingInfo;
	}
	
	/**
	 * Same as the other overload, but also stores the distance.
	 */
	public void init(int inId, int inWeight, double inDistance, FieldTermInfo inTermInfo, DocumentRankingInfo inDocumentRankingInfo, CategoryRankingInfo[] inCategoryRankingInfo) {
		id = inId;
		weight = inWeight;
		distance = inDistance;
		termInfo = inTermInfo;
		this.documentRankingInfo = inDocumentRankingInfo;
		categoryRankingInfo = inCategoryRankingInfo;
	}
}
