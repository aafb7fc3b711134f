/*
 * Reads an ascending posting's buffer from index 0 and yields ids in increasing order, starting
 * from -1 and adding each decoded gap plus one. limit is the count of used bytes and is checked
 * only by an assertion after each decode. Every read path goes through next, which returns -1 once
 * the count given at construction is used up. Each id carries the same inherited weight.
 */
package com.seldatix.ir.core.posting.dynamic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.BaseIndexPosting;
import com.seldatix.ir.core.posting.IDWeight;
import com.seldatix.ir.core.posting.IndexPosting;
import com.seldatix.ir.core.posting.WeightedTermPostingIterator;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

class TempPostingIterator extends WeightedTermPostingIterator<IDWeight> {

	private byte[] dynamic;
	private int readPos;
	private int lastDocID;
	private int left;
	private int limit;

	TempPostingIterator(byte[] array, int limit, int len){
		this.dynamic = array;
		this.readPos = 0;
		this.limit = limit;
		this.left = len;
		this.lastDocID = -1;
	}

	/**
	 * Reads 7-bit groups low first until a byte with the high bit set, masking that byte with 0x7f
	 * to drop its sign-extended bits; 0x42 then 0x81 decodes to 194.
	 */
	private int getVariableByte() {
		int num = 0;
		int shift = 0;
		int c = dynamic[readPos++];
		while ( (c & 0x80) == 0 ) {
			num |= c << shift;
			c = dynamic[readPos++];
			shift += 7;
		}
		num |= (c & 0x7f) << shift;
		return num;
	}

	public final int next() {
		if (left>0) {
			left--;
			// For gaps 3, 3, 2 the ids come out as -1 + 3 + 1 = 3, then 7, then 10.
			lastDocID = lastDocID + getVariableByte() + 1;
			assert readPos <= limit:readPos +","+limit; 
			
			this.nextCount++;
			return lastDocID;
		} else {
			return -1;
		}
	}
	
	public IndexPosting nextPosting() throws IRException{
		return new BaseIndexPosting(next());
	}

	public final int left(){ return left;}

	@Override
	public int guessedSize(){
		return left();
	}

	public void nextAndWeight(IDWeight idWeight) throws IRException {
		idWeight.setId(next());
		idWeight.setWeight(this.weight);
	}
	
	/* (non-Javadoc)
	 * @see com.seldatix.ir.core.posting.TermPostingIterator#next(int[], int, int)
	 */
	public int next(int[] docs, int from, int to) throws IRException {
		// The -1 that ends the stream is still written into docs at its slot; the return value
		// counts only real ids.
		int actualSize = 0;
		for ( int i = from; i < to; i++ ) {
			docs[i] = next();
			if ( docs[i] < 0 ) { //returns -1 when reaching EOS
				break;
			}
			actualSize++;			
		}
		return actualSize;
	}
	
	public int nextAndWeight(int[] docs, int[] weights, int from, int to) throws IRException {
		int actualSize = 0;
		for ( int i = from; i < to; i++ ) {
			docs[i] = next();
			// The weight is stored before the end check, so the slot holding -1 also receives a
			// weight.
			weights[i] = this.weight;
			if ( docs[i] < 0 ) { //returns -1 when reaching EOS
				break;
			}
			actualSize++;			
		}
		return actualSize;
	}

	public int getMaxWeight(){
		return weight;
	}
	
	/**
	 * All three bulk entry kinds share one filling loop.
	 */
	public void next(SearchBulkEntry entry) throws IRException {
		internalNext(entry);
	}

	public void next(SimulationTermBulkEntry entry) throws IRException {
		internalNext(entry);
	}
	
	public void next(SimulationBulkEntry entry) throws IRException {
		internalNext(entry);
	}
	
	
	/**
	 * The end marker -1 is passed to setResult before the loop stops, and setTo receives the count
	 * of ids produced.
	 */
	private void internalNext(BulkEntry entry) throws IRException {
		int actualSize = 0;
		for ( int i = entry.getFrom(), to = entry.getTo(); i < to; i++ ) {
			int curId = next();
			entry.setResult(curId, this.weight, i);

			if ( curId < 0 ) { //returns -1 when reaching EOS
				break;
			}
			actualSize++;			
		}
		
		entry.setTo(actualSize);
	}
	
	@Override
	public IDWeight createIDWeight() {
		return new IDWeight();
	}

}
