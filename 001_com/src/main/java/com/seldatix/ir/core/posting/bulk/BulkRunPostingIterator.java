/*
 * Iterates one term's postings spread over several sorted runs, where each posting is only a
 * document ID. next() steps through the readers in order, takes each run's first ID from its
 * header and decodes later IDs as gaps. Every bulk and single-posting method is built on next()
 * and reports the fixed weight.
 */
package com.seldatix.ir.core.posting.bulk;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;

import java.io.IOException;

final class BulkRunPostingIterator extends AbstractBulkRunPostingIterator<IDWeight> {
	
	public BulkRunPostingIterator(int nReader, AscendingPostingHeader[]headers, IBulkRunReader[]readers) {
		super(nReader, headers, readers);
	}

	public int next() throws IRException {
		if (left > 0) {
			left--;
			// The current run is used up, so the next reader takes over; a positive left means
			// another run must exist.
			if (currentCount >= currentHeader.plen) {
                currentCount = 0;
                current++;
                assert (current < nReader) : current + nReader;
                currentReader = readers[current];
                currentHeader = headers[current];
			}
            if (currentCount == 0) {
                // A new run starts from its header's absolute first ID, so the previous run's last
                // value plays no part.
                last = currentHeader.first;
            } else {
                try {
                    // Stored gaps are the distance minus one, so a gap of 0 means the very next
                    // ID.
                    last = currentReader.readVbInt() + last + 1;
                } catch (IOException ie) {
                    throw new IRException(IRException.ERROR, "Cannot retrieve next document ID.", ie);
                }
            }
            currentCount++;
            nextCount++;
			return last;
		}
		return -1;
	}

	public IndexPosting nextPosting() throws IRException {
		return new BaseIndexPosting(next());
	}

	@Override
	public void nextAndWeight(IDWeight idWeight) throws IRException {
		idWeight.setId(next());
		idWeight.setWeight(weight);
	}

	@Override
	public void next(final SearchBulkEntry entry) throws IRException {
		internalNext(entry);
	}
		
	@Override
	public void next(final SimulationTermBulkEntry entry) throws IRException {
		internalNext(entry);
	}
	
	@Override
	public void next(final SimulationBulkEntry entry) throws IRException {
		internalNext(entry);
	}
	
	/**
	 * Fills entry slots from getFrom() until getTo() or until next() returns -1. That -1 is still
	 * stored through setResult, so the consumer sees the end marker. setTo is given the count of
	 * IDs read.
	 */
	private void internalNext(final BulkEntry entry) throws IRException {
        int actualSize=0;
        int curId;
        for(int i=entry.getFrom(), to=entry.getTo() ; i<to ; i++ ) {
            curId = next();
            entry.setResult(curId, weight, i);
            if(curId<0) break;
            actualSize++;
        }
        entry.setTo(actualSize);		
	}

	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}

}
