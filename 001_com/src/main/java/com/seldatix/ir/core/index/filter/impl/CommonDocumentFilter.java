/*
 * Sends each of the four bulk entry kinds it overrides (plain, distance and the two
 * field-term-simulation ones) into one filter(BulkEntry). A subclass therefore writes a single
 * implementation that serves all four, whichever kind the caller holds.
 */
package com.seldatix.ir.core.index.filter.impl;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.index.data.BaseBulkEntry;
import com.seldatix.ir.core.service.index.data.BulkEntry;
import com.seldatix.ir.core.service.index.data.DistanceBaseBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationBulkEntry;
import com.seldatix.ir.core.service.index.data.FieldTermSimulationDistanceBulkEntry;

public abstract class CommonDocumentFilter implements DocumentFilter {

	@Override
	public void operate(BaseBulkEntry entry) throws IRException {
		filter(entry);
	}

	@Override
	public void operate(DistanceBaseBulkEntry entry) throws IRException {
		filter(entry);
	}

	@Override
	public void operate(FieldTermSimulationBulkEntry entry) throws IRException {
		filter(entry);
	}

	@Override
	public void operate(FieldTermSimulationDistanceBulkEntry entry) throws IRException {
		filter(entry);
	}

	/**
	 * Receives the entry as is; implementations read and change its range and weights directly.
	 */
	protected abstract void filter(BulkEntry entry) throws IRException ;
	
}
