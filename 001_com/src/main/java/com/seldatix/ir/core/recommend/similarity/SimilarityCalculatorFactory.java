/*
 * Maps a one-character type code to a similarity calculator, and rejects any code it doesn't know
 * with an IRException.
 */
package com.seldatix.ir.core.recommend.similarity;

import com.seldatix.ir.common.exception.IRException;

public class SimilarityCalculatorFactory {

    public static AbstractSimilarityCalculator createCalculator(char type) throws IRException {

        // The code is the character '1', not the number 1. Every other character falls through to
        // the exception.
        if (type == '1') {
            return new EuclideanSimilarityCalculator();
        }
        throw new IRException(IRException.ERROR, "Unknown SimilarityCalculator [type: " + type + "]");
    }

}
