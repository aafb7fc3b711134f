/*
 * Pairs a term type with a blocking queue that receives terms. addTerm needs setBlockingQueue to
 * have run first, because the queue field starts out null.
 */
package com.seldatix.ir.core.index.term.adder;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.term.TermDerivativeType;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.concurrent.LinkedBlockingQueue;

public class TermDerivativeAdder<E> {
	
	protected TermDerivativeType termType;
	protected LinkedBlockingQueue<CharVector> queue;
	
	public TermDerivativeAdder(TermDerivativeType termType) {
		this.termType = termType;
	}
	
	public void setBlockingQueue(LinkedBlockingQueue<CharVector> queue) {
		this.queue = queue; 
	}
	
	public TermDerivativeType getTermType() {
		return this.termType;
	}
	
	public void addTerm(CharVector term) throws IRException {
		// A new CharVector with the term's array, start and length is queued, not the caller's own
		// instance.
		queue.add(new CharVector(term.vector, term.start, term.length));
	}
}
