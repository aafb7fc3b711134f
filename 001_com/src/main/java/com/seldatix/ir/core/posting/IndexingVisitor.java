/*
 * Visitor with one index overload per concrete posting class; its int result and IRException match
 * IndexPosting.accept.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.proximity.PositionIndexPosting;
import com.seldatix.ir.core.posting.proximity.ProximityPosting;

public interface IndexingVisitor {

	int index(BaseIndexPosting baseIndexPosting) throws IRException;

	int index(PositionIndexPosting positionIndexPosting) throws IRException; 
	
	int index(ProximityPosting proximityPosting) throws IRException; 
	
}
