/*
 * Ranks related terms by raw co-occurrence frequency, passing each tf unchanged as its weight to
 * the shared sort.
 */
package com.seldatix.ir.extension.drama.index.builder;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.extension.drama.index.DramaPosting;
import com.seldatix.ir.extension.drama.index.TempDramaPosting;
import com.seldatix.ir.extension.drama.index.TempIndex;

public class IGIndexBulkBuilder extends DramaIndexBulkBuilder
{
	public IGIndexBulkBuilder(String prefix, int pageSize, TempIndex tempIndex, int maxLength) throws IRException
	{
		super(prefix, pageSize, tempIndex, maxLength);
	}

	public DramaPosting getPosting(TempDramaPosting tempPosting) throws IRException
	{
		int[] tfs = tempPosting.getTfs();
		// The weights array is sized from tfs rather than df, and the sort still keeps at most
		// min(df, maxLength) entries.
		float[] weights = new float[tfs.length];
		for (int i=0;i<weights.length;i++)
		{
			weights[i] = tfs[i];
		}

		return sort(tempPosting, weights);
	}
}
