/*
 * Takes bulk entries during iteration, with one next overload for each of five entry classes. The
 * compile-time type of the entry picks the overload. Nothing is returned, so any result has to go
 * through the entry object or the visitor's own state.
 */
package com.seldatix.ir.core.posting;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.data.ProximityBulkEntry;
import com.seldatix.ir.core.service.index.data.ProximitySimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SearchBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.SimulationTermBulkEntry;

public interface OperatedIteratingVisitor {
	
	void next(SearchBulkEntry entry) throws IRException;
	
	void next(SimulationTermBulkEntry entry) throws IRException;
	
	void next(SimulationBulkEntry entry) throws IRException;
	
	void next(ProximityBulkEntry entry) throws IRException;
	
	void next(ProximitySimulationBulkEntry entry) throws IRException;
	
}
