/*
 * Iterates one term's postings across several runs, where each document ID is followed by a
 * gap-coded list of positions. next() decodes only IDs. Each method that returns a posting calls
 * next() first and reads positions only when it got a real ID, so an exhausted iterator reads no
 * further from the stream. The weight stays fixed for every posting.
 */
package com.seldatix.ir.core.posting.bulk;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.proximity.IDWeightProximity;
import com.seldatix.ir.core.posting.proximity.ProximityPosting;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.structure.btree.bulk.sort.IBulkRunReader;

import java.io.IOException;

final class PositionProximityBulkRunPostingIterator extends AbstractBulkRunPostingIterator<IDWeightProximity> {

    public PositionProximityBulkRunPostingIterator(int nReader, AscendingPostingHeader[]headers, IBulkRunReader[]readers) {
        super(nReader, headers, readers);
    }

    /**
     * Decodes the next document ID. A run's first ID comes from its header, and each later one
     * adds its stored gap plus one to last. When a run's plen is used up, the next reader takes
     * over. Returns -1 once all runs are drained.
     */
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
                if (currentCount == 0)
                    last = currentHeader.first;
                else
                    last = currentReader.readVbInt() + last + 1;
            } catch (IOException ie) {
                throw new IRException(IRException.ERROR, "Cannot retrieve next document ID.", ie);
            }
            currentCount++;
            nextCount++;
            return last;
        }
        return -1;
    }

    /**
     * The count is read as a fixed int, not a varint. Positions are gaps decoded from -1, so gaps
     * 2, 0, 4 give 2, 3, 8. This must follow each next() that returns an ID to keep the stream aligned.
     */
    private int[] nextPositionInfo() throws IRException{
        if (left >= 0) {
            try{
                final int l = currentReader.readInt();
                final int[] ints = new int[l];
                int lastPos = -1;
                for (int i = 0; i < l; i++) {
                    lastPos = currentReader.readVbInt() + lastPos + 1;
                    ints[i] = lastPos;
                }
                return ints;
            }catch(IOException ie) {
                throw new IRException(IRException.ERROR, "Cannot retrieve next document ID.", ie);
            }
        }
        return new int[0];     
    }

    public IndexPosting nextPosting() throws IRException {
        // next() runs before nextPositionInfo(), which matches the stream order.
        final int id = next();
        return new ProximityPosting(id, id >= 0 ? nextPositionInfo() : new int[0]);
    }

    @Override
    public void nextAndWeight(IDWeightProximity idWeight) throws IRException {
        // Positions are read only for a real ID; after the end the posting gets an empty array.
        final int id = next();
        idWeight.setId(id);
        idWeight.setWeight(weight);
        idWeight.setPositionInfo(id >= 0 ? nextPositionInfo() : new int[0]);
    }

    @Override
    public void next(final ProximityBulkEntry entry) throws IRException {
        int actualSize=0;
        int curId;
        int[] positionInfo ;
        // Each ID is read before its positions, which matches the stream order. At the end the -1
        // is still stored with an empty position array, and setTo receives the count of IDs read
        // rather than an end index.
        for(int i=entry.getFrom(), to=entry.getTo() ; i<to ; i++ ) {
            curId = next();
            positionInfo = curId >= 0 ? nextPositionInfo() : new int[0];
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
