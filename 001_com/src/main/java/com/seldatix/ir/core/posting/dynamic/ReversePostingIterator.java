/*
 * Reads a descending posting's buffer from the newest gap forward and yields ids from largest to
 * smallest. It starts with the stored last id and subtracts each gap plus one. The single, array
 * and bulk-entry reads all go through next, which returns -1 once the count given at construction
 * is used up. Every result carries the same inherited weight.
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

class ReversePostingIterator extends WeightedTermPostingIterator<IDWeight> {

	private byte[] dynamic;
	private int readPos;
	private int lastDocID;
	private int left;

	ReversePostingIterator(byte[] array, int last, int position,  int len){
		this.dynamic = array;
		this.readPos = position;
		this.left = len;
		this.lastDocID = last;
	}

	/**
	 * Reads 7-bit groups low first until a byte with the high bit set, which is masked with 0x7f
	 * to drop the sign-extended bits; bytes 0x42 then 0x81 give 66 | 1<<7 = 194.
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
			int ret = lastDocID;
			// The id is returned before the next gap is decoded. For ids 3, 7, 10 the gaps read
			// are 2, 3, 3, giving 10, 7, 3, and the first id's gap finally leaves -1.
			lastDocID = lastDocID - getVariableByte() - 1; 
			this.nextCount++;
			return ret;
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
		// The -1 that ends the stream is still written into docs at its slot; only real ids are
		// counted in the return value.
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
			// The weight is stored before the end check, so the slot holding -1 also receives one.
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
	 * An end marker of -1 is passed to setResult before the loop stops, and setTo receives the
	 * number of ids produced.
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
