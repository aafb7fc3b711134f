/*
 * Base for calculators that compare two keys' per-id click counts, with a helper that scales
 * counts against a maximum.
 */
package com.seldatix.ir.core.recommend.similarity;

import com.seldatix.ir.core.recommend.service.KeyIdEntry;

public abstract class AbstractSimilarityCalculator {

    public abstract double computeSimilarity(KeyIdEntry aryInfo1, KeyIdEntry aryInfo2, int maxClickCnt);

    /**
     * Gives the count as a percentage of maxClickCnt, rounded to two decimals. For example, 1 of 3
     * gives 33.333…, then round(3333.33) = 3333, which is 33.33.
     */
    double normalizeNumber(int clickCnt, int maxClickCnt) {
        double result = (double) clickCnt / maxClickCnt * 100.0;

        return (double) Math.round(result * 100.0) / 100.0;
    }
}
