/*
 * Merges date-operation group results from several servers by summing, for each group id, the slot
 * counts and values held in DateOperationValue objects. The merged groups are then emitted ordered
 * by group name, ordered by group value, or unordered. add may be called once per incoming result.
 * getResult runs sort, which rebuilds the inherited groupResult from the map on each call.
 */
package com.seldatix.ir.server.servers.msg.broker.group.merger;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.date.ranker.AbstractTopKGroupRankerDateOperation;
import com.seldatix.ir.core.index.group.date.ranker.GroupNameRankerDateOperation;
import com.seldatix.ir.core.index.group.date.ranker.GroupRankElementDateOperation;
import com.seldatix.ir.core.index.group.date.ranker.GroupValueRankerDateOperation;
import com.seldatix.ir.server.servers.msg.broker.group.sort.AbstractGroupSort;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.simple.parser.JSONParser;

public class DateSummationGroupMerger extends AbstractGroupSort implements IGroupMerger {

    /**
     * Maps each group id to its running merged value: the first result for an id is stored as is,
     * and later ones are summed into it in place.
     */
    private HashMap<String, DateOperationValue> map = new HashMap<String, DateOperationValue>();
    /**
     * One parser shared by every DateOperationValue this merger creates.
     */
    private JSONParser jsonParser = new JSONParser();

    public DateSummationGroupMerger(byte resultType, byte operation, String sortArgument) {
        super(resultType, operation, sortArgument);
    }

    @Override
    public void add(GroupResult groupResult) throws IRException {
        char[][] ids = groupResult.getIds();
        char[][] values = groupResult.getValues();

        int len = ids.length;
        for (int i = 0; i < len; i++) {
            String s = new String(ids[i]);
            DateOperationValue value = map.get(s);
            if (value == null) {
                map.put(s, new DateOperationValue(values[i], jsonParser));
            } else {
                value.mergeSum(new DateOperationValue(values[i], jsonParser));
                map.put(s, value);
            }
        }
    }

    @Override
    public GroupResult getResult() throws IRException {
        sort();
        return groupResult;
    }

    @Override
    public void sort() throws IRException {
        int size = map.size();
        // "DESC" in any letter case gives true, and every other argument gives false.
        boolean order = this.sortArgument.equalsIgnoreCase("DESC") ? true : false;

        Set<Map.Entry<String, DateOperationValue>> entrySet;
        AbstractTopKGroupRankerDateOperation<GroupRankElementDateOperation> ranker = null;
        groupResult = new GroupResult(this.resultType, size);

        // 64: order by group name, -128: order by group value, otherwise unordered
        if (operation == 64) {
            ranker = new GroupNameRankerDateOperation(size, order);
        } else if (operation == -128) {
            ranker = new GroupValueRankerDateOperation(size, order);
        } else {
            // Unordered output follows HashMap iteration order, which is not the order in which
            // results were added.
            entrySet = map.entrySet();
            for (Entry<String, DateOperationValue> entry : entrySet) {
                groupResult.addResult(entry.getKey().toCharArray(), entry.getValue().getResultJson());
            }
            return;
        }

        entrySet = map.entrySet();
        for (Entry<String, DateOperationValue> entry : entrySet) {
            ranker.insert(entry.getKey().toCharArray(), entry.getValue().getResultJson());
        }

        // The ranker returns the elements in order, and the first size of them are copied into the
        // result.
        GroupRankElementDateOperation[] orderedResult = ranker.purgeAndSerialize();
        for (int i = 0; i < size; i++) {
            groupResult.addResult(orderedResult[i].fieldID, orderedResult[i].valueJson);
        }
    }
}
