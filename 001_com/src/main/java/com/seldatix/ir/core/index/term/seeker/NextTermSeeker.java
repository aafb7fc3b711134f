/*
 * Base for seekers that derive extra terms from a morphological buffer. initSetInput must be given
 * the buffer before nextOthers, which fills result with one derived term per call until it returns
 * false.
 */
package com.seldatix.ir.core.index.term.seeker;

import com.seldatix.ir.core.index.term.TermDerivativeType;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.jiana.morph.CottonBuffer;

public abstract class NextTermSeeker {
	protected TermDerivativeType termDvType;
	protected CottonBuffer cb;
	
	
	public NextTermSeeker(TermDerivativeType termType) {
		this.termDvType = termType;
	}
	
	public String getName() {
		return this.termDvType.getName();
	}
	
	public TermDerivativeType getType() {
		return this.termDvType;
	}
    
	public abstract void initSetInput(CottonBuffer cb);
	public abstract boolean nextOthers(CharVector result);
	
}
