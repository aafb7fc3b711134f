/*
 * Reads back a block written by the carry-over posting encoder and returns its ids in descending
 * order. It starts from the plain int holding the largest id and subtracts each decoded gap from
 * it. Every id has weight 1. Once the block is exhausted, next returns -1 on every call, and the
 * batch methods stop early on that value.
 */
package com.seldatix.ir.core.posting.stable;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

import java.nio.ByteBuffer;

public class CarryOverPostingIterator extends WeightedTermPostingIterator<IDWeight>{

	private CarryOverDecoder decoder;
	private int lastDoc;
	private int nextCount = 0;
	private int left;
	
	private int postingLength;

	private int weight = 1;

	
	public CarryOverPostingIterator(ByteBuffer buffer){
		
		lastDoc = buffer.getInt();
		
		decoder = new CarryOverDecoder(buffer);
		int nType = decoder.getBits(1); 
		
		// A flag of 1 means a 14-bit gap count follows; otherwise the count is taken as 16384. One
		// is added for the leading id, so a stored count of 2 gives left = 3.
		if(nType == 1){
			left = decoder.getBits(14);
		}else{
			left = 16*1024*1;
		}
		
		left++;
		
		decoder.init();
		
		postingLength = left;
	}

	
	public void close() {
		decoder.closeArray();
	}
	
	
	@Override
	public void nextAndWeight(IDWeight idWeight) throws IRException {
		idWeight.setId(next());
		idWeight.setWeight(weight);
	}

	
	@Override
	public int next() {
		int retID = lastDoc;
		left--;
		// left counts the ids not yet returned, including this one. The last id triggers no
		// decode, and lastDoc becomes -1 so that every later call returns -1.
		if (left > 0) {
			lastDoc -= decoder.decode();
		} else { 
			lastDoc = -1;
		}

		if (retID >= 0) {
			// Counts only real ids returned, not the -1 terminator.
			nextCount++;
		}

		return retID;
	}
	
	
	@Override
	public IndexPosting nextPosting() throws IRException {
		return new BaseIndexPosting(next());
	}

	
	@Override
	public int left() {
		return left;
	}
	
	
	@Override
	public int guessedSize() {
		return postingLength;
	}
	
	
	public int next(int[] docs, int from, int to) throws IRException {
		int actualSize = 0;
		for (int i = from; i < to; i++) {
			docs[i] = next();

			// The -1 terminator is written into docs[i] but not counted. The result is the number
			// of valid ids stored from 'from', not an end index.
			if (docs[i] < 0) {
				break;
			}
			actualSize++;
		}

		return actualSize;
	}

	
	public int nextAndWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		int actualSize = 0;
		for (int i = from; i < to; i++) {
			docs[i] = next();
			weights[i] = weight;
			if (docs[i] < 0) {
				break;
			}
			actualSize++;
		}

		return actualSize;
	}

	
	@Override
	public int getMaxWeight() {
		return weight;
	}
	
	
	@Override
	public void next(SearchBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	
	@Override
	public void next(SimulationTermBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	
	@Override
	public void next(SimulationBulkEntry entry) throws IRException {
		internalNext(entry);
	}
	
	
	private void internalNext(BulkEntry entry) throws IRException{
		int actualSize = 0;

		for (int i = entry.getFrom(), to = entry.getTo(); i < to; i++) {
			int curId = next();
			entry.setResult(curId, weight, i);
			if (curId < 0) {
				break;
			}
			actualSize++;
		}

		// The new 'to' is the count of valid ids written, not from plus that count.
		entry.setTo(actualSize);
	}

	
	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}
}
