/*
 * Holds distinct writers in insertion order and walks them with an iterator, so callers can visit
 * each writer in turn and close all of them.
 */
package com.seldatix.ir.core.index.term.writer;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.CharVector;

import java.util.Iterator;
import java.util.LinkedList;

public class TermDerivativeWriters {
	LinkedList<TermDerivativeWriter> writers = new LinkedList<TermDerivativeWriter>();
	Iterator<TermDerivativeWriter> itrWriter = null;

	private TermDerivativeWriter current = null;
	private int currentIndex = -1;
	
	
	public void setNext(TermDerivativeWriter writer) {
		if(!this.writers.contains(writer))
			this.writers.add(writer);								
		this.itrWriter = null;
		this.current = null;
	}
	
	public TermDerivativeWriter getNext() {
		if(this.itrWriter == null)									
			this.itrWriter = this.writers.listIterator();			
		
		if(this.itrWriter.hasNext()) {
			this.current = this.itrWriter.next();
			currentIndex++;
		}
		else this.current = null;
		
		return this.current;
	}
	
	public void addTermToCurrentWriter(CharVector cv) throws IRException {
		// Writes on the caller's thread and bypasses the writer's queue; getNext must have
		// returned a writer first.
		this.current.writeTerm(cv);
	}

	public void reset() {
		this.itrWriter = null;
		this.current = null;
		currentIndex = 0;
	}
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	
	public int size() {
		return writers.size();
	}

	public void close() throws IRException {
		this.reset();
		// reset sets the index to 0, and each getNext that returns a writer adds one, so with two
		// writers the loop closes the first (index 1), then the second (index 2), and stops.
		while(this.getCurrentIndex() < this.size()) {
			getNext().close();
		}
	}
}
