/*
 * Mutable holder of a run's start, size and level values, with no behaviour.
 */
package com.seldatix.ir.core.structure.btree.bulk;

class RunInfo {

    public long start;

    public long size;

    public int level;
}
