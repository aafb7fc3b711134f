/*
 * Accepts only bulk entries that carry distances. The two plain entry kinds make operate throw an
 * IRException. The two distance kinds go to filter(DistanceBulkEntry), where subclasses read each
 * document's distance.
 */
package com.seldatix.ir.core.index.filter.impl.distance;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.impl.DocumentFilter;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;

public abstract class CommonDistanceDocumentFilter implements DocumentFilter {
	
	@Override
	public void operate(BaseBulkEntry entry) throws IRException {
		throw new IRException("Bulk entry has to be type of distance");
	}
	
	@Override
	public void operate(FieldTermSimulationBulkEntry entry) throws IRException {
		throw new IRException("Bulk entry has to be type of distance");
	}
	
	@Override
	public void operate(DistanceBaseBulkEntry entry) throws IRException {
		filter(entry);
	}

	@Override
	public void operate(FieldTermSimulationDistanceBulkEntry entry) throws IRException {
		filter(entry);
	}

	/**
	 * The entry's range runs from getFrom() to getTo(); the subclasses here either shorten it or
	 * change weights inside it.
	 */
	protected abstract void filter(DistanceBulkEntry entry) throws IRException ;
	
}
