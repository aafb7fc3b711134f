/*
 * Ranks query keywords by how far they climbed between an earlier and a later popular-query list.
 * difference pairs each later log with the earlier rank of the same keyword, purifyDifference
 * gives keywords with no earlier rank a score based on position, and ordering sorts positions by
 * that score, largest first. The select methods fetch both lists through PopularQueryLogDB, then
 * rank, filter by keyword and page the result using the offset and limit fields. The List
 * constructor instead fills the logs and difference arrays, which search, getZeitgeist and
 * getDifference read afterwards.
 */
package com.seldatix.ir.common.database.handler;

import com.seldatix.commons.type.ArrayUtil;
import com.seldatix.commons.type.StringUtil;
import com.seldatix.commons.typebuffer.MyIntBuffer;
import com.seldatix.ir.common.database.entity.AbstractKeywordCountQueryLog;
import com.seldatix.ir.common.database.entity.PopularQueryLog;
import com.seldatix.ir.common.database.entity.ZeitgeistQueryLog;
import com.seldatix.ir.util.common.DateUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ZeitgeistQueryLogDB {
	
	/**
	 * Value meaning 'not set': logs with this rank are left out of the comparison, and paging is
	 * off while offset or limit holds it.
	 */
	private static final int DISABLED = -1;

	/**
	 * Returns one entry per target log, in target order: the control rank minus the target rank
	 * for the same keywords, so a keyword that was rank 5 and is now rank 2 gets 3. An entry stays
	 * Integer.MIN_VALUE when the keyword is absent from control or either rank is DISABLED.
	 */
	public static int[] difference(List target, List control) {
		Map keywordRank = new HashMap(control.size() << 1);	
		for (Iterator iter = control.iterator(); iter.hasNext();) {
			AbstractKeywordCountQueryLog log = (AbstractKeywordCountQueryLog) iter.next();
			if ( log.getRank() != DISABLED) {
				keywordRank.put(log.getKeywords(), new Integer(log.getRank()));
			}
		}
		
		int[] diff = new int[target.size()];
		Arrays.fill(diff, Integer.MIN_VALUE);
		
		// This counts positions in target; it is not the log's own rank.
		int currentRank = 0;
		for (Iterator iter = target.iterator(); iter.hasNext();) {
			AbstractKeywordCountQueryLog log = (AbstractKeywordCountQueryLog) iter.next();			
			Integer r = (Integer) keywordRank.get(log.getKeywords());
			if ( (r != null) && (log.getRank() != DISABLED)) {
				diff[currentRank] = r.intValue() - log.getRank();				
			}			
			currentRank++;
		}
		return diff;
	}
	
	public static void main(String[] args) {
		int[] _scores = new int[] 
				{9,4,8,5,7,1,9,8,4,0,2,3,6,7,2,9,0,3,8,4,7,9,0,3};
		
		int[] scores = _scores;
		
		int[][] indexedValues = new int[scores.length][2];
		
		for (int i = 0; i < scores.length; i++) {
			indexedValues[i][0] = i;
			indexedValues[i][1] = scores[i];
		}
		
		// Sorts by score, highest first; equal scores keep the lower original index first.
		int[] metaSort = ArrayUtil.metaSort(indexedValues, new Comparator () {
			public int compare(Object o1, Object o2) {
				int[] i1 = (int[]) o1;
				int[] i2 = (int[]) o2;
				
				if (i2[1] != i1[1]) {
					return i1[1] < i2[1] 	?  1 :
							( i1[1] > i2[1] ? -1 :  0 ); // descending order
				} else { // equals
					return i1[0] < i2[0] 	? -1 :
						( i1[0] > i2[0] 	?  1 : 0 );
				}
			}
		});
				
		System.out.println(ArrayUtil.toString(metaSort));
		
		int[] select = ArrayUtil.select(scores, metaSort);
		
		System.out.println(ArrayUtil.toString(select));		
	}
	
	/* MIN_VALUE를 (referenceSize - 인덱스) 값으로 전환한다 */
	private static int[] purifyDifference(int[] difference, int referenceSize) {
		int[] newScore = new int[difference.length];
		
		for (int i = 0; i < difference.length; i++) {
			if (difference[i] == Integer.MIN_VALUE) {
				newScore[i] = referenceSize - i;
			} else {
				newScore[i] = difference[i];
			}			
		}
		return newScore;
	}

	
	///////////////////
	// pagable
	private int offset = DISABLED;
	private int limit  = DISABLED;

	PopularQueryLog[] logs;		/* ordered by rank, 검색된 로그들 */
	int[] difference;			/* logs에 대한 difference */
	
	public ZeitgeistQueryLogDB() {
	}
	
	public ZeitgeistQueryLogDB(List current, List past) {
		create(current, past);
	}
	
	public final void disablePaging() {
		setOffset(DISABLED);
		setLimit(DISABLED);
	}
	
	public final int[] getDifference() {
		return difference;
	}
	
	public final int[] getDifference(int[] ranks) {
		return ArrayUtil.select(difference, ranks);
	}
	
	public final int getLimit() {
		return limit;
	}
	
	public final int getOffset() {
		return offset;
	}
	
	public final PopularQueryLog[] getZeitgeist() {
		return logs;
	}
	
	public final PopularQueryLog[] getZeitgeist(int[] ranks) {
		return (PopularQueryLog[]) ArrayUtil.select(logs, ranks);
	}
	
	public final boolean isPageable() {
		if ( (offset >= 0) && (limit >= 0)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns the positions in logs whose keywords contain the given text. These positions can be
	 * passed to getZeitgeist(int[]) and getDifference(int[]). It needs logs to have been filled by
	 * the List constructor.
	 */
	public int[] search(String keyword) {
		MyIntBuffer ranks = new MyIntBuffer(32);
		
		for (int i = 0; i < logs.length; i++) {
			if (logs[i].getKeywords().indexOf(keyword) != -1) {
				ranks.append(i);
			}
		}		
		return ranks.toArray();
	}
	
	public List select(Connection conn
			, int periodType
			, String keyword
			, String[] collections, String[][] profiles
			, long from, long to, int referenceLimit) throws SQLException {
		
		// periodType 0 makes the earlier window the calendar month before from. Any other value
		// uses a window of the same length ending at from, e.g. from 100 and to 130 give 70 to
		// 100.
		return select(conn, keyword, collections, profiles
							// previousFrom
				, periodType == 0 ? DateUtil.addMonths(from, -1) : from - (to - from)
							// previousTo   currentFrom     currentTo
				, from                 , from           , to
							// previousLimit   currentLimit
				, referenceLimit        , referenceLimit);		
	}
	
	public List select(Connection conn, String keyword
			, String[] collections, String[][] profiles
			, long previousFrom, long previousTo
			, long currentFrom , long currentTo
			, int previousLimit, int currentLimit) throws SQLException {
		
		/* 1. previous logs */
		PopularQueryLogDB previousDb = new PopularQueryLogDB();
			previousDb.setLimit(previousLimit);
			// A limit of -1 also passes offset -1, matching DISABLED; otherwise the query is read
			// from offset 1 with the given limit.
			previousDb.setOffset( (previousLimit == -1) ? -1 : 1);
		
		/* 2. current logs */
		PopularQueryLogDB currentDb = new PopularQueryLogDB();
		currentDb.setLimit(currentLimit);
		currentDb.setOffset( currentLimit == -1 ? -1 : 1);
		
		List previous, current;
		// The keyword is not passed to either query, so ranks and differences are computed over
		// all keywords before the filter in step 4.5.
		previous = previousDb.select(conn, null, collections, profiles, previousFrom, previousTo);
		current	 =  currentDb.select(conn, null, collections, profiles,  currentFrom,  currentTo);

		/* 3. compute difference */
		int[] difference = difference(current, previous); // current - past
		
		/* before ordering, correct diff */
		int[] correctedDifference = purifyDifference(difference, previous.size());
		
		int[] order = ordering(correctedDifference); // 순위 정렬: difference가 큰 키워드가 먼저오게
		
		// The zeitgeist entries carry the uncorrected values, so keywords new in the current
		// window keep Integer.MIN_VALUE here; only the sort used the corrected ones.
		difference = ArrayUtil.select(difference, order);
		Object[] currentArr = current.toArray(new PopularQueryLog[current.size()]);
		PopularQueryLog[] logs = (PopularQueryLog[]) ArrayUtil.select(currentArr, order);
		
		/* 4. convert to zeitgeist list */
		ZeitgeistQueryLog[] zLogs = new ZeitgeistQueryLog[logs.length];
		for (int i = 0; i < logs.length; i++) {
			zLogs[i] = new ZeitgeistQueryLog(logs[i]);
			// Ranks are 1-based and assigned before keyword filtering and paging, so they reflect
			// the position in the full ordered list.
			zLogs[i].setRank(i + 1);
		}
		// The LinkedList copy lets the filter below remove entries through the iterator.
		List zeitgeist = new LinkedList(Arrays.asList(zLogs));
		
		int index = 0;
		// zeitgeist still has the same order and length as difference here, so index lines up.
		for (Iterator it = zeitgeist.iterator(); it.hasNext(); ) {
			AbstractKeywordCountQueryLog zLog = (AbstractKeywordCountQueryLog) it.next();
			zLog.setDifference(difference[index++]);
		}
		
		/* 4.5 filter by keyword (현재 logs에 대해 수행) */
		/* currentCollection에 대한 필터링은 이미 수행됨 */
		if (!StringUtil.isEmpty(keyword)) {
			for (Iterator iterator = zeitgeist.iterator(); iterator.hasNext();) {
				AbstractKeywordCountQueryLog log = (AbstractKeywordCountQueryLog) iterator.next();

				if (log.getKeywords().indexOf(keyword) == -1) {
					iterator.remove();
				}
			}
		}
		
		/* 5. paging (zeitgeist list)*/
		if (isPageable()) {
			// Offset is 1-based: offset 11 with limit 10 on 15 entries yields entries 11 to 15. An
			// offset past the end yields an empty list.
			if (zeitgeist.size() > (getOffset() - 1)) {
				zeitgeist = zeitgeist.subList(getOffset() - 1, Math.min(zeitgeist.size(), (getOffset() - 1 + getLimit())));
			} else {
				zeitgeist = Collections.EMPTY_LIST;
			}
		}
		/* 6. return... */
		return zeitgeist;
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	public final void setOffset(int offset) {
		this.offset = offset;
	}	
	//////////////////
	
	private void create(List current, List past) {
		// Unlike select, this stores the corrected differences and reverses the sequence from
		// ordering, so logs and difference end up aligned in reverse of that ranking.
		int[] difference = difference(current, past); // current - past(prior)
		
		int[] correctedDifference = purifyDifference(difference, past.size()); // 순위 정렬을 위해 MIN_VALUE를 보정한 배열
		
		int[] order = ordering(correctedDifference); // 순위 정렬
		ArrayUtil.reverse(order);
		
		this.difference = ArrayUtil.select(correctedDifference, order);
		Object[] currentArr = current.toArray(new PopularQueryLog[current.size()]);
		this.logs = (PopularQueryLog[]) ArrayUtil.select(currentArr, order);
	}

	/**
	 * Sorts [position, score] pairs by score, largest first, with ties going to the lower
	 * position. The result is used as a list of positions for ArrayUtil.select.
	 */
	private int[] ordering(int[] correctedDifference) {
		int[][] indexAndRank = new int[correctedDifference.length][2];
		
		for (int i = 0; i < correctedDifference.length; i++) {
			indexAndRank[i][0] = i;
			indexAndRank[i][1] = correctedDifference[i];
		}
		
		int[] order = ArrayUtil.metaSort(indexAndRank, new Comparator() {
			public int compare(Object o1, Object o2) {
				// 내림 차순 - reverse order
				int[] i1 = (int[]) o1;
				int[] i2 = (int[]) o2;
				
				int diff = i1[1] - i2[1];
				
				if (diff != 0) {
					return -diff;
				} else {
					return i1[0] - i2[0];
				}				
			}
		});
		return order;
	}
}
