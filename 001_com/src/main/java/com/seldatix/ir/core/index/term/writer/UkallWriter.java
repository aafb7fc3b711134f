package com.seldatix.ir.core.index.term.writer;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.term.adder.CandidateWriter;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * Writes UKALL terms to the inherited builder on its own thread.
 */
public class UkallWriter extends CandidateWriter<CharVector> {
	public UkallWriter(String collectionID, String indexID, String prefix, int pageSize) throws IRException { super(collectionID, indexID, prefix, pageSize); }

	protected void writeTerm(CharVector cv) throws IRException {
		builder.write(cv.vector, cv.start, cv.length);
	}

	/**
	 * The loop ends on the shutdown flag, a null term or an interrupt. An IRException is printed
	 * and also ends it.
	 */
	public void runReal() {
		System.out.println("[Start UKAllWriter...]");
		CharVector term;
		try {
			while (!shutdown) {
				term = retrieveMyTerm();
				if (term == null)	break;
				if (Thread.currentThread().isInterrupted()) break;

				writeTerm(term);
			}
		} catch (IRException ime) {
			ime.printStackTrace();
			// The rest of the queue is still taken, unwritten, so that shutDown, which waits for it
			// to empty, returns.
			while (retrieveMyTerm() != null) {}
		}
	}
}
