/*
 * Turns per-id group counts into counts per integer range, and splits "low~high" filter arguments
 * into a flat list of bound tokens. rearrange first checks rangeBounds with rangeBoundsCheck. It
 * then builds one bucket below the first bound, one between each pair of neighbouring bounds and
 * one above the last. The inherited result's values are summed into those buckets, which replace
 * the result's ids and values.
 */
package com.seldatix.ir.core.index.group;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.util.common.StringTokenizer;

public class IntRangeGroupCounter extends GroupCounter {

    /**
     * These are the outer limits of the first and last buckets; an id below MIN_BOUND or above
     * MAX_BOUND matches no bucket and is not counted.
     */
    private final int MIN_BOUND = -999999999;
    private final int MAX_BOUND = 999999999;
    
    private char[][] rangeBounds;

    public IntRangeGroupCounter(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] orderArg, char[] category, char[][] filter, char[][] rangeBounds) throws IRException {
        super(groupService, bulkFactor, orderOperation, orderArg, category, filter);
        this.rangeBounds = rangeBounds;
    }
    
    @Override
    public FilterSet getGroupFilterSet() throws IRException {
        if(filter == null || filter.length == 0) return null;
        char[][] tmpFilter = new char[filter.length * 2][];
        int cnt = 0;
        for (int i = 0; i < filter.length; i++) {
            // Empty entries are skipped; every other entry must split on '~' into exactly two
            // tokens, stored low then high, so tmpFilter needs at most two slots per entry.
            if(filter[i].length > 0) {
                char[][] range = StringTokenizer.token(String.valueOf(filter[i]), '~');
                if(range.length != 2) throw new IRException(IRException.WARN, "Illegal Group Filter argument : " + new String(filter[i]));
                tmpFilter[cnt++] = range[0];
                tmpFilter[cnt++] = range[1];
            }
        }
        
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
        int[] more = new int[len];
        int[] under = new int[len];
        char[][] newIds = new char[len][];
        int[] newValues = new int[len];
        
        // Each bucket starts one above the end of the previous bucket and ends one below the next
        // bound; for bounds {"100","500"} the buckets are -999999999~99, 100~499 and
        // 500~999999999, and with no bounds one bucket covers the whole range.
        for (int i = 0; i < len; i++) {
            if(i == 0) more[i] = MIN_BOUND;
            else         more[i] = under[i-1] + 1;
            
            if(i == len-1) under[i] = MAX_BOUND;
            else         under[i] = Integer.parseInt(String.valueOf(rangeBounds[i]).trim()) - 1;

            newIds[i] = String.valueOf(more[i] + "~" + under[i]).toCharArray();
            newValues[i] = 0;
        }
        
        char[][] ids = this.result.getIds();
        int[] values = this.result.getIntValues();
        
        for (int i = 0; i < this.result.groupResultSize(); i++) {
            
            // An id that is not an int throws NumberFormatException; its value is added only to
            // the first bucket that contains it.
            int id = Integer.parseInt(String.valueOf(ids[i]));
            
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
        int bound = 0;
        int pre_bound = -1;
        
        for (int i = 0; i < rangeBounds.length; i++) {
            try {
                bound = Integer.parseInt(String.valueOf(rangeBounds[i]).trim());
            } catch(Exception e) {
                throw new IRException(IRException.WARN, "Cannot convert to Integer : Group Range bounds : [" + new String(rangeBounds[i]) + "].", e);
            }
            // Bounds are trimmed and must strictly increase, which keeps the buckets disjoint; the
            // first bound is never compared, so the start value of pre_bound has no effect.
            if(i > 0 && bound <= pre_bound) throw new IRException(IRException.WARN, "Group Range bounds cannot be equal and must be ordered ascending.");
            
            pre_bound = bound;
        }
        
    }

}
