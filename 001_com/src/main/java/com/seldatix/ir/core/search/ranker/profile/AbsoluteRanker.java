/*
 * Wraps another rank service so that documents with an absolute rank, taken from an optional
 * ranking filter, come ahead of the normally ranked results. Inserts and bulk-entry operations
 * pass straight to the wrapped ranker, which does the scoring and top-k selection. Only
 * purgeAndSerialize combines the two: it drains the wrapped ranker, then puts the filter's
 * absolute-rank elements in front. When the wrapped ranker is a RankingModelRanker, those elements
 * first get its modeled weights added to them in place.
 */
package com.seldatix.ir.core.search.ranker.profile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.profile.AbstractDocumentAbsoluteRank;
import com.seldatix.ir.core.index.filter.profile.AbstractDocumentRankingFilter;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.IRankService;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;

import java.util.HashMap;
import java.util.Map;

public class AbsoluteRanker implements AbsoluteRankerService {

	private IRankService ranker;
	/**
	 * Stays null when no filter is given; every method then behaves as if no documents had an
	 * absolute rank.
	 */
	private AbstractDocumentAbsoluteRank document;
	
	public AbsoluteRanker(IRankService ranker, AbstractDocumentRankingFilter filter) {
		this.ranker = ranker;
		if (filter != null) {
			this.document = filter.getAbsoluteRank();
			document.trim();
		}
	}
	
	@Override
	public void insert(int[] docs, int[] weights, int from, int to)
			throws IRException {
		this.ranker.insert(docs, weights, from, to);
	}
	
	@Override
	public void insert(int[] docs, int[] weights, double[] distances, int from, int to)
			throws IRException {
		this.ranker.insert(docs, weights, distances, from, to);
	}

	@Override
	public IRankElement[] purgeAndSerialize() throws IRException {
		// The wrapped ranker is purged first, so with no document its results are returned
		// unchanged.
		IRankElement[] ranks = this.ranker.purgeAndSerialize();
		IRankElement[] documentElements = null;
		
		int prevRankSize = 0;
		
		if ( this.document == null ) {
			return ranks;
		} else {
			documentElements = document.getRankElements();
			prevRankSize = documentElements.length;
		}
		
		// Sized to hold both lists; for example, 3 absolute elements and 2 ranked results give an
		// array of length 5.
		IRankElement[] fullRanks = document.createElements(prevRankSize+ranks.length);
		int fullRankPos = 0;
		
		// Ranking Model 가중치를 미리 계산한다.
		if ( ranker instanceof RankingModelRanker ) {
			((RankingModelRanker)ranker).getModeledWeight(documentElements);
		}
		
		// 이전 결과.
		for ( int i = 0; i < prevRankSize; i++ ) {
			fullRanks[i] = documentElements[i];
		}
		fullRankPos += prevRankSize;
		
		// 현재 결과.
		for ( int i = 0; i < ranks.length; i++ ) {
			// Ranked results follow the absolute ones, so in the example above they land at
			// indexes 3 and 4.
			fullRanks[i+fullRankPos] = ranks[i].getElement();
		}
		
		return fullRanks;
	}

	@Override
	public int getAbsoluteDocumentSize() {
		// Without a filter no document has an absolute rank, so the size is 0.
		return (document != null) ? document.getDocSize() : 0;
	}

	@Override
	public void operate(BaseBulkEntry entry) throws IRException {
		this.ranker.operate(entry);
	}

	@Override
	public Map<Integer, Integer> getRanks() {
		// A new empty map is returned when there is no filter, so callers never receive null.
		return (document != null) ? document.getRanks() : new HashMap<Integer, Integer>();
	}

	@Override
	public void operate(DistanceBaseBulkEntry entry) throws IRException {
		this.ranker.operate(entry);
	}

	@Override
	public void operate(FieldTermSimulationBulkEntry entry) throws IRException {
		this.ranker.operate(entry);
	}

	@Override
	public void operate(FieldTermSimulationDistanceBulkEntry entry) throws IRException {
		this.ranker.operate(entry);
	}

	
}
