/*
 * Merges the per-collection results a broker gathers from its sub collections into one ranked
 * page. The constructor does the whole merge: it ranks every sub result's doc ids with a merge
 * ranker, then keeps the page window in sorted and each ranked entry's sub index in collPoss.
 * getResult walks that window and finds each id's row in its own sub result. It then adds total
 * size, error code, redirect, recommend and merged group-by results. With sortFirst,
 * readyToResultDocIds first trims each sub result to the ids on the page, and
 * setRealDocIdListAndResult installs the fetched lists and results that getResult then reads;
 * simulation mode also gathers per-document data for getSimulationDocuments.
 */
package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.protocol.broker.BrokerInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerPagingInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.comparator.SortDataComparatorT;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.OrderBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.repository.DocumentReq;
import com.seldatix.ir.common.msg.protocol.result.GroupResult;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.simulation.DocumentResult;
import com.seldatix.ir.common.msg.simulation.ExtractedResult;
import com.seldatix.ir.common.msg.simulation.SimulationDocuments;
import com.seldatix.ir.common.setting.broker.Collection;
import com.seldatix.ir.core.common.SearchError;
import com.seldatix.ir.core.index.trigger.sort.TriggerSortService;
import com.seldatix.ir.core.index.trigger.util.TriggerUtil;
import com.seldatix.ir.core.search.broker.ranker.IMergeRankService;
import com.seldatix.ir.core.search.broker.ranker.MergeRankElement;
import com.seldatix.ir.core.search.broker.ranker.impl.distance.DistanceMergeRanker;
import com.seldatix.ir.core.search.ranker.comparator.SortDataComparable;
import com.seldatix.ir.core.search.ranker.comparator.SortDataComparatorUtil;
import com.seldatix.ir.server.servers.msg.broker.group.merger.GroupMergerFactory;
import com.seldatix.ir.server.servers.msg.broker.group.merger.IGroupMerger;
import com.seldatix.ir.server.servers.msg.broker.protocol.BrokerSearchSimulationSubResT;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

public class BrokerMerger
{
	private Query query;
	private char[] collectionID; 
	
	private BrokerSearchSubResT[] subResults; // sub results
	private int subResultSize; // size of (@subResults)
	
	private int totalSize; // total result size
	private int resultStart; // (@query).getResultStart()
	private int resultEnd; // (@query).getResultEnd()
	private int required; // (@resultEnd) - (@resultStart) + 1

	/**
	 * Holds only the page window: entry i is rankedResult[i + offset].id, where the offset is
	 * start when previous is set and skipSize otherwise.
	 */
	private int[] sorted; // sorted datum by sorting process by MergeRank
	/**
	 * Covers every ranked entry, not only the page, so one index works for both rankedResult and
	 * collPoss; each value is the sub result index passed to rank.insert.
	 */
	private int[] collPoss; // positions of collections
	
	private OrderBySet orderBySet; // query.getOrderbyFields()[0]
	
	private boolean previous; // previous paging infomation ?
	private int start; // start position
	private int end; //end position
	private int skipSize; // 병합 정렬 결과에서 건너뛸 문서 개수
	
	private char[] redirect; // redirect field of Result class
	private char[] recommend; // recommend field of Result class
	
	/**
	 * Left null when the sub results hold fewer ids than skipSize, and getBrokerPagingInfo then
	 * returns null.
	 */
	private MergeRankElement[] rankedResult; // MergeRankElement list

	private final String REDIRECT = "redirect";
	private final String RECOMMEND = "recommend";
	
	/**
	 * When true, getResult counts a missing sub result instead of throwing a warning.
	 */
	private final boolean ignoreSubTimeout;
	/**
	 * Set from the ranker type in sort; getAdditionalSearchResult switches it on if any sub result
	 * carries distances.
	 */
	private boolean useDistance;
	
	/**
	 * Enables the two-step flow: readyToResultDocIds and setRealDocIdListAndResult act only when
	 * it is set, and totalSize is then summed from the repository requests rather than from the
	 * sub results.
	 */
	private boolean sortDocidsFirst;
	
	/**
	 * Filled in page order by getSimulationResultDocuments; stays null until a simulation
	 * getResult has run.
	 */
	private DocumentResult[] documentResults;
	
	private boolean isSimulation;
	
	/**
	 * Same as the full constructor with sortFirst and isSimulation both false.
	 */
	public BrokerMerger(boolean previous, int start, int end, int skipSize, Query query, BrokerSearchSubResT[] subResults, boolean ignoreSubTimeout) throws IRException
	{
		this(previous, start, end, skipSize, query, subResults, ignoreSubTimeout, false, false);
	}
	
	public BrokerMerger(boolean previous, int start, int end, int skipSize, Query query, BrokerSearchSubResT[] subResults, boolean ignoreSubTimeout, boolean sortFirst) throws IRException
	{
		// Delegates with isSimulation false.
		this(previous, start, end, skipSize, query, subResults, ignoreSubTimeout, sortFirst, false);
	}
	
	public BrokerMerger(boolean previous, int start, int end, int skipSize, Query query, BrokerSearchSubResT[] subResults, boolean ignoreSubTimeout, boolean sortFirst, boolean isSimulation) throws IRException
	{
		this.previous = previous;
		this.start = start;
		this.end = end;
		this.skipSize = skipSize;
		
		this.query = query;
		
		collectionID = query.getFromField();
		
		this.subResults = subResults;
		
		subResultSize = subResults.length;
		
		OrderBySet[] orderbys = query.getOrderbyFields();
		orderBySet = null;
		// Only the first order-by set drives the merge ranker; any others are not read here.
		if (orderbys != null && orderbys.length > 0)
		{
			orderBySet = query.getOrderbyFields()[0];
		}
		
		totalSize = 0;
		
		resultStart = query.getResultStart();
		resultEnd = query.getResultEnd();
		
		// Requested page length, e.g. result start 0 and end 9 give 10; sort shrinks it to what
		// the ranked list can still fill.
		required = resultEnd - resultStart + 1;
		
		this.ignoreSubTimeout = ignoreSubTimeout;
		this.sortDocidsFirst = sortFirst;
		
		this.isSimulation = isSimulation;
		
		// All ranking happens here, so every public method sees a finished merge.
		sort();
	}
	
	/* 각각 Sub Collection 에서 가져온 Docid 의 Sort 를 수행한다. */
	private void sort() throws IRException
	{
		// Sums ids over the present sub results. The comparator kept is the one from the last
		// present sub, and it stands for all of them because the check below requires them to
		// match.
		int size = 0;
		SortDataComparatorT sortDataComparatorT = null;
		for ( int i = 0 ; i < subResultSize ; i++ )
		{
			if ( subResults[i] != null ) 
			{
				size += subResults[i].getDocIDList().length; 
				sortDataComparatorT = subResults[i].getSortDataComparator();
			}
		}
		
		checkAllSubResultSortTypeEqual(subResults);
		
		SortDataComparable sortDataComparable = SortDataComparatorUtil.toSortDataComparable(sortDataComparatorT);
		
		// With fewer ids than the skip count the page is empty; rankedResult and collPoss stay
		// null.
		if ( size < skipSize )
		{
			sorted = new int[0];
			return;
		}
		
		IMergeRankService rank = null;

		// A trigger order-by gets its own merge ranker; every other order, including none, uses
		// the broker manager's ranker, and both are sized for all ids.
		if (TriggerUtil.isTriggerOrderBy(orderBySet))
		{
			rank = TriggerSortService.createMergeRanker(sortDataComparable, orderBySet, size);
		}
		else
		{
			rank = BrokerManager.getInstance().createRanker(sortDataComparable, orderBySet, size);
		}
		// Every sub result carries distances, but only a distance ranker takes them; the others
		// refuse or ignore them.
		useDistance = rank instanceof DistanceMergeRanker;
		
		for ( int i = 0 ; i < subResultSize ; i++ )
		{
			if ( subResults[i] != null ) 
			{	
				BrokerSearchSubResT sub = subResults[i];
				
				// Each sub result is inserted whole and tagged with its index i, which comes back
				// as collPos on the ranked elements.
				int from = 0;
				int to = sub.getDocIDList().length;
				
				if (useDistance)
				{
					rank.insert(i, sub.getDocIDList(), sub.getSortInfoWeight(), sub.getRanks(), sub.getSortInfo(), sub.getSortInfoDistance(), from, to);
				}
				else
				{
					rank.insert(i, sub.getDocIDList(), sub.getSortInfoWeight(), sub.getRanks(), sub.getSortInfo(), from, to);
				}
			}
		}
		
		rankedResult = rank.purgeAndSerialize();

		// Clamps required so the page never reads past the ranked list. Example: 25 ranked,
		// required 10 and skipSize 20 give required 5; with skipSize 30 it goes negative and is
		// set to 0 below.
		if ( rankedResult.length < required ) required = rankedResult.length;
		if ( !previous && rankedResult.length < skipSize + required )
		{
			required = rankedResult.length - skipSize;
		}
		// Previous paging offsets by start instead of skipSize.
		if ( previous && rankedResult.length < start + required )
		{
			required = rankedResult.length - start;
		}
		if ( required < 0 ) required = 0;
		
		sorted = new int[required];
		
		if(previous){
			for ( int i = 0 ; i < required ; i++ ) sorted[i] = rankedResult[i + start].id;
		} else {
			for ( int i = 0 ; i < required ; i++ ) sorted[i] = rankedResult[i + skipSize].id;
		}
		
		collPoss = new int[rankedResult.length];
		
		for(int i = 0;i < rankedResult.length;i++){
			collPoss[i] = rankedResult[i].collPos;
		}
	}
	
	/**
	 * Throws when the present sub results disagree on the comparator: either none of them has one,
	 * or all equal the first by equals. An array of nulls passes.
	 */
	private void checkAllSubResultSortTypeEqual(BrokerSearchSubResT[] checkResult) throws IRException
	{
		List<Integer> notNulls = new ArrayList<Integer>();
		
		for (int i = 0; i < checkResult.length; i++)
		{
			if (checkResult[i] != null)
			{
				notNulls.add(i);
			}
		}
		
		if (notNulls.size() == 0)
		{
			return;
		}
		
		boolean notEqual = false;
		
		if (checkResult[notNulls.get(0)].getSortDataComparator() == null)
		{
			for (int i = 0; i < notNulls.size(); i++)
			{
				if (checkResult[notNulls.get(i)].getSortDataComparator() != null)
				{
					notEqual = true;
					break;
				}
			}
		}
		else
		{
			for (int i = 0; i < notNulls.size(); i++)
			{
				if (!checkResult[notNulls.get(0)].getSortDataComparator().equals(checkResult[notNulls.get(i)].getSortDataComparator()))
				{
					notEqual = true;
					break;
				}
			}
		}
		
		if (notEqual)
		{
			throw new IRException(IRException.ERROR, "Check Sort Field : Sort Field Type Must be the same on Sub results.");
		}
	}
	
	/**
	 * For each sub collection, reports the first and last doc id it puts on the current page, in
	 * ranked order; -1 in both means it put nothing there. Example: page entries with collPoss
	 * [0,1,0] and ids [5,9,7] give startNums[0]=5, endNums[0]=7 and startNums[1]=endNums[1]=9.
	 */
	public BrokerPagingInfo getBrokerPagingInfo() throws IRException
	{
		if ( rankedResult == null ) return null;
		

		// Sub result index i is taken as the i-th collection in the broker's list; the assert
		// checks this only when assertions are enabled.
		BrokerInfo binfo = BrokerManager.getInstance().getBrokerInfo(collectionID);
		Collection clist[] = binfo.getClist();
		
		assert(clist.length == subResultSize);
		
		String ips[] = new String [subResultSize];
		int ports[] = new int [subResultSize];
		int startNums[] = new int [subResultSize];
		int endNums[] = new int [subResultSize];
		Arrays.fill(startNums, -1);
		Arrays.fill(endNums, -1);
		for(int i = 0;i < subResultSize;i++){
			ips[i] = clist[i].getIp();
			ports[i] = clist[i].getPort();
		}
		int iterSize = previous ? start+required : skipSize+required;
		int skiped = previous ? start : skipSize;
		// The forward scan keeps the first id seen per collection and the backward scan below
		// keeps the last; both cover only the ranked entries of the page.
		for ( int i = skiped; i < iterSize ; i++ )
		{
			if(startNums[collPoss[i]] < 0){
				startNums[collPoss[i]] = rankedResult[i].id;
			}
		}

		for ( int i = iterSize-1 ; i >=skiped ; i-- )
		{
			if(endNums[collPoss[i]] < 0){
				endNums[collPoss[i]] = rankedResult[i].id;
			}
		}

		return new BrokerPagingInfo(start, end, ips, ports, startNums, endNums);
	}
	
	/**
	 * Builds the merged page. Document rows come first so setRank can write into them, and
	 * getAdditionalSearchResult must run before setTotalResultSize because it fills totalSize,
	 * redirect and recommend.
	 */
	public Result getResult() throws IRException
	{
		
		Result result = new Result();

		int resultCutOffSize = query.getResultCutOffSize();
		result.setResultOption(resultCutOffSize > 0 ? 82 : 81);
		
		char[][][] resultDocuments = null;
		
		if (isSimulation)
		{
			resultDocuments = getSimulationResultDocuments();
		}
		else
		{
			resultDocuments = getResultDocuments();
		}
		
		setRank(resultDocuments);
		
		// result document
		result.setResultDocument(resultDocuments);

		getAdditionalSearchResult();
		
		// result size
		result.setTotalResultSize(totalSize);

		// error code
		int errorCode = 0;
		int fields = 0;
		{
			int nullCount = 0;
			// A missing sub result is an error unless ignoreSubTimeout is set. When every sub
			// result is missing, the result goes back with no error code, field size or group
			// results.
			for(int i = 0;i < subResultSize;i++){
				if(subResults[i] == null){
					if(!ignoreSubTimeout){
						throw new IRException(IRException.WARN,"Check sub result : Sub result does not exist : "+i, ProfileKey.getKey(collectionID, query.getProfile()));
					} else {
						nullCount++;
					}
				}
			}
			if(nullCount == subResultSize) return result;
			
			// Sub results carry negative error codes. The first non-warning code replaces the sum
			// and ends the scan, warnings are OR-ed together, and a missing sub adds 1. The field
			// count comes from the first present sub result that reports a nonzero one.
			for(int j = 0;j < subResultSize;j++){
				if(subResults[j] != null){
					Result res = subResults[j].getResult();
					
					if(fields == 0){
						fields = res.getNumField();
					}
					if(res != null){
						int ec = res.getErrorCode();
						if(ec < 0){
							if(!SearchError.isWarning(-ec)){
								errorCode = -ec;
								break;
							} else {
								errorCode |= -ec;
							}
						}
					}
				} else {
					errorCode |= 1;
				}
			}
		}
		// Negated back to the sign the sub results use.
		result.setErrorCode(-errorCode);
	
		// recommendation
		if(recommend != null){result.setRecommend(recommend);}
		
		// redirect
		if(redirect != null) {result.setRedirect(redirect);}
		
		result.setResultFieldSize(fields);
		
		// group by result
		result.setGroupResult(getGroupResults());

		return result;
	}
	
	/**
	 * Fills the _RANK column, found case-insensitively among the select fields, with 1-based ranks
	 * counted from start: start 20 gives 21, 22 and so on. The rows are the arrays taken from the
	 * sub results, so those change too.
	 */
	private void setRank(char[][][] resultDocuments) {
		int rankIdx = -1;
		for(int i = 0;i < query.getSelectFields().length;i++){
			String field = String.valueOf(query.getSelectFields()[i].getField());
			if(field.equalsIgnoreCase("_RANK")){
				rankIdx = i;
				break;
			}
		}
		
		if(rankIdx == -1) return;
		
		for(int i =0; i < resultDocuments.length; i++) {
			resultDocuments[i][rankIdx] = String.valueOf(start+1+i).toCharArray();
		}
	}

	/**
	 * Looks up each page id in its own sub result with a forward scan from a per-collection
	 * cursor; this works because the merge keeps each sub result's own order. The row at the
	 * matched position becomes the page row.
	 */
	private char[][][] getResultDocuments() throws IRException
	{
		char[][][] resultDocs = new char[sorted.length][][];
		int docIdPos[] = new int [subResultSize];
		int resultSkip = previous ? start : skipSize;
		for(int i = 0;i < sorted.length;i++){
			int cp = collPoss[i + resultSkip];
			BrokerSearchSubResT subRes = subResults[cp];
			if(subRes == null){
				throw new IRException(IRException.WARN, "Check sub result : Sub result does not exist : "+cp, ProfileKey.getKey(collectionID, query.getProfile()));
			}
			
			// 각 sub result 별로 document position 을 유지한다.
			int dp = docIdPos[cp];
			int realSize = subRes.getResult().getRealSize();
			
			// The scan stops at realSize, and running past the doc id list throws.
			while(dp < realSize && sorted[i] != subRes.getDocIDList()[dp]){
				dp++;
				if(dp >= subRes.getDocIDList().length){
					throw new IRException(IRException.ERROR, "Check document ID : Cannot find document ID from sub search result.", ProfileKey.getKey(collectionID, query.getProfile()));
				}
			}
			// On an out-of-bounds index the query is printed to standard output before the
			// exception is rethrown.
			try{
				resultDocs[i] = subRes.getResult().getResults()[dp];
			} catch(ArrayIndexOutOfBoundsException ae){
				System.out.println(query.toString());
				throw ae;
			}
			// The stored value is dp before the increment, so the next search for this collection
			// starts at the matched position.
			docIdPos[cp] = dp++;
		}
		
		return resultDocs;
	}

	/**
	 * Sums totalSize over the present sub results unless sortDocidsFirst is set, in which case
	 * readyToResultDocIds already summed it. A sum that wraps negative is held at
	 * Integer.MAX_VALUE - 1. Redirect and recommend each come from the first present sub result,
	 * in index order, that has one.
	 */
	private void getAdditionalSearchResult()
	{
		boolean findRedirect = false;
		boolean findRecommend = false;
		
		for(int i = 0;i < subResultSize;i++){
			if(subResults[i] != null) {
				
				if ( !sortDocidsFirst )
				{
					totalSize += subResults[i].getResult().getTotalSize();
					
					if ( totalSize < 0 ) totalSize = Integer.MAX_VALUE - 1; // overflow
				}

				if (!findRedirect)
				{
					redirect = subResults[i].getResult().getRedirect();
					
					if (redirect != null)
					{
						findRedirect = true;						
					}
				}
				
				if (!findRecommend)
				{
					recommend = subResults[i].getResult().getRecommend();
					
					if (recommend != null)
					{
						findRecommend = true;						
					}
				}
				
				if (!useDistance)
				{
					if (subResults[i].getSortInfoDistance() != null)
					{
						useDistance = true;
					}
				}
			}
		}
		
	}

	/**
	 * First step of the sortFirst flow: turns the merged page into, for each sub collection, the
	 * slice of its own doc ids that the page uses. The returned lists and each sub's docIDList,
	 * document request ids and weights are replaced by that slice, or by null for a collection
	 * with no page ids.
	 */
	public int[][] readyToResultDocIds() throws IRException
	{
		if ( !sortDocidsFirst) throw new IRException("QUERY TO " + new String(query.getFromField()) + " REQUESTS FOR ONLY RESULT, CANNOT REQUEST POSTING.");
		
		int docIdPos[] = new int [subResultSize];
		Arrays.fill(docIdPos, -1);
		
		BrokerSearchSubResT[] subExtRes = null;
		
		subExtRes = subResults;
		
		int[][] subDocIdList = new int [subResultSize][];
		// The matching below is bounded by each request's id count, not by the doc id list length.
		int[] realSizes = new int[subResultSize];
		
		for ( int i = 0 ; i < subResultSize ; i++ )
		{
			if ( subExtRes[i] != null )
			{	
				subDocIdList[i] = new int [subExtRes[i].getDocIDList().length];
				Arrays.fill(subDocIdList[i], -1);
				
				DocumentReq docReq = subExtRes[i].getRepositoryReqT().getDocumentReq();
				realSizes[i] = docReq.getDocIDs().length;
				
				totalSize += subExtRes[i].getRepositoryReqT().getTotalResultCount();
				if ( totalSize < 0 ) totalSize = Integer.MAX_VALUE - 1; // overflow
			}
		}
		
		int resultSkip = previous ? start : skipSize;
		// Same forward matching as getResultDocuments; a cursor still at -1 marks a collection
		// with no page ids.
		for(int i = 0;i < sorted.length;i++){
			int cp = collPoss[i + resultSkip];
			BrokerSearchSubResT subRes = subExtRes[cp];
			
			if(subRes == null){
				throw new IRException(IRException.WARN, "Check sub result : Sub result does not exist : "+cp, ProfileKey.getKey(collectionID, query.getProfile()));
			}
			
			int dp = docIdPos[cp];
			if ( dp == -1 ) dp = 0;
			
			while(dp < realSizes[cp] && sorted[i] != subRes.getDocIDList()[dp]){
				dp++;
				if(dp >= subRes.getDocIDList().length){
					throw new IRException(IRException.ERROR, "Check document ID : Cannot find document ID from sub search result.", ProfileKey.getKey(collectionID, query.getProfile()));
				}
			}
			
			// Ids matched at or past the request's id count are not recorded.
			if ( dp < realSizes[cp] )
				subDocIdList[cp][dp] = sorted[i];
			docIdPos[cp] = dp++;
		}
		
		for ( int i = 0 ; i < subResultSize ; i++ )
		{
			if ( subExtRes[i] == null ) continue;
			
			// Trims to the span from the first recorded id to the last matched position. Example:
			// a list of 6 with page ids at positions 2 and 3 gives [-1,-1,a,b,-1,-1], skip 2,
			// lastSize 3-2+1 = 2, docids [a,b], and weights from positions 2 and 3.
			if ( docIdPos[i] > -1 )
			{
				int lastSize = 0;
				int skipSubDocIdListPos = 0;
				for (int j = 0; subDocIdList[i][j] == -1; j++)
				{
					skipSubDocIdListPos++;
				}

				lastSize = docIdPos[i] - skipSubDocIdListPos + 1;
				
				int[] docids = new int [lastSize];
				
				int[] weights = new int [lastSize];
				
				System.arraycopy(subDocIdList[i], skipSubDocIdListPos, docids, 0, lastSize);
				// Weights are sliced with the same offset so they stay aligned with docids.
				System.arraycopy(subExtRes[i].getRepositoryReqT().getWeights(), skipSubDocIdListPos, weights, 0, lastSize);
				
				subExtRes[i].setDocIDList(docids);
				DocumentReq docReq = subExtRes[i].getRepositoryReqT().getDocumentReq();
				docReq.setDocIDs(docids);
				
				subDocIdList[i] = docids;
				subExtRes[i].getRepositoryReqT().setWeights(weights);
			}
			else
			{
				subExtRes[i].setDocIDList(null);
				DocumentReq docReq = subExtRes[i].getRepositoryReqT().getDocumentReq();
				docReq.setDocIDs(null);
				
				subDocIdList[i] = null;
			}
		}
		
		return subDocIdList;
	}
	
	/**
	 * Like getResultDocuments, but casts each sub result to the simulation type and also keeps, in
	 * page order, the simulation document at the matched position.
	 */
	private char[][][] getSimulationResultDocuments() throws IRException
	{
		char[][][] resultDocs = new char[sorted.length][][];
		int docIdPos[] = new int [subResultSize];
		
		documentResults = new DocumentResult[sorted.length];
		
		int resultSkip = previous ? start : skipSize;
		for(int i = 0;i < sorted.length;i++){
			int cp = collPoss[i + resultSkip];
			BrokerSearchSimulationSubResT subRes = (BrokerSearchSimulationSubResT) subResults[cp];
			if(subRes == null){
				throw new IRException(IRException.WARN, "Check sub result : Sub simulation result does not exist : "+cp, ProfileKey.getKey(collectionID, query.getProfile()));
			}
			
			// 각 sub result 별로 document position 을 유지한다.
			int dp = docIdPos[cp];
			int realSize = subRes.getResult().getRealSize();
			
			while(dp < realSize && sorted[i] != subRes.getDocIDList()[dp]){
				dp++;
				if(dp >= subRes.getDocIDList().length){
					throw new IRException(IRException.ERROR, "Check document ID : Cannot find document ID from sub search simulation result.", ProfileKey.getKey(collectionID, query.getProfile()));
				}
			}
			try{
				resultDocs[i] = subRes.getResult().getResults()[dp];
				documentResults[i] = subRes.getSimulationDocuments().getDocuments()[dp];
			} catch(ArrayIndexOutOfBoundsException ae){
				throw ae;
			}
			docIdPos[cp] = dp++;
		}
		
		return resultDocs;
	}

	/**
	 * Takes the extracted result of the first present sub result only and returns null when all
	 * are missing; a present sub result that is not the simulation type fails the cast.
	 */
	public ExtractedResult getExtractedResult()
	{
		ExtractedResult extractedResult = null;
		
		for ( int i = 0 ; i < subResultSize ; i++ )
		{	
			if ( subResults[i] != null ) 
			{	
				extractedResult = ((BrokerSearchSimulationSubResT) subResults[i]).getExtractedResult();
				break;
			}
		}
		
		return extractedResult;
	}
	
	/**
	 * Wraps documentResults, so it holds data only after getResult has run in simulation mode.
	 */
	public SimulationDocuments getSimulationDocuments()
	{
		return new SimulationDocuments(documentResults);
	}
	
	/*
	 *  Sort 된 후 새로 넘어온 DocumentIds 와 Result 를 각 sub result 에 설정한다.
	 */
	public void setRealDocIdListAndResult(int[][] subDocIds, Result[] results) throws IRException
	{
		if ( sortDocidsFirst )
		{
			if ( subDocIds.length != subResultSize ) throw new IRException("NOT MATCH SUB COLLECTION SIZE.");
			
			for ( int i = 0 ; i < subResultSize ; i++ )
			{
				if ( subResults[i] != null )
				{
					subResults[i].setDocIDList(subDocIds[i]);
					subResults[i].setResults(results[i]);
				}
			}
		}
	}

	/**
	 * Builds one merged group result per group-by field: field i collects group result i from each
	 * present sub result and leaves null for missing ones.
	 */
	private GroupResult[] getGroupResults() throws IRException{
		
		GroupBySet[] groupBySet = query.getGroupSelectFields();
		int groupResultsSize = groupBySet.length;
		
		GroupResult[] groupResults = new GroupResult[groupResultsSize];
		
		for(int i = 0;i < groupResultsSize;i++){
			GroupResult[] subGroupResultList = new GroupResult[subResultSize];
			
			for(int j = 0;j < subResultSize;j++){
				if(subResults[j] != null){
					subGroupResultList[j] = subResults[j].getResult().getGroupResult(i);	
				}
			}
			groupResults[i] = mergeGroupResults(groupBySet[i], subGroupResultList);
		}
		
		return groupResults;
	}
	/**
	 * Parses the group-by argument and merges the sub results with a merger chosen by result type,
	 * operation and sort key. It then cuts the merged list to the start..end range when the
	 * operation calls for it.
	 */
	private GroupResult mergeGroupResults(GroupBySet groupBySet, GroupResult[] groupResults) throws IRException{
		
		byte inOperation = groupBySet.getOperation();
		byte operation = 0;
		
		char[] argument = groupBySet.getArgument();
		
		String sortArg = "";
		String dateArg = "";
		String mergedArg = "";
		
		int start = -1;
		int end = -1;
		
		
		// 일부 오퍼레이션은 넘어온 인자를 풀어서 재조합해야 하는 경우가 있다.
		if((inOperation&(byte)-128) == -128){
			operation = -128;
		} else if((inOperation&64) == 64){
			operation = 64;
		} else if((inOperation&18) == 18){
			operation = 18;
		} 
		// With both bits of 48 set, an extra token comes before the sort key: dateArg sortArg
		// start end. Missing start or end stays -1, and a non-numeric one throws
		// NumberFormatException.
		if(48 ==(inOperation&48) ){

			String tokenStr = "";
			if(argument.length != 0){
				StringTokenizer token = new StringTokenizer(String.valueOf(argument)," \t\n");
				
				if(token.hasMoreTokens()){
					dateArg = token.nextToken();
				}
				if(token.hasMoreTokens()){
					sortArg = token.nextToken();
				} 
				
				if(token.hasMoreTokens()){
					start = Integer.valueOf(token.nextToken());
				} 
				
				if(token.hasMoreTokens()){
					end = Integer.valueOf(token.nextToken());
				}
			}
			
			mergedArg = dateArg+" "+sortArg;
			
			mergedArg.trim();
		} else {
			
			// Example: argument "k 0 9" gives sortArg k, start 0 and end 9, so a cut keeps merged
			// entries 0 to 9.
			if(argument.length != 0){
				StringTokenizer token = new StringTokenizer(String.valueOf(argument)," \t\n");
				if(token.hasMoreTokens()){
					sortArg = token.nextToken();
				} 
				if(token.hasMoreTokens()){
					start = Integer.valueOf(token.nextToken());
				} 
				if(token.hasMoreTokens()){
	                end = Integer.valueOf(token.nextToken());
	            }
			}
			
			mergedArg = sortArg;
		}

		int notNullPos=0;
		// The type comes from the first present sub group result, and all present ones go through
		// that type's merger.
		while(groupResults[notNullPos] == null){
			notNullPos++;
		}
		byte resultType = groupResults[notNullPos].getType();
		
		IGroupMerger merger = GroupMergerFactory.createGroupMerger(resultType, inOperation, sortArg);
		
		for(int i = 0;i < groupResults.length;i++){
			if(groupResults[i] != null){
				merger.add(groupResults[i]);
			}
		}
		GroupResult mergedResult = merger.getResult();
		char[][] sortedIdsOrg = mergedResult.getIds();
		char[][] sortedCharValuesOrg = mergedResult.getValues();
		int[] sortedIntValuesOrg = mergedResult.getIntValues();

		GroupResult result = null;
		// Type 65 cuts ids and int values, type 37 cuts ids with both value arrays, and every
		// other type cuts ids and char values.
		if(operation != 0){
			if(65 == resultType){
				result = cutOffIntResult(start, end, sortedIdsOrg, sortedIntValuesOrg);
			} else if(37 == resultType){
				result = cutOffAvgResult(start, end, sortedIdsOrg, sortedCharValuesOrg, sortedIntValuesOrg);
			} else {
				result = cutOffOtherResult(start, end, sortedIdsOrg, sortedCharValuesOrg, resultType);
			}
		} else {
			// Without a cut, the merged arrays are passed on whole.
			result = new GroupResult(resultType, sortedIdsOrg.length);
			result.setIds(sortedIdsOrg);
			result.setValues(sortedCharValuesOrg);
			result.setValues(sortedIntValuesOrg);

		}

		return result;
	}
	
	/**
	 * Clamps start and end to the last index. A negative start or end keeps everything, start past
	 * end gives an empty result, and otherwise entries start..end are kept. Example: 5 values,
	 * start 3 and end 10 give end 4, length 2, entries 3 and 4.
	 */
	private GroupResult cutOffIntResult(int start, int end, char[][] ids, int[] values){
		
		char[][] sortedIds = new char[0][];
		int[] sortedIntValues = new int[0];
		
		int length = 0;
		
		if(start >= values.length) start = values.length -1;
		if(end >= values.length) end = values.length -1;
		
		if(start < 0 || end < 0){
			sortedIds = ids;
			sortedIntValues = values;
			length = sortedIds.length;
		} else {
			if(start>end){
				//no result
				
			} else {
				length = end - start + 1;
				
				sortedIds = new char[length][];
				sortedIntValues = new int[length];
				
				System.arraycopy(ids, start, sortedIds, 0, length);
				System.arraycopy(values, start, sortedIntValues, 0, length);
			}
		}
		
		GroupResult result = new GroupResult((byte) 65, length);
		result.setIds(sortedIds);
		result.setValues(sortedIntValues);
		return result;
	}

	/**
	 * Same range rules as cutOffIntResult, applied to char values and keeping the given result
	 * type.
	 */
	private GroupResult cutOffOtherResult(int start, int end, char[][] ids, char[][] values, byte resultType ){

		char[][] sortedIds = new char[0][];
		char[][] sortedCharValues = new char[0][];

		int length = 0;

		if(start >= values.length) start = values.length -1;
		if(end >= values.length) end = values.length -1;

		if(start < 0 || end < 0){
			sortedIds = ids;
			sortedCharValues = values;
			length = sortedIds.length;
		} else {
			if(start>end){
				//no result

			} else {
				length = end - start + 1;

				sortedIds = new char[length][];
				sortedCharValues = new char[length][];

				System.arraycopy(ids, start, sortedIds, 0, length);
				System.arraycopy(values, start, sortedCharValues, 0, length);
			}
		}

		GroupResult result = new GroupResult(resultType, length);
		result.setIds(sortedIds);
		result.setValues(sortedCharValues);
		return result;
	}

	/**
	 * Same range rules, clamped by the char values' length and applied alike to ids, char values
	 * and int values; the result is always type 37.
	 */
	private GroupResult cutOffAvgResult(int start, int end, char[][] ids, char[][] values, int[] intValues ){

		char[][] sortedIds = new char[0][];
		char[][] sortedCharValues = new char[0][];
		int[] sortedIntValues = new int[0];

		int length = 0;

		if(start >= values.length) start = values.length -1;
		if(end >= values.length) end = values.length -1;

		if(start < 0 || end < 0){
			sortedIds = ids;
			sortedCharValues = values;
			sortedIntValues = intValues;
			length = sortedIds.length;
		} else {
			if(start>end){
				//no result

			} else {
				length = end - start + 1;

				sortedIds = new char[length][];
				sortedCharValues = new char[length][];
				sortedIntValues = new int[length];

				System.arraycopy(ids, start, sortedIds, 0, length);
				System.arraycopy(values, start, sortedCharValues, 0, length);
				System.arraycopy(intValues, start, sortedIntValues, 0, length);
			}
		}

		GroupResult result = new GroupResult((byte) 37, length);
		result.setIds(sortedIds);
		result.setValues(sortedCharValues);
		result.setValues(sortedIntValues);
		return result;
	}

}
