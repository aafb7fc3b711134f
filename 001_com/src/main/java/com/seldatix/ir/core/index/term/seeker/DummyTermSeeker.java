/*
 * A seeker typed as UKALL that never yields terms: nextOthers always returns false, and
 * initSetInput only stores the buffer.
 */
package com.seldatix.ir.core.index.term.seeker;

import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.jiana.morph.CottonBuffer;

public class DummyTermSeeker extends UkallSeeker {

	public DummyTermSeeker() {
		super();
	}

	public void initSetInput(CottonBuffer cb) {
		this.cb = cb;
	}
	
	public boolean nextOthers(CharVector result) {
		return false;
	}

}
