/*
 * Scores how alike two keys are, using only the ids the keys share. For each such id both counts
 * are normalized to percentages, and the squared differences are added up. The result is 1/(1 +
 * RMS difference), so identical counts give 1 and larger gaps move toward 0.
 */
package com.seldatix.ir.core.recommend.similarity;

import com.seldatix.ir.core.recommend.service.KeyIdEntry;

import java.util.Iterator;

public class EuclideanSimilarityCalculator extends AbstractSimilarityCalculator {

    public double computeSimilarity(KeyIdEntry key1, KeyIdEntry key2, int maxClickCnt) {
        double x, y, diff;
        double sumXYdiff2 = 0.0;
        int commonIds = 0;

        Iterator<char[]> itr = key1.getValue().getIterator();
        while (itr.hasNext()) {
            char[] docId = itr.next();
            if (key2.getValue().containsKey(docId)) {
                x = normalizeNumber(key1.getValue().get(docId), maxClickCnt);
                y = normalizeNumber(key2.getValue().get(docId), maxClickCnt);
                diff = x - y;
                sumXYdiff2 += diff * diff;
                commonIds++;
            }
        }

        // Example with max 10: key1 has counts 5 and 10, key2 has 5 and 6. The normalized values
        // are 50 and 100 against 50 and 60, giving diffs 0 and 40 and a sum of 1600. Then 40/√2 ≈
        // 28.28, so the result is about 0.034.
        return 1.0/(1.0 + Math.sqrt(sumXYdiff2)/Math.sqrt(commonIds));
    }
}
