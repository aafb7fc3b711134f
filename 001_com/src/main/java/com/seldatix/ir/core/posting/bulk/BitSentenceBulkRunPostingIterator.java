/*
 * Iterates one term's postings across several runs, where each posting is a document ID followed
 * by a block of position values. next() decodes document IDs the same way as the other run
 * iterators. nextPositionInfo() then reads the position block that follows that ID, so the two
 * must be called alternately and in that order to keep the reader aligned.
 */
package com.seldatix.ir.core.posting.bulk;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.posting.proximity.ProximityPosting;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;

import java.io.IOException;

final class BitSentenceBulkRunPostingIterator extends AbstractBulkRunPostingIterator<IDWeightProximity> {

	/**
	 * True only while the last next() returned an ID, so positions are never read past the end.
	 */
	private boolean lastValid;

	public BitSentenceBulkRunPostingIterator(int nReader, AscendingPostingHeader[]headers, IBulkRunReader[]readers) {
		super(nReader, headers, readers);
	}

	public int next() throws IRException {
		if (left > 0) {
			left--;
			if (currentCount >= currentHeader.plen) {
			    currentCount = 0;
			    current++;
			    assert (current < nReader) : current + nReader;
			    currentReader = readers[current];
			    currentHeader = headers[current];
			}
			try {
			    // The first posting of each run comes as an absolute value from its header, and
			    // later ones are gaps: e.g. first=5 with gaps 0 and 3 yields 5, 6, 10.
			    if (currentCount == 0)
			    	last = currentHeader.first;
			    else
			    	last = currentReader.readVbInt() + last + 1;
			} catch (IOException ie) {
			    throw new IRException(IRException.ERROR, "Cannot retrieve next document ID.", ie);
			}
			currentCount++;
			nextCount++;
			lastValid = true;
			return last;
		}
		lastValid = false;
		return -1;
	}
	
	/**
	 * Reads a varint count, then that many varints, and returns them as read with no gap decoding;
	 * once next() has returned -1 it gives an empty array.
	 */
	private int[] nextPositionInfo() throws IRException{
		if (lastValid) {
			try{
				final int l = currentReader.readVbInt();
				final int[] ints = new int[l];
				for (int i = 0; i < l; i++) {
					ints[i] = currentReader.readVbInt();
				}
				return ints;
			}catch(IOException ie) {
			    throw new IRException(IRException.ERROR, "Cannot retrieve next document ID.", ie);
			}
		}
		return new int[0];		
	}

    public IndexPosting nextPosting() throws IRException {
	    return new ProximityPosting(next(), nextPositionInfo());
	}

	@Override
	public void nextAndWeight(IDWeightProximity idWeight) throws IRException {
		idWeight.setId(next());
		idWeight.setWeight(weight);
		idWeight.setPositionInfo(nextPositionInfo());
	}

	@Override
	public void next(final ProximityBulkEntry entry) throws IRException {
        int actualSize=0;
        int curId;
        int[] positionInfo ;
        // Positions are fetched right after each ID to keep the reader aligned. setTo receives the
        // number of IDs read, not from plus that number.
        for(int i=entry.getFrom(), to=entry.getTo() ; i<to ; i++ ) {
            curId = next();
            positionInfo = nextPositionInfo();
            entry.setResult(curId, weight, i);
            entry.setPositionInfo(positionInfo, i);
            if(curId<0) break;
            actualSize++;
        }
        entry.setTo(actualSize);
	}

    @Override
	public IDWeightProximity createIDWeight() {
		return new IDWeightProximity();
	}
}
