/*
 * Contract for collectors that take a batch of hits from one collection as parallel arrays over
 * indices [from, to) and hand back the kept hits from purgeAndSerialize.
 */
package com.seldatix.ir.core.search.broker.ranker;

import com.seldatix.ir.common.exception.IRException;

public interface IMergeRankService {

    public void insert(int collPos, int[] docs, int[] weights, int[] ranks, byte[][] sortFields, int from, int to) throws IRException;

    public void insert(int collPos, int[] docs, int[] weights, int[] ranks, byte[][] sortFields, double[] distances, int from, int to) throws IRException;

    public MergeRankElement[] purgeAndSerialize();

}
