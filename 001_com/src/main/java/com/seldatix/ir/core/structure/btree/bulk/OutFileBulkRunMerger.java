package com.seldatix.ir.core.structure.btree.bulk;

/**
 * Out of file btree BulkRun Merger
 * @see BulkRunMerger
 */
public interface OutFileBulkRunMerger extends BulkRunMerger {
}
