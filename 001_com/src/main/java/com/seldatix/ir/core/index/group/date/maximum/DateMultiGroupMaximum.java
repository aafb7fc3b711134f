/*
 * Runs one date-group maximum per filter field side by side and joins their outputs into one JSON
 * array for each group id. setFilterInfo with an array must be called first: it builds a
 * DateIntegerGroupMaximum or DateFloatGroupMaximum for each filter service, depending on the field
 * type. counting forwards every document range to all children. getResult gathers the children's
 * results, joins them row by row under the first child's ids, and then ordering can rank the rows
 * and cut them to a slice.
 */
package com.seldatix.ir.core.index.group.date.maximum;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.query.FilterSet;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.filter.FilterInfoService;
import com.seldatix.ir.core.index.group.GroupInfoService;
import com.seldatix.ir.core.index.group.GroupOperation;
import com.seldatix.ir.core.index.group.date.DateGroupCounter;
import com.seldatix.ir.core.index.group.date.ranker.AbstractTopKGroupRankerDateOperation;
import com.seldatix.ir.core.index.group.date.ranker.GroupNameRankerDateOperation;
import com.seldatix.ir.core.index.group.date.ranker.GroupRankElementDateOperation;
import com.seldatix.ir.core.index.group.date.ranker.GroupValueRankerDateOperation;
import com.seldatix.ir.core.schema.FieldSetting;
import com.seldatix.ir.core.schema.MultiValueField;
import com.seldatix.ir.core.schema.field.FloatField;
import com.seldatix.ir.core.schema.field.IntegerField;

public class DateMultiGroupMaximum extends DateGroupCounter implements GroupOperation {
    
    private FilterInfoService[] filterServices;
    
    /**
     * One child per entry of filterServices, in the same order; it is null until
     * setFilterInfo(FilterInfoService[]) runs.
     */
    private DateGroupCounter[] maximums;
    
    private GroupResult[] maximumResults;
    
    /**
     * Kept because the children are only created later, in initGroupMaximums, and need the same
     * bulk factor.
     */
    private int bulkFactor;
    
    public DateMultiGroupMaximum(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument, char[] category,
            char[][] filter) throws IRException {
        super(groupService, bulkFactor, orderOperation, argument, category, filter);
        this.bulkFactor = bulkFactor;
        
        result = new GroupResult((byte) 32, nKeys);
    }
    
    @Override
    public void counting(int[] docs, int from, int to) throws IRException {
        // Every child sees the same document range, so they all count over identical documents.
        for (int i = 0; i < maximums.length; i++) {
            maximums[i].counting(docs, from, to);
        }
    }
    
    @Override
    public FilterSet getGroupFilterSet() throws IRException {
        return null;
    }
    
    @Override
    public GroupResult getResult() throws IRException {
        GroupResult workingResult = result;
        
        for (int i = 0; i < maximums.length; i++) {
            maximumResults[i] = maximums[i].getResult();
        }
        
        // Ids come from the first child only; row i of every child is joined under id i, so all
        // children must list their groups in the same order.
        workingResult.setIds(maximumResults[0].getIds());
        workingResult.setValues(makeJsonResult());
        workingResult.trimSize(maximumResults[0].getIds().length);
        
        // ordering may replace result with a new object, which is why result, not workingResult,
        // is returned.
        ordering();
        
        return result;
    }
    
    private char[][] makeJsonResult() {
        StringBuffer resultBuf = new StringBuffer();
        
        // The row count comes from the first child, so every other child needs at least this many
        // rows.
        int valueSize = maximumResults[0].groupResultSize();
        char[][] jsonResult = new char[valueSize][];
        
        for (int i = 0; i < valueSize; i++) {
            resultBuf.append("[");
            
            for (int j = 0; j < maximumResults.length; j++) {
                GroupResult summationResult = maximumResults[j];
                // Example: with two children, a row becomes
                // [{"count":2,"value":"5"},{"count":1,"value":"1.5"}].
                resultBuf.append(summationResult.getValue(i));
                
                // 마지막 값 뒤에는 "," 를 붙이지 않는다.
                if (j < maximumResults.length - 1) {
                    resultBuf.append(",");
                }
            }
            
            resultBuf.append("]");
            jsonResult[i] = resultBuf.toString().toCharArray();
            resultBuf.setLength(0);
        }
        
        return jsonResult;
    }
    
    @Override
    protected void rearrange() throws IRException {
    }
    
    /**
     * This single-service overload ignores its argument; only the array form sets up the children.
     */
    public void setFilterInfo(FilterInfoService service) {
    }
    
    public void setFilterInfo(FilterInfoService[] service) throws IRException {
        filterServices = service;
        
        initGroupMaximums();
    }
    
    private void initGroupMaximums() throws IRException {
        maximums = new DateGroupCounter[filterServices.length];
        maximumResults = new GroupResult[filterServices.length];
        
        for (int i = 0; i < filterServices.length; i++) {
            
            FilterInfoService filterService = filterServices[i];
            
            // Only the first field setting decides the child's type, and a multi-valued field is
            // judged by its base field.
            FieldSetting fieldSetting = filterService.getFieldSetting()[0];
            
            if (fieldSetting instanceof MultiValueField) {
                fieldSetting = ((MultiValueField) fieldSetting).getBaseField();
            }
            
            if (fieldSetting instanceof IntegerField) {
                // Each child gets order code 0, so ranking happens only here, and this instance's
                // dateTypeStr as its argument.
                DateIntegerGroupMaximum maximum = new DateIntegerGroupMaximum(groupService, bulkFactor, (byte) 0, dateTypeStr.toCharArray(),
                        category, filter);
                maximum.setFilterInfo(filterServices[i]);
                maximums[i] = maximum;
                
            } else if (fieldSetting instanceof FloatField) {
                DateFloatGroupMaximum maximum = new DateFloatGroupMaximum(groupService, bulkFactor, (byte) 0, dateTypeStr.toCharArray(),
                        category, filter);
                maximum.setFilterInfo(filterServices[i]);
                maximums[i] = maximum;
            } else {
                throw new IRException("Group Maxinmum allows Integer and Float field.");
            }
        }
    }
    
    private void ordering() {
        int resultLen = result.groupResultSize();
        
        AbstractTopKGroupRankerDateOperation<GroupRankElementDateOperation> ranker = null;
        
        // 0 keeps the joined rows as they are; -128 ranks by value and 64 by group name, with desc
        // setting the direction.
        if (orderOperation == 0) {
            return;
        } else if (orderOperation == -128) {
            ranker = new GroupValueRankerDateOperation(resultLen, desc);
        } else if (orderOperation == 64) {
            ranker = new GroupNameRankerDateOperation(resultLen, desc);
        }
        
        ranker.insert(result.getIds(), result.getValues(), 0, resultLen);
        
        GroupRankElementDateOperation[] rankedResult = ranker.purgeAndSerialize();
        
        int length = rankedResult.length;
        
        // A non-negative start and end select a slice of the ranked rows, with out-of-range bounds
        // clamped to the last row. Example: with 5 rows, start 3 and end 10 give end 4, length 2,
        // rows 3 and 4.
        if (start >= 0 && end >= 0) {
            if (start >= rankedResult.length)
                start = Math.max(rankedResult.length - 1, 0);
            if (end >= rankedResult.length)
                end = rankedResult.length - 1;
            
            length = end - start + 1;
            // A start past end, for example start 4 and end 2, gives length 0, and the loop below
            // adds nothing.
            if (length < 0)
                length = 0;
            
            result = new GroupResult((byte) 32, length);
        } else {
            // Otherwise all ranked rows are kept, and the start and end fields are overwritten to
            // cover them.
            start = 0;
            end = rankedResult.length - 1;
            
            result = new GroupResult((byte) 32, rankedResult.length);
        }
        
        for (int i = start; i <= end; i++) {
            result.addResult(rankedResult[i].fieldID, rankedResult[i].valueJson);
        }
    }
    
}
