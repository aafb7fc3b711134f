// Stand-in for the licensed product Basis Technology RLP (com.basistech), written from this program's calls; it holds no licence.
package com.basistech.rlp;

import java.util.List;
import java.util.Map;

/** Results of the last process call of a context; a refused call leaves none, so every result is null. */
public class RLPResultAccess {

	public RLPResultAccess(RLPContext context) throws RLPException {
		if (context.closed)
			throw new RLPException("Context closed");
	}

	public List<String> getListResult(int type) throws RLPException {
		return null;
	}

	public Map<Integer, String[]> getMapResult(int type) throws RLPException {
		return null;
	}
}
