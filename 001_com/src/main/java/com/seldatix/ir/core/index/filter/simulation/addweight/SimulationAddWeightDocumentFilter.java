/*
 * Adds a per-document integer, read from stored filter data, to each document's weight without
 * removing any document. The constructor takes the first field setting from the filter info
 * service as an IntegerField. filterWithWeight loads one fixed-size record per document for the
 * range into the shared buffer through dataFile.getBulk, decodes each record with that field, and
 * adds the result to the matching weights slot. filterWithDistance delegates to it.
 */
package com.seldatix.ir.core.index.filter.simulation.addweight;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.simulation.SimulationSingleValueDocumentFilter;
import com.seldatix.ir.core.posting.simulation.FieldTermInfo;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.IntegerField;

public class SimulationAddWeightDocumentFilter extends SimulationSingleValueDocumentFilter {
    /**
     * Decoder for the stored value; the cast throws ClassCastException in the constructor if the
     * first field setting is not an IntegerField.
     */
    private final IntegerField fieldSetting;

    public SimulationAddWeightDocumentFilter(FilterInfoService filterInfoService,
            char[][] charValue, int bulk_factor) throws IRException {
        super(filterInfoService, charValue, bulk_factor);
        FieldSetting[] filedSetting = filterInfoService.getFieldSetting();
        this.fieldSetting = (IntegerField) filedSetting[0];
    }
    
    @Override
    public int filterWithWeight(int[] docs, int[] weights, FieldTermInfo[] termInfo, int startPos, int endPos) throws IRException {
        // A failed bulk read raises an error before any weight is changed.
        if(!dataFile.getBulk( docs, startPos, endPos, buffer)) {
            throw new IRException(IRException.ERROR,  "Cannot find filtering information.");
        }
        
        int pos = 0;
        for (int d = startPos; d < endPos; ++d) {
            // buffer holds records back to back starting at offset 0 rather than at startPos, so
            // pos tracks the record for document d separately; with elemsize 4 and startPos 10,
            // document 12 is read at offset 8.
            final int addWeight = fieldSetting.fromByteToInt(buffer, pos, elemsize);
            pos += elemsize;

            weights[d] += addWeight;
        }

        // Returns the full range length because no document is dropped.
        return endPos - startPos;
    }

    @Override
    public int filterWithDistance(int[] docs, int[] weights, double[] distances, FieldTermInfo[] termInfo, int startPos, int endPos)
            throws IRException {
        // As in filterWithWeight, every document is kept and its weight increased in place, so
        // distances and term infos stay with their documents.
        return filterWithWeight(docs, weights, termInfo, startPos, endPos);
    }

}
