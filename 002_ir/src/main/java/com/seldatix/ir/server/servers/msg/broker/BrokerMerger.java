/*
 * Merges one broker's per-collection sub-search results into a single page. The constructor sums
 * the total sizes, capping them on overflow, takes the first redirect and recommend found, and
 * notes whether any sub result carries distance sort info. getResult drives the rest:
 * getResultDocuments calls sort, which feeds every sub result into a ranker from BrokerManager and
 * keeps the page's document IDs in sorted and each ranked position's sub-result index in collPoss;
 * then documents are fetched from their sub results, and error codes and group results are merged.
 * getBrokerPagingInfo reads rankedResult, so it returns null until sort has ranked something.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.broker.BrokerInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerPagingInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.setting.broker.Collection;
import com.seldatix.ir.core.common.SearchError;
import com.seldatix.ir.core.search.broker.ranker.IMergeRankService;
import com.seldatix.ir.core.search.broker.ranker.MergeRankElement;

import java.util.Arrays;
import java.util.StringTokenizer;

public class BrokerMerger {

	private Query query;

	/**
	 * The query's from field, used as the broker ID when looking up BrokerInfo and building error
	 * profile keys.
	 */
	private char [] collectionID;
	private BrokerSearchSubResT [] subResults;
	private int subResultSize;
	private int totalSize;

	private int resultStart;
	private int resultEnd;
	/**
	 * Page size, later cut to what the ranked list can still supply past the offset.
	 */
	private int required;

	/**
	 * Document IDs of the current page, in merged order.
	 */
	private int [] sorted;
	/**
	 * For each ranked position, the index of the sub result the document came from; indexed with
	 * the same offset as sorted.
	 */
	private int [] collPoss;
	private OrderBySet orderBySet;

	/**
	 * When previous is true, start is the offset into the ranked list; otherwise skipSize is.
	 */
	private boolean previous;
	private int start;
	private int end;
	private int skipSize;

	private char[] redirect;
	private char[] recommend;

	private MergeRankElement [] rankedResult;

	private final String REDIRECT = "redirect";
	private final String RECOMMEND = "recommend";

	/**
	 * When true, a missing sub result is counted instead of making getResult throw.
	 */
	private final boolean ignoreSubTimeout;
	private boolean useDistance;

	public BrokerMerger( boolean previous, int start, int end, int skipSize,
			Query query, BrokerSearchSubResT [] subResults,
			boolean ignoreSubTimeout) {

		this.previous = previous;
		this.start = start;
		this.end = end;
		this.skipSize = skipSize;

		this.query = query;
		this.collectionID = query.getFromField();
		this.subResults = subResults;
		this.subResultSize = subResults.length;

		OrderBySet [] orderbys = query.getOrderbyFields();
		orderBySet = null;
		if(orderbys != null && orderbys.length > 0)
			orderBySet = query.getOrderbyFields()[ 0];

		this.totalSize = 0;
		this.resultStart = query.getResultStart();
		this.resultEnd   = query.getResultEnd();
		// resultStart 0 and resultEnd 9 give required 10.
		this.required   = resultEnd - resultStart + 1;

		this.ignoreSubTimeout = ignoreSubTimeout;

		boolean findRedirect = false;
		boolean findRecommend = false;

		for( int i = 0; i < subResultSize; i++) {
			if( subResults[ i] != null) {
				totalSize += subResults[ i].getResult().getTotalSize();
				if( totalSize < 0)
					totalSize = Integer.MAX_VALUE - 1;

				// Sub results are scanned in array order, so the first non-null redirect wins;
				// recommend works the same way.
				if( !findRedirect) {
					redirect = subResults[ i].getResult().getRedirect();
					if( redirect != null)
						findRedirect = true;
				}

				if( !findRecommend) {
					recommend = subResults[ i].getResult().getRecommend();
					if( recommend != null)
						findRecommend = true;
				}

				// A single sub result with distance info switches every insert in sort to the
				// distance overload.
				if( !useDistance && subResults[i].getSortInfoDistance() != null) {
					useDistance = true;
				}
			}
		}
	}

	private void sort() throws IRException {

		// 서브 결과에서 검색된 문서들의 개수를 구한다.
		int size = 0;
		for( int i = 0; i < subResultSize; i++)
			if( subResults[ i] != null)
				size += subResults[ i].getDocIDList().length;

		// 검색된 개수와 스킵 개수를 비교해서 스킵할 수 있는 상황이면, 일단 0 개의 결과를 반환한다.
		if( size < skipSize) {
			// rankedResult and collPoss stay unset here, so getResultDocuments returns no
			// documents and getBrokerPagingInfo returns null.
			sorted = new int[ 0];
			return;
		}

		// The ranker is sized for every document of every sub result.
		IMergeRankService rank = BrokerManager.getInstance().createRanker( orderBySet, size);

		for( int i = 0; i < subResultSize; i++) {
			if( subResults[ i] != null) {
				BrokerSearchSubResT sub = subResults[ i];
				int from = 0;
				int to = sub.getDocIDList().length;
				if (useDistance) {
					rank.insert( i, sub.getDocIDList(), sub.getSortInfoWeight(), sub.getSortInfo(), sub.getSortInfoDistance(), from, to);
				} else {
					rank.insert( i, sub.getDocIDList(), sub.getSortInfoWeight(), sub.getSortInfo(), from, to);
				}
			}
		}

		// For example, with 25 ranked entries, skipSize 20 and required 10: 25 is less than 30, so
		// required becomes 5. previous applies the same rule using start.
		rankedResult = rank.purgeAndSerialize();
		if( rankedResult.length < required)
			required = rankedResult.length;

		if( !previous && rankedResult.length < skipSize + required)
			required = rankedResult.length - skipSize;

		if( previous && rankedResult.length < start + required)
			required = rankedResult.length - start;

		// The subtraction goes negative when the ranker returns fewer entries than the offset.
		if( required < 0)
			required = 0;

		sorted = new int[ required];

		if (previous) {
			for(int i = 0; i < required; i++)
				sorted[ i] = rankedResult[ i + start].id;
		}
		else {
			for( int i = 0; i < required; i++)
				sorted[ i] = rankedResult[ i + skipSize].id;
		}

		collPoss = new int[ rankedResult.length];
		for( int i = 0; i < rankedResult.length; i++)
			collPoss[ i] = rankedResult[ i].collPos;
	}

	/**
	 * 브로커 스케일 아웃 페이징 구현에 사용되는 BrokerPagingInfo 를 반환한다.
	 * 현재 페이지와 시작 문서 번호, 끝 문서 번호를 유지한다.
	 * 각 컬렉션에서 나온 문서를 보여주기 때문에 각각의 컬렉션의 정보가 필요하다.
	 * @return 브로커 정보, 현재 페이징과 각 컬렉션의 문서 번호가 담겨져 있는 객체
	 * @throws IRException 
	 */
	public BrokerPagingInfo getBrokerPagingInfo() throws IRException {
		// Null until sort has produced a ranked list.
		if(rankedResult == null)
			return null;

		BrokerInfo binfo = BrokerManager.getInstance().getBrokerInfo(collectionID);
		Collection[] clist = binfo.getClist();

		// 컬렉션 수와 서브 결과 수는 같아야 한다.
		assert (clist.length == subResultSize);

		String [] ips = new String [subResultSize];
		int [] ports = new int [subResultSize];
		int [] startNums = new int [subResultSize];
		// A value of -1 marks a sub result with no document on this page.
		Arrays.fill(startNums, -1);		
		int [] endNums   = new int [subResultSize];
		Arrays.fill(endNums, -1);

		for( int i=0; i<subResultSize; ++i ) {
			ips[i] = clist[i].getIp();			
			ports[i] = clist[i].getPort();
		}

		// 현재 msg page 기준으로 iter 에 사용될 개수를 결정한다.
		int iterSize = previous ? start + required : skipSize + required;

		// 진행방향에 따라 시작 위치를 정한다.
		int skiped = previous ? start : skipSize;

		// 현재 브로커에서 보여줄 시작번호 구하기 (collPoss 배열을 이용)
		for( int i=skiped; i < iterSize; ++i ) {

			// Scanning the page window in ranked order, the first hit for each sub result sets its
			// start ID. For example, with positions 20..24 owned by sub results 0,1,0,0,1,
			// startNums[0] is the ID at 20.
			if(startNums[collPoss[i]] < 0) {
				startNums[collPoss[i]] = rankedResult[i].id;
			}
		}

		// 현재 브로커에서 보여줄 끝번호 구하기 (collPoss 배열을 이용)
		for( int i=iterSize-1; i>=skiped; --i ) {
			// Scanning backward gives each sub result's last ID on the page; with the same
			// example, endNums[0] is the ID at 23.
			if( endNums[collPoss[i]] < 0 ) {
				endNums[collPoss[i]] = rankedResult[i].id;
			}
		}

		BrokerPagingInfo info = new BrokerPagingInfo(start, end, ips, ports, startNums, endNums);

		return info;
	}

	public Result getResult() throws IRException {
		Result result = new Result();
		result.setTotalResultSize( totalSize);

		int resultCutOffSize = query.getResultCutOffSize();
		// The option code depends only on whether a cut-off size above zero was requested.
		result.setResultOption( resultCutOffSize > 0 ? 82 : 81);
		result.setResultDocument( getResultDocuments());

		// 서브 결과에 온전히 받지 못한 결과가 있는지 조사한다.
		int nullCount = 0;
		// Checked after the documents are built; a missing sub result throws unless
		// ignoreSubTimeout is set.
		for( int i = 0; i < subResultSize; i++)
			if( subResults[ i] == null) {
				if( !ignoreSubTimeout)
					throw new IRException((byte) 1, "Check sub result : Sub result does not exist : " + i, ProfileKey.getKey( collectionID, query.getProfile()));
				else
					nullCount++;
			}

		// 서브 결과에 응답이 모두 없으면, 서브 결과의 에러 정보를 구성하지 않고, 바로 반환한다.
		if( nullCount == subResultSize)
			return result;

		// 에러코드처리=> 가장 첫번재 에러로.
		int errorCode = 0;
		// The field count comes from the first non-null sub result scanned that reports a nonzero
		// count.
		int fields = 0;
		for( int j = 0; j < subResultSize; j++) {
			if( subResults[j] != null) {
				Result res = subResults[j].getResult();
				if (fields == 0) fields = res.getNumField();

				if( res != null) {
					// Sub error codes are negative. The first one that is not a warning replaces
					// everything and ends the scan. Warnings and missing sub results, which add 1,
					// are ORed together; warnings 4 and 8 give 12, stored as -12.
					int ec = res.getErrorCode();
					if( ec < 0) {
						if( !SearchError.isWarning( -ec)) {
							errorCode = -ec;
							break;
						} else errorCode |= -ec;
					}

				}
			}
			else {
				errorCode |= 1;
			}
		}

		result.setErrorCode(-errorCode);

		if( recommend != null)
			result.setRecommend( recommend);

		if( redirect != null)
			result.setRedirect( redirect);

		result.setResultFieldSize( fields);
		result.setGroupResult( getGroupResults());

		return result;
	}

	/**
	 * For each page document, the ranked position i plus the offset names its sub result. That sub
	 * result's ID list is then scanned forward from a per-sub-result cursor in docIdPos to find
	 * the row holding the document.
	 */
	private char [][][] getResultDocuments() throws IRException {
		// 결과를 정렬한다.
		sort();

		char [][][] resultDocs = new char [ sorted.length][][];
		int [] docIdPos = new int [ subResultSize];

		int resultSkip = previous ? start : skipSize;

		// 검색 결과를 정렬, 페이징 한다.
		for( int i = 0; i < sorted.length; i++) {
			// 반환된 문서 번호를 이용해, 해당 문서의 위치를 찾는다.
			int cp = collPoss[ i + resultSkip];
			BrokerSearchSubResT subRes = subResults[ cp];

			if( subRes == null)
				throw new IRException((byte) 1, "Check sub result : Sub result does not exist : " + cp, ProfileKey.getKey( collectionID, query.getProfile()));

			int dp = docIdPos[ cp];
			// The scan stops at realSize, and throws if the cursor runs off the end of the ID list
			// first.
			int realSize = subRes.getResult().getRealSize();
			while( dp < realSize && sorted [ i] != subRes.getDocIDList() [ dp]) {
				dp++;
				if( dp >= subRes.getDocIDList().length)
					throw new IRException((byte) 2, "Check document ID : Cannot find document ID from sub search result.", ProfileKey.getKey( collectionID, query.getProfile()));
			}

			resultDocs[ i] = subRes.getResult().getResults()[ dp];
			docIdPos[ cp] = dp++;
		}

		return resultDocs;
	}

	/**
	 * Builds one merged GroupResult per group-select field from the group of the same index in
	 * each non-null sub result.
	 */
	private GroupResult[] getGroupResults() throws IRException {
		GroupBySet [] groupBySet = query.getGroupSelectFields();
		int groupResultsSize = groupBySet.length;

		GroupResult [] groupResults = new GroupResult[groupResultsSize];

		for( int i=0; i<groupResultsSize; ++i) {
			GroupResult [] subGroupResultList = new GroupResult[ subResultSize];

			for( int j=0; j<subResultSize; ++j)
				if( subResults[j] != null)
					subGroupResultList[j] = subResults[j].getResult().getGroupResult(i);

			groupResults[i] = mergeGroupResults( groupBySet[i], subGroupResultList);
		}

		return groupResults;
	}

	/**
	 * The argument is split on whitespace into sort argument, start and end, so "count 2 5" gives
	 * "count", 2 and 5; a non-numeric start or end throws NumberFormatException.
	 */
	private GroupResult mergeGroupResults( GroupBySet groupBySet, GroupResult [] groupResults) throws IRException {
		byte inOperation = groupBySet.getOperation();
		char[] argument = groupBySet.getArgument();

		String sortArg = "";
		int start = -1;
		int end = -1;
		// 그룹 정렬 연산 코드 (32: 정렬 범위 미사용)
		byte operation = 32;

		// Mask 40 is tested first, so an input matching both masks gets 40.
		if((inOperation & 40) == 40) {
			operation = 40;
		} else if((inOperation & 36) == 36) {
			operation = 36;
		}

		if(argument.length != 0) 
		{
			StringTokenizer token = new StringTokenizer(String.valueOf(argument), " \t\n");

			if(token.hasMoreTokens())
				sortArg = token.nextToken();
			if(token.hasMoreTokens())
				start = Integer.valueOf(token.nextToken());
			if(token.hasMoreTokens())
				end = Integer.valueOf(token.nextToken());
		}

		// The first non-null group result decides the type; only type 65 is merged, and any other
		// type yields null.
		int notNullPos = 0;
		while(groupResults[notNullPos] == null)	++notNullPos;

		if(65 == groupResults[notNullPos].getType()) {

			GroupMerger merger = new GroupMerger(operation, sortArg);

			for( int i=0; i<groupResults.length; ++i) {
				if( groupResults[i]!=null )
					merger.add( groupResults[i].getIds(), groupResults[i].getIntValues() );
			}

			char[][] sortedIdsOrg = merger.getSortedIds();
			int[] sortedValuesOrg = merger.getSortedValues();

			assert(sortedIdsOrg.length == sortedValuesOrg.length);

			char[][] sortedIds = new char[0][];
			int[] sortedValues = new int[0];

			if(operation != 32) {

				// Out-of-range bounds are clamped to the last index. With 10 values, start 3 and
				// end 20, end becomes 9, so 7 entries are copied. Either bound negative keeps
				// everything, and start greater than end leaves the empty arrays.
				if(start >= sortedValuesOrg.length)	start = sortedValuesOrg.length - 1;
				if(end >= sortedValuesOrg.length)	end = sortedValuesOrg.length - 1;

				if(start < 0 || end < 0) {
					sortedIds = sortedIdsOrg;
					sortedValues = sortedValuesOrg;
				} else if(start <= end) {
					int length = end - start + 1;

					sortedIds = new char[length][];
					sortedValues = new int[length];

					System.arraycopy(sortedIdsOrg, start, sortedIds, 0, length);
					System.arraycopy(sortedValuesOrg, start, sortedValues, 0, length);
				}

			} else {
				sortedIds = sortedIdsOrg;
				sortedValues = sortedValuesOrg;
			}

			GroupResult result = new GroupResult((byte) 65, sortedIds.length);
			result.setIds(sortedIds);
			result.setValues(sortedValues);

			return result;
		}

		return null;
	}
}
