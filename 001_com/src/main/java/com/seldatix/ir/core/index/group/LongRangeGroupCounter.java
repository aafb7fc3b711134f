/*
 * Groups per-id counts into long-valued ranges and splits "low~high" filter arguments into bound
 * tokens, in the same way as the int version but with long arithmetic. rearrange checks
 * rangeBounds, derives contiguous buckets from them, sums the inherited result's int values into
 * those buckets and then replaces the result's ids and values with the buckets. getGroupFilterSet
 * uses only the inherited filter and category.
 */
package com.seldatix.ir.core.index.group;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.util.common.StringTokenizer;

public class LongRangeGroupCounter extends GroupCounter {

    /**
     * These are the lower edge of the first bucket and the upper edge of the last bucket; ids
     * outside them fall into no bucket.
     */
    private final long MIN_BOUND = -999999999999999999L;
    private final long MAX_BOUND = 999999999999999999L;
    
    private char[][] rangeBounds;

    public LongRangeGroupCounter(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] orderArg, char[] category, char[][] filter, char[][] rangeBounds) throws IRException {
        super(groupService, bulkFactor, orderOperation, orderArg, category, filter);
        this.rangeBounds = rangeBounds;
    }
    
    @Override
    public FilterSet getGroupFilterSet() throws IRException {
        if(filter == null || filter.length == 0) return null;
        char[][] tmpFilter = new char[filter.length * 2][];
        int cnt = 0;
        for (int i = 0; i < filter.length; i++) {
            // Only non-empty entries are tokenized; a token count other than two throws
            // IRException, and the low and high tokens are appended side by side.
            if(filter[i].length > 0) {
                char[][] range = StringTokenizer.token(String.valueOf(filter[i]), '~');
                if(range.length != 2) throw new IRException(IRException.WARN, "Illegal Group Filter argument : " + new String(filter[i]));
                tmpFilter[cnt++] = range[0];
                tmpFilter[cnt++] = range[1];
            }
        }
        
        // If every entry was empty, no FilterSet is built; otherwise the used slots are copied
        // into an exact-size array.
        if(cnt < 1) return null;
        char[][] filters = new char[cnt][];
        for (int i = 0; i < cnt; i++) {
            filters[i] = tmpFilter[i];
        }
        
        return new FilterSet((byte) 3, category, filters);
    }

    @Override
    protected void rearrange() throws IRException {
        
        rangeBoundsCheck();
        
        int len = rangeBounds.length + 1;
        long[] more = new long[len];
        long[] under = new long[len];
        char[][] newIds = new char[len][];
        int[] newValues = new int[len];
        
        // For bounds {"10","20"} this yields -999999999999999999~9, 10~19 and
        // 20~999999999999999999; each start is the previous end plus one, so neighbouring buckets
        // leave no gap.
        for (int i = 0; i < len; i++) {
            if(i == 0) more[i] = MIN_BOUND;
            else         more[i] = under[i-1] + 1L;
            
            if(i == len-1) under[i] = MAX_BOUND;
            else         under[i] = Long.parseLong(String.valueOf(rangeBounds[i]).trim()) - 1L;

            newIds[i] = String.valueOf(more[i] + "~" + under[i]).toCharArray();
            newValues[i] = 0;
        }
        
        char[][] ids = this.result.getIds();
        int[] values = this.result.getIntValues();
        
        for (int i = 0; i < this.result.groupResultSize(); i++) {
            
            // Ids must parse as long, and counts stay int even though the ranges are long.
            long id = Long.parseLong(String.valueOf(ids[i]));
            
            for (int j = 0; j < len; j++) {
                if(more[j] <= id && under[j] >= id) {
                    newValues[j] += values[i];
                    break;
                }
            }
        }

        result.setIds(newIds);
        result.setValues(newValues);
        
        result.trimSize(newIds.length);
    }
    
    private void rangeBoundsCheck() throws IRException {
        long bound = 0;
        long pre_bound = -1;
        
        for (int i = 0; i < rangeBounds.length; i++) {
            try {
                bound = Long.parseLong(String.valueOf(rangeBounds[i]).trim());
            } catch(Exception e) {
                throw new IRException(IRException.WARN, "Cannot convert to Long : Group Range bounds : [" + new String(rangeBounds[i]) + "].", e);
            }
            // Equal or descending bounds would give empty or overlapping buckets, so they are
            // rejected before any bucket is built.
            if(i > 0 && bound <= pre_bound) throw new IRException(IRException.WARN, "Group Range bounds cannot be equal and must be ordered ascending.");
            pre_bound = bound;
        }
        
    }

}
