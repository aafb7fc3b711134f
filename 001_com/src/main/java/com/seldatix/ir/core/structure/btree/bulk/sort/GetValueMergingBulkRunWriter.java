/*
 * Leaves writeValue abstract, so each subclass of this no-permute writer must define how a group's
 * values are written.
 */
package com.seldatix.ir.core.structure.btree.bulk.sort;

import java.io.IOException;

public abstract class GetValueMergingBulkRunWriter extends NoPermuteMergingBulkRunWriter {
	@Override
	protected abstract void writeValue(int readerCount, IBulkRunReader[] readers) throws IOException;
}
