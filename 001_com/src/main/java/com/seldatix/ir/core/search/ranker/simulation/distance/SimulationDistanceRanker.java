/*
 * Base for rankers that keep the top k distance-carrying documents, with each subclass supplying
 * the four-argument compareTo that defines the order. Single inserts compare the candidate with
 * value[0]. When the candidate wins, they evict that element through removeTop and add a
 * FieldTermSimulationDistanceRankElement. The distance batch insert loops them over from inclusive
 * to to exclusive.
 */
package com.seldatix.ir.core.search.ranker.simulation.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.simulation.CategoryRankingInfo;
import com.seldatix.ir.common.msg.simulation.DocumentRankingInfo;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.search.ranker.IDistanceRankElement;
import com.seldatix.ir.core.search.ranker.IDistanceRankElementsFactory;
import com.seldatix.ir.core.search.ranker.RankElementsFactory;
import com.seldatix.ir.core.search.ranker.simulation.AbstractSimulationTopKRanker;
import com.seldatix.ir.core.search.ranker.simulation.FieldTermSimulationDistanceRankElement;
import com.seldatix.ir.core.search.ranker.simulation.ISimulationRankService;
import com.seldatix.ir.core.service.index.data.SearchEntryFactory;

public abstract class SimulationDistanceRanker extends AbstractSimulationTopKRanker<IDistanceRankElement> implements ISimulationRankService {

	private IDistanceRankElementsFactory fac;

	public SimulationDistanceRanker(SearchEntryFactory.SearchEntryType entryType, int k) {
		super(k);
		
		// Assigned before createElements(k), which delegates to it.
		fac 	= RankElementsFactory.createDistanceFactory(entryType);
		value 	= createElements(k);		
	}

	@Override
	protected int compareTo(IDistanceRankElement one, IDistanceRankElement two) {
		// Unpacks two into id, weight and distance so that heap ordering and insert checks share
		// one comparison.
		return compareTo(one, two.getId(), two.getWeight(), two.getDistance());
	}
	
	/**
	 * Batches without distances return at once and insert nothing.
	 */
	public void insert(int[] docs, int[] weights, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
		/* not allow this method */
	}
	
	public void insert(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, DocumentRankingInfo[] documentRankingInfo, CategoryRankingInfo[][] categoryRankingInfo, int from, int to) throws IRException {
		for (int i = from; i < to; i++) {
			insert(docs[i], weights[i], distances[i], termInfo[i], documentRankingInfo[i], categoryRankingInfo[i]);
		}
	}	
	
	public void insert(int id, int weight, double distance, FieldTermInfo termInfo, DocumentRankingInfo documentRankingInfo, CategoryRankingInfo[] categoryRankingInfos) {
		// When k elements are held, a candidate that does not compare strictly above value[0] is
		// dropped; otherwise value[0] is removed first.
		if(size==k){
			if(compareTo(value[0],id,weight,distance)>=0) return;
			IDistanceRankElement top = removeTop();	
		}
		
		IDistanceRankElement top = new FieldTermSimulationDistanceRankElement(id, weight, distance, termInfo, documentRankingInfo);
		insertInternal(top);
	}	
	
	/**
	 * A positive result means one ranks above the candidate, which is how insert reads it.
	 */
	abstract protected int compareTo(IDistanceRankElement one, int id, int weight, double distance);

	@Override
	protected IDistanceRankElement[] createElements(int size) {
		return fac.createDistanceElements(size);
	}
	
}
