/*
 * Visitor over four bulk entry kinds. An implementation supplies one operate overload per entry
 * class, and Java picks the overload at compile time from the argument's declared type.
 */
package com.seldatix.ir.core.service.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;

public interface OperationVisitor {

	public void operate(BaseBulkEntry entry) throws IRException;
	
	public void operate(DistanceBaseBulkEntry entry) throws IRException;
	
	public void operate(FieldTermSimulationBulkEntry entry) throws IRException;
	
	public void operate(FieldTermSimulationDistanceBulkEntry entry) throws IRException;
}
