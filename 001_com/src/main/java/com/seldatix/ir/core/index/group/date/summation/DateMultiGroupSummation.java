/*
 * Computes several date-grouped sums side by side, one per filter service, and merges them into
 * one group result. For each group, the value is a bracketed, comma-separated list with one entry
 * per sum. setFilterInfo(FilterInfoService[]) must run before counting or getResult, because it
 * builds a DateIntegerGroupSummation or DateFloatGroupSummation for each service's field. counting
 * passes each document range to every sum. getResult collects their results, takes the group ids
 * from the first one and joins values by position, then ranks by name or value and may cut the
 * list to the start..end slice.
 */
package com.seldatix.ir.core.index.group.date.summation;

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

public class DateMultiGroupSummation extends DateGroupCounter implements GroupOperation
{
    private FilterInfoService[] filterServices;
    
    /**
     * One sum per filter service, at the same index as filterServices; it stays null until
     * initGroupSummations runs.
     */
    private DateGroupCounter[]  summations;
    /**
     * Filled on each getResult call with the matching sum's result, so index j holds the j-th
     * value of every merged entry.
     */
    private GroupResult[]       summationResults;
    /**
     * Kept because the sums are built later in initGroupSummations and need the same bulk factor.
     */
    private int                 bulkFactor;
    
    
    
    /**
     * 생성자
     * 
     * @param groupService
     * @param bulkFactor
     * @param orderOperation
     *            그룹정렬조건 (COUNT:0, NAME:64, FIELD:-128)
     * @param argument
     * @param category
     * @param filter
     * @throws IRException
     */
    public DateMultiGroupSummation(
            GroupInfoService groupService,
            int bulkFactor, byte orderOperation, char[] argument, char[] category, char[][] filter
            ) throws IRException
    {
        super(groupService, bulkFactor, orderOperation, argument, category, filter);
        this.bulkFactor = bulkFactor;
        // Type 32 with room for nKeys entries; ordering may replace this object with a new,
        // trimmed one.
        result = new GroupResult((byte) 32, nKeys);
    }

    /**
     * Every sum counts the same docs[from..to) range, so their group ids line up by position for
     * makeJsonResult.
     */
    public void counting(int[] docs, int from, int to) throws IRException
    {
        for (int i = 0; i < summations.length; i++)
        {
            summations[i].counting(docs, from, to);
        }
    }

    public FilterSet getGroupFilterSet() throws IRException
    {
        return null;
    }

    public GroupResult getResult() throws IRException 
    {
        GroupResult workingResult = result;
        for (int i = 0; i < summations.length; i++)
        {
            summationResults[i] = summations[i].getResult();
        }
        // Ids and size come only from the first sum, so at least one filter service is required
        // and every sum is read at the same positions.
        workingResult.setIds(summationResults[0].getIds());
        workingResult.setValues(makeJsonResult());
        workingResult.trimSize(summationResults[0].getIds().length);
        // ordering can assign a new GroupResult to result, which is why result is returned rather
        // than workingResult.
        ordering();
        return result;
    }

    /**
     * Builds one array per group: position i holds the i-th value of every sum in service order,
     * e.g. an integer sum of 10 and a float sum of 2.5 give "[10,2.5]".
     */
    private char[][] makeJsonResult()
    {
        StringBuffer resultBuf = new StringBuffer();
        int valueSize = summationResults[0].groupResultSize();
        char[][] jsonResult = new char[valueSize][];
        for (int i = 0; i < valueSize; i++)
        {
            resultBuf.append("[");
            for (int j = 0; j < summationResults.length; j++)
            {
                GroupResult summationResult = summationResults[j];
                resultBuf.append(summationResult.getValue(i));
                if (j < summationResults.length - 1)
                {
                    resultBuf.append(",");
                }
            }
            resultBuf.append("]");
            jsonResult[i] = resultBuf.toString().toCharArray();
            // The single buffer is reused for every group, so it must be emptied before the next
            // group is built.
            resultBuf.setLength(0);
        }
        return jsonResult;
    }

    @Override
    protected void rearrange() throws IRException
    {
    }

    /**
     * The single-service form does nothing; only the array form builds the sums.
     */
    public void setFilterInfo(FilterInfoService service)
    {
    }

    public void setFilterInfo(FilterInfoService[] service) throws IRException
    {
        this.filterServices = service;
        initGroupSummations();
    }

    private void initGroupSummations() throws IRException
    {
        summations = new DateGroupCounter[filterServices.length];
        summationResults = new GroupResult[filterServices.length];
        for (int i = 0; i < filterServices.length; i++)
        {
            FilterInfoService filterService = filterServices[i];
            // Only the first field setting of each service decides the sum type; a multi-value
            // field is judged by its base field.
            FieldSetting fieldSetting = filterService.getFieldSetting()[0];
            if (fieldSetting instanceof MultiValueField)
            {
                fieldSetting = ((MultiValueField) fieldSetting).getBaseField();
            }
            if (fieldSetting instanceof IntegerField)
            {

                // Order 0 is passed so the sums themselves do not rank, and they share this
                // counter's dateTypeStr, category and filter, so their buckets match.
                DateIntegerGroupSummation summation = new DateIntegerGroupSummation(this.groupService,
                        this.bulkFactor, (byte) 0, dateTypeStr.toCharArray(), category, filter);
                summation.setFilterInfo(filterServices[i]);
                summations[i] = summation;
            }
            else if (fieldSetting instanceof FloatField)
            {
                DateFloatGroupSummation summation = new DateFloatGroupSummation(this.groupService, this.bulkFactor,
                        (byte) 0, dateTypeStr.toCharArray(), category, filter);
                summation.setFilterInfo(filterServices[i]);
                summations[i] = summation;
            }
            else
            {
                // Any field type other than integer or float stops setup with an exception at that
                // service.
                throw new IRException("Group Summation allows Integer and Float field.");
            }
        }
    }
    
    
    
    /**
     * Ranks the merged entries by value (-128) or name (64) in the desc direction, then copies the
     * requested start..end slice of the ranked list into a new result.
     */
    private void ordering()
    {
        int resultLen = result.groupResultSize();
        AbstractTopKGroupRankerDateOperation<GroupRankElementDateOperation> ranker = null;
        
        // 정렬하지 않는 경우.
        if (orderOperation == 0)
        {   
            // With no ordering the start/end slice is not applied either, and the merged result is
            // returned as built.
            return;
        }

        // ordering 연산이 FIELD 인 경우
        if (orderOperation == -128)
        {
            ranker = new GroupValueRankerDateOperation(resultLen, desc);
        }
        // ordering 연산이 NAME 인 경우
        else if (orderOperation == 64)
        {
            ranker = new GroupNameRankerDateOperation(resultLen, desc);
        }

        ranker.insert(result.getIds(), result.getValues(), 0, resultLen);
        GroupRankElementDateOperation[] rankedResult = ranker.purgeAndSerialize();
        int length = rankedResult.length;
        
        
         // Clamps both bounds to the last index. Example: 10 ranked entries with start 3 and end
         // 20 set end to 9, so 7 entries (3..9) are kept; start 7 and end 2 give length 0, and the
         // loop below then copies nothing.
         if(this.start >= 0 && this.end >= 0){
             if(rankedResult.length == 0){
                 // Nothing was ranked, so an empty result is returned before rankedResult is
                 // indexed.
                 result = new GroupResult((byte) 32, 0);
                 return;
             }
             if(this.start >= rankedResult.length){
                 this.start = rankedResult.length -1;
             }
             if(this.end >= rankedResult.length){
                 this.end = rankedResult.length - 1;
             }
             length = this.end - this.start + 1;
             if(length < 0)
                 length = 0;
             result = new GroupResult((byte) 32, length);  
         }
         else {
             // Without a requested range the whole list is kept; start and end are overwritten as
             // fields, so they hold 0..n-1 afterwards.
             this.start = 0;
             this.end = rankedResult.length - 1 ;
             result = new GroupResult((byte) 32, rankedResult.length);  
         }
        
        
        
        for (int i = this.start; i <= this.end; i++)
        {
            GroupRankElementDateOperation e = rankedResult[i];
            result.addResult(e.fieldID, e.valueJson);
        }
    }
}
