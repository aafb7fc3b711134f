package com.seldatix.ir.core.index.filter.simulation.addweight;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationSingleValueDocumentFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.IntegerField;

/**
 * Adds a per-document integer, read from the filter data, to each weight. No document is dropped.
 */
public class SimulationAddWeightDocumentFilter extends SimulationSingleValueDocumentFilter {
    private final IntegerField fieldSetting;

    public SimulationAddWeightDocumentFilter(FilterInfoService filterInfoService,
            char[][] charValue, int bulk_factor) throws IRException {
        super(filterInfoService, charValue, bulk_factor);
        FieldSetting[] filedSetting = filterInfoService.getFieldSetting();
        // Only the first field setting is used. A ClassCastException follows if it is not an
        // IntegerField.
        this.fieldSetting = (IntegerField) filedSetting[0];
    }
    
    @Override
    public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int startPos, int endPos) throws IRException {
        // buffer holds one elemsize-byte record per document from docs[startPos] on. A failed read
        // throws IRException before any weight changes.
        if(!dataFile.getBulk( docs, startPos, endPos, buffer)) {
            throw new IRException(IRException.ERROR,  "Cannot find filtering information.");
        }
        
        int pos = 0;
        for (int d = startPos; d < endPos; ++d) {
            final int addWeight = fieldSetting.fromByteToInt(buffer, pos, elemsize);
            pos += elemsize;

            weights[d] += addWeight;
        }

        // Every document is kept, so the full span length is returned.
        return endPos - startPos;
    }

    @Override
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int startPos, int endPos)
            throws IRException {
        // TODO 이거 맞아? 이거 하면 AddWeight는 사라지는거잖아...
        if(!dataFile.getBulk( docs, startPos, endPos, buffer)) {
            throw new IRException(IRException.ERROR,  "Cannot find filtering information.");
        }
        int pos = 0;
        int nDoc = startPos;
        // A document is kept when its elemsize bytes equal any one value. Survivors are packed
        // down from startPos.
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
                distances[nDoc] = distances[d];
                ++nDoc;
                break;
            }
            pos += elemsize;
        }
        
        return (nDoc - startPos);
    }

}
