package com.seldatix.ir.core.index.term.writer;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.structure.btree.bulk.sort.TermFreqBulkBuilder;
import com.seldatix.ir.util.common.vector.CharVector;

/**
 * Consumer thread that feeds each queued term to a TermFreqBulkBuilder.
 */
public class TermFreqWriter extends TermDerivativeWriter<CharVector> {

	private TermFreqBulkBuilder builder;
	private String collectionID;
	private String indexID;
	private String prefix;
	private int pageSize;

	public TermFreqWriter(String collectionID, String indexID, String prefix, int pageSize) throws IRException {
		super();
		this.collectionID = collectionID;
		this.indexID = indexID;
		this.prefix = prefix;
		this.pageSize = pageSize;
		builder = new TermFreqBulkBuilder(this.collectionID, this.indexID, this.prefix, this.pageSize);
	}

	@Override
	protected void writeTerm(CharVector cv) throws IRException {
		builder.write(cv.vector, cv.start, cv.length);
	}

	@Override
	public void runReal() {
		System.out.println("[Start TermFreqWriter...]");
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

	/**
	 * The queue drains before the builder closes, so terms already queued reach it first (after a
	 * failed write, the rest are taken but not written).
	 */
	@Override
	public void close() throws IRException {
		this.shutDown();
		builder.close();
	}
}
