/*
 * Wraps a CandidateBuilder so a term-derivative writer can report the builder's buffered size, and
 * on close it runs its own shutDown before closing the builder, which writes the final candidate
 * output.
 */
package com.seldatix.ir.core.index.term.adder;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.term.candidate.CandidateBuilder;
import com.seldatix.ir.core.index.term.writer.TermDerivativeWriter;

abstract public class CandidateWriter<E> extends TermDerivativeWriter<E> {
	
	protected CandidateBuilder builder;

	public CandidateWriter(String collectionID, String indexID, String prefix, int pageSize) throws IRException {
		builder = new CandidateBuilder(collectionID, indexID, prefix, pageSize);
	}
	
	public long approximatedSize() {
		return builder.approximatedSize();
	}
	
	@Override
	public void close() throws IRException {
		shutDown();
		builder.close();
	} 
}
