/*
 * Keeps only documents whose stored single value equals none of the filter values, the inverse of
 * the match filter, compacting the parallel arrays in place. Both methods bulk-load one
 * elemsize-byte record per document into the shared buffer and compare each record against the
 * candidate byte arrays. A document is kept when the loop over candidates runs to the end without
 * an exact match.
 */
package com.seldatix.ir.core.index.filter.simulation.match;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationSingleValueDocumentFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;

public class SimulationNotDocumentFilter extends SimulationSingleValueDocumentFilter {

    public SimulationNotDocumentFilter(FilterInfoService filterInfoService, char[][] charValue, int bulk_factor) throws IRException {
        super(filterInfoService, charValue, bulk_factor);
    }

    @Override
    public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int startPos, int endPos) throws IRException {
        // A failed bulk read throws before any array is changed.
        if(!dataFile.getBulk( docs, startPos, endPos, buffer)) {
            throw new IRException(IRException.ERROR,  "Cannot find filtering information.");
        }
        
        int pos = 0;
        int nDoc = startPos;
        for(int d = startPos; d < endPos; ++d) {
            int v;
            // v is declared outside the loop so its final value tells the outcome: it stays below
            // nValue only when a candidate matched.
            for(v = 0; v < nValue; ++v) {
                byte[] currValue = value[v];
                int p = 0;
                for(p = 0; p < elemsize; ++p) {
                    if(buffer[pos + p] != currValue[p]) break;
                }
                // An exact match stops the search early, leaving v below nValue so the document is
                // dropped.
                if(p == elemsize) break;
            }
            // v reaching nValue means no candidate matched; with no candidates at all, every
            // document is kept.
            if(v == nValue) {
                docs[nDoc] = docs[d];
                termInfo[nDoc] = termInfo[d];
                weights[nDoc] = weights[d];
                ++nDoc;
            }
            
            // Moves to the next record for every document, kept or not.
            pos += elemsize;
        }
        
        return (nDoc-startPos);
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
            int v;
            for(v = 0; v < nValue; ++v) {
                byte[] currValue = value[v];
                int p = 0;
                for(p = 0; p < elemsize; ++p) {
                    if(buffer[pos + p] != currValue[p]) break;
                }
                if(p == elemsize) break;
            }
            // Same test as in filterWithWeight: only a document that matched no candidate is kept.
            if(v == nValue) {
                docs[nDoc] = docs[d];
                termInfo[nDoc] = termInfo[d];
                weights[nDoc] = weights[d];
                // Distances move with the kept document so all four arrays stay aligned.
                distances[nDoc] = distances[d];
                ++nDoc;
            }
            
            pos += elemsize;
        }
        
        return (nDoc-startPos);
    }

}
