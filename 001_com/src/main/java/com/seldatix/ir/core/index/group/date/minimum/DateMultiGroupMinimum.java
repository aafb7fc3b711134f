/*
 * Computes date-period minimums over several numeric fields at once: each field goes to its own
 * integer or float minimum child, and the outputs are joined. setFilterInfo with an array must run
 * first; it builds one child per filter service, picked by the type of the first field setting.
 * counting forwards each document range to every child. getResult collects the child results,
 * keeps the first child's ids, joins row i of every child into a JSON array, then optionally ranks
 * and slices the rows.
 */
package com.seldatix.ir.core.index.group.date.minimum;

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

public class DateMultiGroupMinimum extends DateGroupCounter implements GroupOperation {

    private FilterInfoService filterServices[];
    /**
     * One child per filter service, in the same order; getResult relies on index 0 existing for
     * both ids and row count.
     */
    private DateGroupCounter[] minimums;
    private GroupResult[] minimumResults;
    private int bulkFactor;

    public DateMultiGroupMinimum(GroupInfoService groupService, int bulkFactor, byte orderOperation, char[] argument, char[] category, char[][] filter) throws IRException {
        super(groupService, bulkFactor, orderOperation, argument, category, filter);
        this.bulkFactor = bulkFactor;
        this.result = new GroupResult((byte) 32, nKeys);
    }

    @Override
    public void counting(int[] docs, int from, int to) throws IRException {
        for (int i = 0; i < minimums.length; i++) {
            minimums[i].counting(docs, from, to);
        }
    }

    @Override
    public FilterSet getGroupFilterSet() throws IRException {
        return null;
    }

    @Override
    public GroupResult getResult() throws IRException {
        GroupResult workingResult = result;
        for (int i = 0; i < minimums.length; i++) {
            // Children were built with order code 0 and have an empty ordering, so ranking happens
            // only once, here, on the combined rows.
            minimumResults[i] = minimums[i].getResult();
        }
        workingResult.setIds(minimumResults[0].getIds());
        workingResult.setValues(makeJsonResult());
        workingResult.trimSize(minimumResults[0].getIds().length);
        ordering();
        // Returns this.result rather than workingResult because ordering may swap in a new, ranked
        // and sliced GroupResult.
        return this.result;
    }

    /**
     * Row i becomes [v0,v1,...], with one element per child in filterServices order; each element
     * is that child's value text at row i.
     */
    private char[][] makeJsonResult() {
        StringBuffer resultBuf = new StringBuffer();
        int valueSize = minimumResults[0].groupResultSize();
        char jsonResult[][] = new char[valueSize][];
        for (int i = 0; i < valueSize; i++) {
            resultBuf.append("[");
            for (int j = 0; j < minimumResults.length; j++) {
                GroupResult summationResult = minimumResults[j];
                resultBuf.append(summationResult.getValue(i));
                if (j < minimumResults.length - 1) {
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

    public void setFilterInfo(FilterInfoService service) {
        // do nothing! This token is multi.

    }

    public void setFilterInfo(FilterInfoService service[]) throws IRException {
        this.filterServices = service;
        initGroupMaximums();
    }

    private void initGroupMaximums() throws IRException {
        minimums = new DateGroupCounter[filterServices.length];
        minimumResults = new GroupResult[filterServices.length];
        for (int i = 0; i < filterServices.length; i++) {
            FilterInfoService filterService = filterServices[i];
            // Only the first field setting decides the child type. A multi-value field is judged
            // by its base field, and types other than integer or float stop construction with an
            // IRException.
            FieldSetting fieldSetting = filterService.getFieldSetting()[0];
            if (fieldSetting instanceof MultiValueField) {
                fieldSetting = ((MultiValueField) fieldSetting).getBaseField();
            }
            if (fieldSetting instanceof IntegerField) {
                // The child receives dateTypeStr as its argument and order code 0, so it groups by
                // the same period and leaves ranking to this class.
                DateIntegerGroupMinimum minimum = new DateIntegerGroupMinimum(groupService, bulkFactor, (byte) 0, dateTypeStr.toCharArray(), category, filter);
                minimum.setFilterInfo(filterServices[i]);
                minimums[i] = minimum;
            } else if (fieldSetting instanceof FloatField) {
                DateFloatGroupMinimum minimum = new DateFloatGroupMinimum(groupService, bulkFactor, (byte) 0, dateTypeStr.toCharArray(), category, filter);
                minimum.setFilterInfo(filterServices[i]);
                minimums[i] = minimum;
            } else {
                throw new IRException("Group Minimum allows Integer and Float field.");
            }
        }
    }

    // ### RANKER CODE AREA ###
    private void ordering() {
        int resultLen = result.groupResultSize();

        AbstractTopKGroupRankerDateOperation<GroupRankElementDateOperation> ranker = null;
        // Order code 0 keeps the combined rows as built; -128 ranks by value and 64 by group name,
        // with desc passed to the ranker.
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

        // When both bounds are set, they are clamped to the ranked length and written back: with
        // 10 rows, start 3 and end 20 give end 9, length 7 and rows 3..9, while a start past the
        // end gives length 0. Otherwise the whole list is kept, and an empty list gives end -1, so
        // the copy loop does not run.
        if (start >= 0 && end >= 0) {
            if (start >= rankedResult.length) {
                start = Math.max(rankedResult.length - 1, 0);
            }
            if (end >= rankedResult.length) {
                end = rankedResult.length - 1;
            }

            length = end - start + 1;
            if (length < 0) {
                length = 0;
            }
            result = new GroupResult((byte) 32, length);
        } else {
            this.start = 0;
            this.end = rankedResult.length - 1;
            result = new GroupResult((byte) 32, rankedResult.length);
        }

        for (int i = start; i <= end; i++) {
            result.addResult(rankedResult[i].fieldID, rankedResult[i].valueJson);
        }
    }
}
