/*
 * Abstract base for a set AND that keeps each iterator's position array for subclasses.
 * setMinPosting sums each posting's weight and stores its position array by iterator index, and
 * initMinPosting records the first posting's weight in baseWeight. nextAndWeight prefetches until
 * returnPosting is marked found or its id is negative, then copies returnPosting out, and next
 * fills bulk entries until the range ends or an id is negative.
 */
package com.seldatix.ir.core.search.simulation.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.posting.simulation.IDWeightTermProximity;
import com.seldatix.ir.core.search.posting.AbstractSetAndWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;

import java.util.Collection;

public abstract class PositionProximitySimulationSetAndWeightedPostingIterator extends AbstractSetAndWeightedPostingIterator<IDWeightTermProximity> {
	
	protected int baseWeight;
	/**
	 * Has one slot per iterator, sized from iteratorSize after the super constructor has run. A
	 * slot is null when that iterator's posting has a negative id.
	 */
	protected int[][] positionInfos;
	
	public PositionProximitySimulationSetAndWeightedPostingIterator( Collection<? extends OperatedPostingIterator> postingIterators ) throws IRException {
		super(postingIterators);
		init();
	}
	
	public PositionProximitySimulationSetAndWeightedPostingIterator(OperatedPostingIterator[] ops) throws IRException {
		super(ops);
		init();
	}
	
	private void init() {
		positionInfos = new int[iteratorSize][];
	}
	
	
	@Override
	public IDWeightTermProximity createIDWeight( ) {
		return new IDWeightTermProximity();
	}//createIDWeight
	
	
	@Override
	protected void initMinPosting( IDWeightTermProximity tempIdWeight ) {
		minPosting.init();
		minPosting.setId( tempIdWeight.getId() );
		this.baseWeight = tempIdWeight.getWeight();
	}//initMinPosting
	
	@Override
	protected void setMinPosting( IDWeightTermProximity tempIdWeight, int idx ) {
		
		minPosting.setAddWeight(minPosting, tempIdWeight);
		positionInfos[idx] = tempIdWeight.getPositionInfo();
		if( tempIdWeight.getId() < 0) positionInfos[idx] = null;
	}
	
	@Override
	protected void setPosting(IDWeightTermProximity idWeight) {
		idWeight.set(returnPosting);
	}
	
	@Override
	public void next(ProximitySimulationBulkEntry entry) throws IRException {
		int actualSize    = 0;
		IDWeightTermProximity idWeight     = createIDWeight();
		
		int i = entry.getFrom();
		for (int to = entry.getTo();i < to; i++) {
			nextAndWeight(idWeight);
			int  curId = idWeight.getId();
			entry.setResult(idWeight, i);
			if (curId < 0) {
				break;
			} else {
				actualSize++;
			}
		}
		
		entry.setTo(actualSize);
	}//next
	
	@Override
	public void nextAndWeight( IDWeightTermProximity idWeight ) throws IRException {
		returnPosting.setFindIt( false );
		
		prefetch();
		// Nothing in this class sets findIt to true, so the loop relies on prefetch or a subclass
		// to mark returnPosting found; a negative id also ends it.
		while( !returnPosting.isFindIt() && returnPosting.getId() >= 0 ) {
			prefetch();
		}
		
		// At the end of postings, idWeight is reset before setPosting copies returnPosting into
		// it.
		if( returnPosting.getId() < 0 ) idWeight.init();
		
		setPosting( idWeight );
		nextCount++;
	}
}
