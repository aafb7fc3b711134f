/*
 * Queues copies of single terms, chosen by term number through addUkall, and returns them one per
 * nextOthers call in the order they were added; initSetInput empties the queue for the new buffer.
 */
package com.seldatix.ir.core.index.term.seeker;

import com.seldatix.ir.core.index.term.TermDerivativeType;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.jiana.morph.CottonBuffer;

import java.util.LinkedList;

public class UkallSeeker extends NextTermSeeker {
	private LinkedList<CharVector> nextedUkall = new LinkedList<CharVector>();

	public UkallSeeker() {
		super(TermDerivativeType.UKALL);
	}
	
	public void initSetInput(CottonBuffer cb) {
		this.cb = cb;
		this.nextedUkall.clear();
	}

	public  boolean nextOthers(CharVector result) {
		if(!this.nextedUkall.isEmpty()){
			CharVector popped = nextedUkall.removeFirst();
			result.init(popped.vector,popped.start,popped.length);
			return true;
		}
		else
			return false;
	}

	public void addUkall(int nounCount) {
		if(cb != null) {
			// nounCount is one-based, so nounCount 3 copies term index 2; with no buffer set,
			// nothing is queued.
			char[] ukall = new char[cb.termLength[nounCount-1]];
			System.arraycopy(cb.input, cb.termStart[nounCount-1], ukall, 0, cb.termLength[nounCount-1]);
			nextedUkall.add(CharVector.valueOf(ukall));
		}
	}
}
