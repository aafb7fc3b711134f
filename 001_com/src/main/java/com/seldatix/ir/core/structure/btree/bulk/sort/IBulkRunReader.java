/*
 * Reads one bulk run entry by entry. The caller moves with next, reads the current key and value,
 * and calls done when the entry is consumed. getComparator orders readers for a heap merge, and
 * getRunId identifies the run.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.util.common.vector.ByteVector;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.IOException;
import java.util.Comparator;

public interface IBulkRunReader extends VectorReader {
	public boolean next() throws IOException;
	public ByteVector getCurrentKey();
	public ByteVector getCurrentValue() throws IRException;
	public int getCount();
	public int getRunId();
	public void done() throws IOException;
	public Comparator<IBulkRunReader> getComparator();
}
