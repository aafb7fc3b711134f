/*
 * Keeps only documents whose stored single value equals one of the filter values byte for byte,
 * compacting the parallel arrays in place. Both methods bulk-load one elemsize-byte record per
 * document of the range into the shared buffer and compare each record against the nValue
 * candidate byte arrays. Survivors are moved down to slot nDoc; the two methods differ only in
 * whether distances are carried along.
 */
package com.seldatix.ir.core.index.filter.simulation.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationSingleValueDocumentFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationMatchDocumentFilter extends SimulationSingleValueDocumentFilter {
    public SimulationMatchDocumentFilter(FilterInfoService filterInfoService,
            char[][] charValue, int bulk_factor) throws IRException {
        super(filterInfoService, charValue, bulk_factor);
    }

    @Override
    public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int startPos, int endPos) throws IRException {
        // Throws before touching the arrays when the stored data for the range cannot be read.
        if(!dataFile.getBulk( docs, startPos, endPos, buffer)) {
            throw new IRException(IRException.ERROR,  "Cannot find filtering information.");
        }
        
        // pos indexes buffer from 0, one elemsize record per document, while nDoc is the write
        // slot in the caller's arrays, starting at startPos.
        int pos = 0;
        int nDoc = startPos;
        for(int d = startPos; d < endPos; ++d) {
            for(int v = 0; v < nValue; ++v) {
                byte[] currValue = value[v];
                int p = 0;
                for(p = 0; p < elemsize; ++p) {
                    if(buffer[pos + p] != currValue[p]) break;
                }
                // A partial match moves on to the next candidate; with no candidates (nValue 0),
                // no document is kept.
                if (p != elemsize) continue;
                docs[nDoc] = docs[d];
                weights[nDoc] = weights[d];
                termInfo[nDoc] = termInfo[d];
                ++nDoc;
                // The first equal candidate decides; the break keeps the same document from being
                // copied twice.
                break;
            }
            // Advances past this document's record whether or not it was kept, so the next
            // document reads its own bytes.
            pos += elemsize;
        }
        
        return (nDoc - startPos);
    }

    @Override
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int startPos, int endPos)
            throws IRException {
        if(!dataFile.getBulk( docs, startPos, endPos, buffer)) {
            throw new IRException(IRException.ERROR,  "Cannot find filtering information.");
        }

        int pos = 0;
        int nDoc = startPos;
        for(int d = startPos; d < endPos; ++d) {
            for(int v = 0; v < nValue; ++v) {
                byte[] currValue = value[v];
                int p = 0;
                for(p = 0; p < elemsize; ++p) {
                    if(buffer[pos + p] != currValue[p]) break;
                }
                if (p != elemsize) continue;
                docs[nDoc] = docs[d];
                weights[nDoc] = weights[d];
                termInfo[nDoc] = termInfo[d];
                // Distances move with the rest so each kept document keeps its own distance.
                distances[nDoc] = distances[d];
                ++nDoc;
                break;
            }
            pos += elemsize;
        }

        return (nDoc - startPos);
    }

}
