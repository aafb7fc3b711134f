/*
 * Turns a merged map of group keys to integer counts into the parallel id and value arrays of a
 * GroupResult. The arrays are ordered by the operation code inherited from AbstractGroupSort. sort
 * reads every entry of map and fills sortedIds and intSortedValues at matching indexes. It then
 * wraps both arrays in a new GroupResult. Operation 64 orders by key string, -128 ranks by count
 * through GroupCountRanker, 18 parses "start~end" keys and merges overlapping ranges, and any
 * other code keeps the HashMap's iteration order.
 */
package com.seldatix.ir.server.servers.msg.broker.group.sort;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.core.index.group.ranker.AbstractTopKGroupRanker;
import com.seldatix.ir.core.index.group.ranker.GroupCountRanker;
import com.seldatix.ir.core.index.group.ranker.GroupRankElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class IntValueGroupSort extends AbstractGroupSort {

	/**
	 * Group key to count; sort only reads it, so it must be filled before sort is called.
	 */
	protected Map<String, Integer> map = new HashMap<String, Integer>();

	/**
	 * One parsed price range with its count; instances order by start, then by end, which is the
	 * order the range merge in sort depends on.
	 */
	class RangeCountResult implements Comparable<RangeCountResult> {
		int startPrice;
		int endPrice;
		int value;

		RangeCountResult(int startPrice, int endPrice, int value) {
			this.startPrice = startPrice;
			this.endPrice = endPrice;
			this.value = value;
		}

		@Override
		public int compareTo(RangeCountResult o2) {
			if (this.startPrice != o2.startPrice)
				return this.startPrice - o2.startPrice;
			else
				return this.endPrice - o2.endPrice;
		}
	}

	public IntValueGroupSort(byte resultType, byte operation,
			String sortArgument) {
		super(resultType, operation, sortArgument);
	}

	/**
	 * 요청된 정렬정보에 따라 정렬한다
	 * 
	 * @throws IRException
	 */
	public void sort() throws IRException {
		int groupSize = map.size();
		sortedIds = new char[groupSize][];
		intSortedValues = new int[groupSize];
		Iterator<String> iter = map.keySet().iterator();

		// Key order is ascending only when sortArgument equals "ASC" ignoring case; any other
		// argument, including "DESC", gives descending String order.
		if (operation == 64) {
			String[] ids = new String[groupSize];
			int ii = 0;
			while (iter.hasNext()) {
				String curr = iter.next();
				ids[ii++] = curr;
			}
			Arrays.sort(ids, new Comparator<String>() {
				public int compare(String o1, String o2) {
					if (sortArgument.equalsIgnoreCase("ASC")) {
						return o1.compareTo(o2);
					} else {
						return o2.compareTo(o1);
					}
				}
			});

			for (int i = 0; i < groupSize; i++) {
				sortedIds[i] = ids[i].toCharArray();
				intSortedValues[i] = map.get(ids[i]);
			}

		} else if (operation == -128) {
			// top-k sort
			AbstractTopKGroupRanker<GroupRankElement> ranker = null;
			// The ranker is sized to the whole group count and orders by count, descending only
			// for "DESC"; ids and counts are first copied in map order so it can take them as
			// parallel arrays.
			ranker = (AbstractTopKGroupRanker) new GroupCountRanker(groupSize,
					sortArgument.equalsIgnoreCase("DESC") ? true : false);
			int index = 0;
			while (iter.hasNext()) {
				String curr = iter.next();
				sortedIds[index] = curr.toCharArray();
				intSortedValues[index] = map.get(curr);
				index++;
			}
			ranker.insert(sortedIds, intSortedValues, 0, groupSize);
			GroupRankElement[] rankedResult = ranker.purgeAndSerialize();
			// Copies the ranked elements back over the front of the arrays, position by position.
			for (int i = 0; i <= rankedResult.length - 1; i++) {
				sortedIds[i] = rankedResult[i].fieldID;
				intSortedValues[i] = rankedResult[i].count;
			}

		} else if (operation == 18) {
			String[] ids = new String[groupSize];
			int i = 0;
			RangeCountResult[] rArray = new RangeCountResult[groupSize];
			while (iter.hasNext()) {
				// Throws an IRException if the iterator yields more keys than map.size() reported,
				// since the arrays hold exactly that many slots.
				if (i == groupSize) {
					throw new IRException(
							IRException.ERROR,
							"Illegal group size in merged group result [groupSize = "
									+ groupSize + "][i = " + i + "]");
				}
				String curr = iter.next();
				final int value = map.get(curr);

				sortedIds[i] = curr.toCharArray();
				intSortedValues[i] = value;

				// Each key must be two integers separated by "~"; a non-number makes
				// Integer.parseInt throw NumberFormatException and a missing part makes nextToken
				// throw NoSuchElementException.
				StringTokenizer token = new StringTokenizer(String
						.valueOf(sortedIds[i]), "~");
				int startPrice = Integer.parseInt(token.nextToken());
				int endPrice = Integer.parseInt(token.nextToken());
				rArray[i] = new RangeCountResult(startPrice, endPrice,
						intSortedValues[i]);

				i++;
			}
			Arrays.sort(rArray, new Comparator<RangeCountResult>() {
				public int compare(RangeCountResult o1, RangeCountResult o2) {
					return o1.compareTo(o2);
				}
			});

			List<RangeCountResult> rList = new ArrayList<RangeCountResult>();
			RangeCountResult tempResult = new RangeCountResult(0, 0, 0);

			// Sweeps the ranges in start order, folding each one whose start is at or below the
			// running end into the current range and summing its count. Example: 1000~2000 (3),
			// 1500~3000 (2), 4000~5000 (1) become 1000~3000 (5) and 4000~5000 (1).
			for (int index = 0; index < rArray.length; index++) {
				if (index == 0) {
					tempResult = new RangeCountResult(rArray[index].startPrice,
							rArray[index].endPrice, rArray[index].value);
				} else {
					if (rArray[index].startPrice <= tempResult.endPrice) {
						tempResult.value += rArray[index].value;
						// Only widens the end, so a range lying inside the current one adds its
						// count without shrinking it.
						if (rArray[index].endPrice >= tempResult.endPrice)
							tempResult.endPrice = rArray[index].endPrice;
					} else {
						rList.add(tempResult);
						tempResult = new RangeCountResult(
								rArray[index].startPrice,
								rArray[index].endPrice, rArray[index].value);
					}
				}
			}
			// The last open range is never added inside the loop, so it is added here.
			rList.add(tempResult);
			// The arrays are rebuilt at the merged length, with ids written back as "start~end".
			sortedIds = new char[rList.size()][];
			intSortedValues = new int[rList.size()];

			for (int index = 0; index < sortedIds.length; index++) {
				RangeCountResult temp = rList.get(index);
				String id = String.valueOf(temp.startPrice) + "~"
						+ String.valueOf(temp.endPrice);
				sortedIds[index] = id.toCharArray();
				intSortedValues[index] = temp.value;
			}

		} else {
			// No ordering: ids and counts go out in HashMap iteration order.
			String[] ids = new String[groupSize];
			int i = 0;
			while (iter.hasNext()) {
				if (i == groupSize) {
					throw new IRException(
							IRException.ERROR,
							"Illegal group size in merged group result [groupSize = "
									+ groupSize + "][i = " + i + "]");
				}
				String curr = iter.next();
				final int value = map.get(curr);

				sortedIds[i] = curr.toCharArray();
				intSortedValues[i] = value;
				i++;
			}
		}

		// groupSize is the number of map entries counted before any range merge.
		groupResult = new GroupResult(resultType, groupSize);
		groupResult.setIds(sortedIds);
		groupResult.setValues(intSortedValues);
	}

}
