package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerPagingInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchReqT;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.setting.broker.Collection;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * Broker에서 각각 세부 엔진 서버들로 전송할 검색 요청 메시지
 */
public class BrokerSearchReqMsg extends NxMessage 
{
	/* timeout is the pool wait time of the broker network setting */
	private static final long BROKER_SEARCH_TIMEOUT = BrokerManager.getSetting().getNetwork().getPoolWaitTime();
	
	/**
	 * getInstance builds instances through this constructor, and their body stays unset.
	 */
	public BrokerSearchReqMsg()
	{
	}

	/**
	 * The body keeps the request in slot 0 and the previous flag in slot 1. runReal reads them
	 * back by these indexes, so the order must match.
	 */
	public BrokerSearchReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, BrokerSearchReqT reqT, boolean previous)
	{
		super(source, destination, jobInfo);
		
		body = new Message(2);
		body.set(0, reqT);
		body.setBoolean(1, previous);
	}

	@Override
	public FailOverRunnable extractNxRunnable() 
	{
		return new FailOverRunnable() {
			
			@Override
			public void finalizeRun() throws InterruptedException, IRException
			{
			}
			
			@Override
			public void runReal() throws InterruptedException, IRException 
			{
				BrokerSearchReqT reqT = (BrokerSearchReqT)body.get(0);
				boolean previous = body.getBoolean(1);
				boolean first = false;
				
				Query q = reqT.getQuery();
				
				char [] from = q.getFromField();
				
				BrokerInfo bInfo = BrokerManager.getInstance().getBrokerInfo(from);
				
				/* Query 확장 기능을 사용하면서 Broker 에서 사용할 수 있도록 설정된 경우  */
				if(bInfo.isBrokerQueryModifier()){
					String queryModifier = q.getQueryModifier();
					if (queryModifier != null && queryModifier.length() > 0)
					{
						IQueryModifier modifier = ExtensionManager.getQueryModifier(queryModifier);
						// The modifier runs once here, before the per-server clones are made, so
						// every sub-query carries the modified query.
						modifier.modify(q);
					}
				}
				
				Collection [] clist = bInfo.getClist(); 
				int subCollectionSize = clist.length;
				// futureList, subResults and the paging arrays are all indexed in clist order, so
				// index i always means the same server.
				FutureData [] futureList = new FutureData[subCollectionSize];

				BrokerSearchSubResT [] subResults = new BrokerSearchSubResT[subCollectionSize];
				
				int [] startNums;
				int [] endNums;
				int skipSize = 0;
				BrokerPagingInfo pagingInfo = reqT.getBrokerPagingInfo();
				
				/* 요청이 previous가 아니거나 브로커 시간제한 옵션을 사용하는 경우 */
				boolean usePagingInfo = !(q.isIgnoreBrokerTimeout() && previous);

				/* paging정보를 사용할 수 있고 paging정보가 있는 경우 */
				if (usePagingInfo && pagingInfo != null)
				{
					/* get end nums of previous page */
					startNums = pagingInfo.getStartNums();
					endNums = pagingInfo.getEndNums();
					
					/* if failPaging is true, reset startNums, endNums to -1*/
					boolean failPaging = false;
					if (failPaging) {
						Arrays.fill(startNums, -1);
						Arrays.fill(endNums, -1);
						first = true;
						skipSize = q.getResultStart();
					} else {
						/* 이전 페이지의 끝값을 가져온다. */
						pagingInfo.getStart();
						int prevEnd = pagingInfo.getEnd();
						
						if(previous){
							skipSize = 0;
						}else{
							/* skip size : number of results between the end of the previous page and the requested start */
							skipSize = q.getResultStart() - prevEnd - 1;
						}
					}
				}
				else
				{
					// Without paging info, every server gets -1 for start and end, which means it
					// has no earlier position.
					startNums = new int[subCollectionSize];
					endNums = new int[subCollectionSize];
					Arrays.fill(startNums, -1);
					Arrays.fill(endNums, -1);
					
					/* first 검색이면 paging정보를 활용하지 않는다. */
					first = true;
					// With skipSize equal to resultStart, the computed sub start below becomes 0
					// for a request that is not previous.
					skipSize = q.getResultStart();
				}
				
				final GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				
				/* 세부 검색 동안 그룹 정렬 인자는 첫번째 토큰만 넘기고, 검색 후 원래 인자로 되돌린다. */
				GroupBySet [] groupBySets = q.getGroupSelectFields();
				// The full arguments are kept so they can be restored after the sub-searches. An
				// argument with no tokens becomes an empty string.
				String [] orgArguments = new String[groupBySets.length];
				
				/* 그룹 정렬 인자의 정렬 타입 *에 대해서만 잘라오기 위한 작업 */
				for (int j=0; j < groupBySets.length ; j++){
					String sortArg = "";
					orgArguments[j] = new String(String.valueOf(groupBySets[j].getArgument()));
					
					StringTokenizer token = new StringTokenizer(String.valueOf(groupBySets[j].getArgument()), " \t\n");
					/* 첫번째 토큰에 *에 대한 내용이 받아진다. */
					if(token.hasMoreTokens())
						sortArg = token.nextToken();
					
					/* 잘라낸 인자를 다시 group by에 셋팅한다. */
					groupBySets[j].setArgument(sortArg.toCharArray());
				}
				// The group-by array is changed in place, so q carries the shortened arguments
				// until they are restored after take. The clones below are made during that
				// window.
				q.setGroupBy(groupBySets);
				
				for (int i=0; i< subCollectionSize; i++)
				{
					FutureData future = new FutureData("BrokerSubSearchReqMsg", i);
					futureList[i] = future;
				
					// The future id goes into the sub-request's JobInfo together with this job's
					// id.
					int futureId = addFuture(future);

					JobInfo jobInfo = new JobInfo(getJobID(), futureId);
					
					String ip = clist[i].getIp();
					int port = clist[i].getPort();
					String real = clist[i].getCollectionId();

					Query newq;
					try {
						newq = (Query)q.clone();
					} catch (CloneNotSupportedException e) {
						//not expected
						throw new IRException((byte) 2, "Cannot clone query object.", e);
					}
					// Each clone targets the server's real collection id instead of the broker's
					// from name.
					newq.setFrom(real);

					/* 브로커에서 Query Modifer 사용할 경우  */
					if(bInfo.isBrokerQueryModifier()) 
					{
						/* 세부 엔진의 최하위 엔진에서는 Query 변경 하지 않게 한다. */
						newq.setQueryModifier("");
					}
					
					/* 브로커에서 Result Modifier 사용할 경우 */
					if(bInfo.isBrokerResultModifier())
					{
						/* 세부엔진의 최하위 엔진에서는 Result 변경 하지 않게 한다. */
						newq.setResultModifier("");
					}

					// Previous requests always start at 0. Otherwise, with resultStart 30 and
					// skipSize 10, the sub-query starts at 20.
					int actualResultStart = previous ? 0 : q.getResultStart() - skipSize ;
					int actualResultEnd = q.getResultEnd();
					
					/* without paging info for this server, search from 0 */
					if (startNums[i] < 0 || endNums[i] < 0) {
						actualResultStart = 0;
						if(skipSize == 0){
							actualResultEnd = q.getResultEnd() - q.getResultStart();
						}
					} 
					
					newq.setResult(actualResultStart, actualResultEnd);
					
					BrokerSubSearchReqMsg request = new BrokerSubSearchReqMsg(myGid, myGid, jobInfo, newq, ip, port, startNums[i], endNums[i], previous, first);

					// Sub-requests are queued, not run inline. The take below waits for them, with
					// the broker pool wait time as its limit.
					Dispatcher.getInstance().put2Queue(request);
				}
				FutureData.take(futureList, BROKER_SEARCH_TIMEOUT);
				
				/* 위에서 분리한 정렬 타입을 다시 setting 처리한다. */
				for (int j=0; j < groupBySets.length ; j++){
					// The original arguments are restored before the merge, so the merger and the
					// result modifier see the full group-by arguments.
					groupBySets[j].setArgument(orgArguments[j].toCharArray());
				}
				q.setGroupBy(groupBySets);
				
				boolean ignoreSubTimeout = q.isIgnoreBrokerTimeout();
				
				int errorCnt = 0;
				int nullCount = 0;
				
				for (int i=0; i< futureList.length; i++){

					int futureErrorCode = futureList[i].errorCode();
					
					Message message = null;

					// Only a positive code is taken as data. Every other slot stays null and is
					// passed to the merger as null.
					if(futureErrorCode > 0)
					{
						message = futureList[i].extractData();
						subResults[i] = (BrokerSearchSubResT)message.get(0);
					}
					else
					{
						nullCount++;
						subResults[i] = null;
					}
				}

				/* 검색 결과를 합친다. */
				BrokerMerger merger = new BrokerMerger(previous, q.getResultStart(), q.getResultEnd(), skipSize, q, subResults, ignoreSubTimeout);

				Result result = merger.getResult();
				
				/* 브로커 엔진에서 결과에 대한 변경 처리에 대한 Extension */
				if(bInfo.isBrokerResultModifier())
				{
					String resultModifier = q.getResultModifier();
					if (resultModifier != null && resultModifier.length() > 0)
					{
						IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
						modifier.modify(q, result);
					}
				}
				
				BrokerPagingInfo resultPagingInfo = merger.getBrokerPagingInfo();
				BrokerPagingInfo newResultPagingInfo = null;
				
				if (resultPagingInfo != null)
				{
					int [] starts = new int[subCollectionSize];
					int [] ends = new int[subCollectionSize];
					
					for (int i=0; i< subCollectionSize; i++){
						if (subResults[i] != null){
							starts[i] = subResults[i].getStartDocId();
							ends[i] = subResults[i].getEndDocId();
						} else{
							starts[i] = -1;
							ends[i] = -1;
						}
					}
					
					/* 이전 검색이 아닌 경우는 이전 페이지의 인덱스를 보충한 paging 정보를 만든다. */
					if(!previous)
					{
						int[] curStart = resultPagingInfo.getStartNums();
						int[] curEnd = resultPagingInfo.getEndNums();
						
						/* 현재 인덱스가 -1이고 이전 인덱스가 -1이 아닐 때 이전 인덱스를 집어 넣는다. */
						for(int i=0; i<subCollectionSize; i++){
							// For a server with no current position, the position from the
							// incoming paging info is carried forward. curStart and curEnd are the
							// merger's arrays, changed in place.
							if(curStart[i] == -1 && startNums[i] != -1){
								curStart[i] = startNums[i];
							}
							
							if(curEnd[i] == -1 && endNums[i] != -1){
								curEnd[i] = endNums[i];
							}
						}
						
						/* 이전 전체 시작 인덱스를 세팅 한다. */
						newResultPagingInfo = new BrokerPagingInfo(resultPagingInfo.getStart(), resultPagingInfo.getEnd(), 
																	resultPagingInfo.getServers(), resultPagingInfo.getPorts(), curStart, curEnd);
					}
					
					// Previous requests return the merger's paging info as it is. In every other
					// case newResultPagingInfo was built just above.
					if(previous){
						result.setBrokerPagingInfo(resultPagingInfo.convert());
					}else{
						result.setBrokerPagingInfo(newResultPagingInfo.convert());
					}
				}
				
				BrokerSearchResMsg resMsg = new BrokerSearchResMsg(destination, source, jobInfo, result);
				Dispatcher.putMessageIfAvailable(resMsg);
			}
		};
	}

	@Override
	public Transmitable getInstance() 
	{
		return new BrokerSearchReqMsg();
	}
}
