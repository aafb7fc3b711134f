/*
 * Factory that returns BitSentenceAscendingPosting instances, either empty or loaded from a
 * VectorReader or InputStream through the matching constructor.
 */
package com.seldatix.ir.core.posting.proximity;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.posting.dynamic.DynamicPosting;
import com.seldatix.ir.core.posting.dynamic.DynamicPostingFactory;
import com.seldatix.ir.util.common.vector.VectorReader;

import java.io.InputStream;

public class BitSentenceAscendingPostingFactory implements DynamicPostingFactory {

    @Override
    public DynamicPosting create() {
        return new BitSentenceAscendingPosting();
    }

    @Override
    public DynamicPosting create(VectorReader in) throws IRException {
        return new BitSentenceAscendingPosting(in);
    }

    @Override
    public DynamicPosting create(InputStream in) throws IRException {
        return new BitSentenceAscendingPosting(in);
    }

}
