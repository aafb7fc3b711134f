/*
 * Supplies fixed-width byte sort records for documents; getAllElemSize gives the width of one
 * record.
 */
package com.seldatix.ir.core.index.trigger.sort;

import com.seldatix.ir.common.exception.IRException;

public interface TriggerSortDataProvider
{
	public int getAllElemSize();
	
	public void getSortFieldDatas(int[] docs, int from, int to, byte[] allBuffer) throws IRException;
}
