/*
 * Keeps the k documents with the highest weights, with ids breaking ties, in the heap inherited
 * from AbstractSimulationTopKRanker. Each insert compares the candidate with value[0]. When the
 * candidate wins, it evicts that element through removeTop and adds a new one through
 * insertInternal. The batch methods loop the single inserts over the range from inclusive to to
 * exclusive.
 */
package com.seldatix.ir.core.search.ranker.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.search.ranker.IRankElement;
import com.seldatix.ir.core.search.ranker.IRankElementsFactory;
import com.seldatix.ir.core.search.ranker.RankElementsFactory;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

/**
 * 입력 되는 doc 들의 weight 가 가장 큰 k 개를 선출하는 클래스
 */
public final class SimulationWeightRanker extends AbstractSimulationTopKRanker<IRankElement> implements ISimulationRankService {
	
	/**
	 * Chosen from the entry type and used only to allocate the element array.
	 */
	private IRankElementsFactory fac;

	/**
	 * 생성자. 
	 * @param k		return 할 개수
	 */
	public SimulationWeightRanker(SearchEntryFactory.SearchEntryType entryType, int k) {
		super(k);
		fac = RankElementsFactory.createFactory(entryType);
		// Must follow the factory assignment because createElements reads fac.
		value = createElements(k);		
	}
	
	private int compareTo(IRankElement one , int inId, int inWeight ) {
		// Positive when one has the larger weight, e.g. 5 against 3 gives 2; with equal weights
		// the larger id compares higher.
		int diff = one.getWeight() - inWeight;
		if (diff != 0) return diff;
		return one.getId() - inId;
	}

	@Override
	protected int compareTo(IRankElement one, IRankElement two) {		
		return compareTo(one, two.getId(), two.getWeight());
	}	

	/**
	 * 문서를 자신이 가지고 있는 top K 에 포함 시킬것인지 판단하고, top K 에 포함 시킨다.
	 * @param id 문서 id
	 * @param weight 문서의 weight
	 */
	public void insert(int id, int weight, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo, CategoryRankingInfo[] categoryRankingInfo) {
		if (size == k) {
			// A candidate equal to value[0] is rejected, so on full ties the element already held
			// stays.
			if (compareTo(value[0], id, weight) >= 0 ) return;
			removeTop();	
		}
		
		IRankElement top = new FieldTermSimulationRankElement(id, weight, termInfo, documentRankingInfo);
		insertInternal(top);
	}
	
	public void insert(int id, int weight, double distance, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo, CategoryRankingInfo[] categoryRankingInfo) {
		if (size == k) {
			if (compareTo(value[0], id, weight) >= 0 ) return;
			removeTop();	
		}
		
		// The distance travels with the element, but the ordering here ignores it.
		IRankElement top = new FieldTermSimulationDistanceRankElement(id, weight, distance, termInfo, documentRankingInfo);
		insertInternal(top);
	}	
	
	public void insert(int[] docs, int[] weights, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) {
		for( int i = from ; i < to ; i++ ) {
			insert(docs[i], weights[i], termInfo[i], documentRankingInfo[i], categoryRankingInfo[i]);
		}
	}
	
	public void insert(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
		for (int i = from; i < to; i++) {
			insert(docs[i], weights[i], distances[i], termInfo[i], documentRankingInfo[i], categoryRankingInfo[i]);
		}		
	}	

	@Override
	protected IRankElement[] createElements(int size) {
		return fac.createElements(size);
	}

}
