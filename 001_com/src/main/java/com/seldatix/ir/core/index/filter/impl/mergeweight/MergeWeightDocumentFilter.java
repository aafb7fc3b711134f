/*
 * Multiplies each document's weight by an integer stored for that document in the filter data
 * file, keeping every document in place. The constructor takes the first field setting as the
 * IntegerField that decodes each record of elemsize bytes. Both the array path and the BulkEntry
 * path bulk-read docs[from..to) into the inherited buffer. Both throw IRException when the read
 * reports failure.
 */
package com.seldatix.ir.core.index.filter.impl.mergeweight;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.filter.impl.SingleValueDocumentFilter;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.field.IntegerField;
import com.seldatix.ir.core.service.index.data.BulkEntry;

/**
 * [DESCRIPTION]<br>
 * 필드 값을 문서 가중치에 곱해줌
 */
public class MergeWeightDocumentFilter extends SingleValueDocumentFilter {
    /** weight field setting */
    private final IntegerField fieldSetting;
    
    /**
     * fields[0] must be an IntegerField; any other field type makes the cast throw
     * ClassCastException.
     */
    public MergeWeightDocumentFilter(FilterInfoService fileSetting,
            char[][] value, int bulkFactor) throws IRException {
        super(fileSetting, value, bulkFactor);

        FieldSetting[] fields = fileSetting.getFieldSetting();
        this.fieldSetting = (IntegerField) fields[0];
    }

    /**
     * Plain filtering keeps every document and reads no data, returning the full count.
     */
    public int filter(int[] docs, int from, int to) throws IRException {
        return (to-from);
    }
    
    public int filterWithWeight(int[] docs, int[] weights, int from, int to)
            throws IRException {
        // bulk read
        if(!dataFile.getBulk(docs, from, to, buffer)) {
            throw new IRException(IRException.ERROR, "Cannot find filtering information.");
        }
        
        // Records have a fixed width, so offset advances by elemsize per document. E.g. weight 10
        // and stored value 3 give 30, and a stored value of 0 sets the weight to 0.
        int offset = 0;
        for(int i=from; i<to; i++) {
            int value = fieldSetting.fromByteToInt(buffer, offset, elemsize);
            offset += elemsize;
      
            // 결과를 저장한다.
            weights[i] = weights[i] * value;
        }

        return (to-from);
    }
    
    
    /**
     * Like filterWithWeight, this keeps every doc and multiplies each weight by the doc's stored
     * value. Distances stay with their docs, since none is moved.
     */
    public int filterWithDistance(int[] docs, int[] weights, double[] distances,
            int from, int to) throws IRException {
        return filterWithWeight(docs, weights, from, to);
    }

    public boolean useDistance() {
        return false;
    }

    /**
     * Applies the same multiplication through entry.multipleWeight, leaving the entry's range
     * unchanged.
     */
    @Override
    protected void filter(BulkEntry entry) throws IRException {
        int from = entry.getFrom();
        int to   = entry.getTo();      
        
        if(!dataFile.getBulk(entry.getDocs(), from, to, buffer)) {
            throw new IRException(IRException.ERROR, "Cannot find filtering information.");
        }
        
        int offset = 0;
        for(int i=from; i<to; i++) {
            int value = fieldSetting.fromByteToInt(buffer, offset, elemsize);
            offset += elemsize;
      
            // 결과를 저장한다.
            entry.multipleWeight(value, i);
        }
    }
}
