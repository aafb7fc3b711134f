/*
 * Adapts a single-field simulation iterator to the field-aware result type. Weight and size
 * queries pass straight through to the wrapped iterator. Each advance copies the inner id and
 * weight and attaches a FieldTermInfo that pairs the stored field name with the inner term info,
 * both as one-element arrays. Bulk reads do the same for every entry of the reference bulk entry.
 */
package com.seldatix.ir.core.posting.simulation;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.OperatedPostingIterator;
import com.seldatix.ir.core.search.posting.AbstractWeightedPostingIterator;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationIteratorBulkEntry;

public class SingleFieldSimulationPostingIterator extends AbstractWeightedPostingIterator<FieldAndIDWeightTerm> {

	private AbstractWeightedPostingIterator<IDWeightTerm> iterator;
	private char[] fieldName;
	
	public SingleFieldSimulationPostingIterator(OperatedPostingIterator iterator, char[] fieldName) {
		// The cast is unchecked for the type argument, so only an iterator that is not an
		// AbstractWeightedPostingIterator fails here, with ClassCastException.
		this.iterator = (AbstractWeightedPostingIterator<IDWeightTerm>) iterator;
		this.fieldName = fieldName;
	}

	@Override
	public int getMaxWeight() {
		return iterator.getMaxWeight();
	}

	@Override
	public int getPostingWeight() {
		return iterator.getPostingWeight();
	}

	@Override
	public int guessedSize() {
		return iterator.guessedSize();
	}

	@Override
	public void nextAndWeight(FieldAndIDWeightTerm idWeight) throws IRException {
		// A new inner holder is allocated on every call, so nothing is shared between postings.
		IDWeightTerm idWeightTerm = iterator.createIDWeight();
		iterator.nextAndWeight(idWeightTerm );
			
		idWeight.setId(idWeightTerm.getId());
		idWeight.setWeight(idWeightTerm.getWeight());
			
		FieldTermInfo fieldTermInfo 
			= new FieldTermInfo(new char[][] {fieldName}, new TermInfo[] {idWeightTerm.getTermInfo()});
		idWeight .setFieldTermInfo(fieldTermInfo);
	}

	@Override
	public FieldAndIDWeightTerm createIDWeight() {
		return new FieldAndIDWeightTerm();
	}

	@Override
	public void next(SimulationBulkEntry simulationBulkEntry) throws IRException {
		SimulationIteratorBulkEntry bentry = simulationBulkEntry.getSimulationReference();
		// The reference entry is handed the inner iterator, and its from and to counts are read
		// back afterwards.
		bentry.accept(iterator);
		
		int toCount = bentry.getTo();
		int fromCount = bentry.getFrom();
		
		// to is used as a count starting at from; e.g. from 3 and to 4 fill slots 3 to 6.
		for (int i = fromCount; i < fromCount + toCount; i++) {
			FieldTermInfo fieldTermInfo 
				= new FieldTermInfo(new char[][] {fieldName}, new TermInfo[] {bentry.getTermInfo(i)});
			simulationBulkEntry.setFieldTermInfo(fieldTermInfo, i);
		}
		
		simulationBulkEntry.setTo(toCount);
	}
}
