/*
 * Contract for builders that copy index data into a join index, one document at a time through add
 * or all at once through addAll, released by close.
 */
package com.seldatix.ir.core.index.join;

import com.seldatix.ir.common.exception.IRException;

public interface JoinIndexMaker {
	public boolean add(int docId, int[] joinData, int joinIdx, int filterUnitSize) throws IRException;
	public void addAll() throws IRException;
	public void close() throws IRException;

}
