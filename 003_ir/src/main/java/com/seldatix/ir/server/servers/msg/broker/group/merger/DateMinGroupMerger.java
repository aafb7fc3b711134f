/*
 * Merges date-operation group results from several partial searches, keeping for each group id the
 * value chosen by mergeMin, then orders the merged groups. add builds a DateOperationValue from
 * each value with the shared parser and either stores it or merges it into the one already held.
 * getResult calls sort, which rebuilds groupResult from the map: by name for operation 64, by
 * value for -128, and unranked otherwise.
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

import org.json.simple.parser.JSONParser;

public class DateMinGroupMerger extends AbstractGroupSort implements IGroupMerger {

	private HashMap<String, DateOperationValue> map = new HashMap<String, DateOperationValue>();
	/**
	 * A single parser is shared by every value this merger reads.
	 */
	private JSONParser jsonParser = new JSONParser();
	
	public DateMinGroupMerger(byte resultType, byte operation, String sortArgument) {
		super(resultType, operation, sortArgument);
	}
	
	public void add(GroupResult groupResult) throws IRException {
		
		final char[][] groupIDs = groupResult.getIds();
		final char[][] values = groupResult.getValues();
		final int size = groupIDs.length; 
		
		final long start = System.currentTimeMillis();
		for(int i=0; i<size;i++) {
			final String key = new String(groupIDs[i]);
			final DateOperationValue dateOperationValue = map.get(key);
			
			// The first result for an id is stored as is; later ones for the same id are merged
			// into it.
			if(dateOperationValue == null) {
				map.put(key, new DateOperationValue(values[i], jsonParser));
			} else {
				dateOperationValue.mergeMin(new DateOperationValue(values[i], jsonParser));
				map.put(key, dateOperationValue);
			}
		}
	}

	@Override
	public GroupResult getResult() throws IRException {
		
		// Sorting
		final long start = System.currentTimeMillis();
		sort();
		// 결과 반환
		return this.groupResult;
	}
	
	@Override
	public void sort() throws IRException {
		
		final int size = map.size();
		// A case-insensitive "DESC" gives true and anything else gives false; a null sortArgument
		// throws NullPointerException.
		final boolean order = sortArgument.equalsIgnoreCase("DESC") ? true : false;
		AbstractTopKGroupRankerDateOperation<GroupRankElementDateOperation> ranker = null;
		
		// The earlier groupResult is discarded and rebuilt with room for one entry per distinct
		// id.
		groupResult = new GroupResult(resultType, size);
		// 64: 이름 기준 정렬, -128: 값 기준 정렬, 그 외: 정렬 없음
		if(operation == 64) {
			ranker = new GroupNameRankerDateOperation(size, order);
		} else if(operation == -128){
			 ranker=  new GroupValueRankerDateOperation(size, order);
		} else {
			// Without a ranker, the order is whatever HashMap iteration yields, which is not
			// defined.
			for(Map.Entry<String, DateOperationValue> entry : map.entrySet()) {
				groupResult.addResult(entry.getKey().toCharArray(), entry.getValue().getResultJson());
			}
			return;
		}
		
		for(Map.Entry<String, DateOperationValue> entry : map.entrySet()) {
			ranker.insert(entry.getKey().toCharArray(), entry.getValue().getResultJson());
		}
		
		// 실제적으로 소팅되는 부분
		GroupRankElementDateOperation[] rankedResult = ranker.purgeAndSerialize();
		
		// Copies size elements, so the ranker's array must hold one element for each inserted
		// group.
		for(int i=0;i<size;i++) {
			groupResult.addResult( rankedResult[i].fieldID , rankedResult[i].valueJson );
		}
	}
}
