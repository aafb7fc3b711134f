package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerPagingInfo;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.util.QueryUtil;
import com.seldatix.ir.common.msg.simulation.ExtractedResult;
import com.seldatix.ir.common.msg.simulation.SimulationDocuments;
import com.seldatix.ir.common.setting.broker.Collection;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.extension.ExtensionManager;
import com.seldatix.ir.server.extension.IQueryModifier;
import com.seldatix.ir.server.extension.IResultModifier;
import com.seldatix.ir.server.msg.util.SearchUtil;
import com.seldatix.ir.server.servers.msg.broker.protocol.BrokerSearchSimulationReqT;
import com.seldatix.ir.server.servers.msg.broker.protocol.BrokerSearchSimulationSubResT;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Arrays;
import java.util.StringTokenizer;

public class BrokerSearchSimulationReqMsg extends AbstractBrokerSearchReqMsg {

	public BrokerSearchSimulationReqMsg() {}
	
	public BrokerSearchSimulationReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, boolean previous, BrokerSearchSimulationReqT reqT) {
		super(source, destination, jobInfo);
		// Body layout is fixed: slot 0 holds the previous flag and slot 1 the request. isPrevious
		// and getBrokerSearchSimulationReqT read these same indices.
		body = new Message(2);
		body.setBoolean(0, previous);
		body.set(1, reqT);
	}

	/**
	 * Fans the query out to every sub collection of the broker, waits for all of them, merges the
	 * partial results and replies to the sender with the merged result and the simulation data.
	 */
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable('S') {
			public void runReal() throws InterruptedException, IRException {
				BrokerSearchSimulationReqT reqT = getBrokerSearchSimulationReqT();
				boolean previous = isPrevious();
								
				boolean first = false;
				
				Query q = SearchUtil.copyQuery(getQuery());

				char[] from = q.getFromField();
				BrokerInfo bInfo = BrokerManager.getInstance().getBrokerInfo(from);
				BrokerManager.BrokerUnionInfo unionInfo = null;
				
				// The query modifier runs once here on the broker copy, so line 177 clears it on
				// each sub query.
				if(bInfo.isBrokerQueryModifier()) {
					String queryModifier = q.getQueryModifier();
					if(queryModifier != null && queryModifier.length() > 0) {
						IQueryModifier modifier = ExtensionManager.getQueryModifier(queryModifier);
						modifier.modify(q);
					}					
				}
				
				Collection[] clist = null;
				// A union broker takes its collection list from the union info, which
				// makeUnionQuery also needs per index at line 172.
				if(bInfo.useUnion()) {
					unionInfo = BrokerManager.getInstance().getBrokerUnionInfo(from);
					clist = unionInfo.cnlist.toArray(new Collection[unionInfo.cnlist.size()]);
				} else {
					clist = bInfo.getClist();
				}
				
				int subCollectionSize = clist.length;
				
				FutureData[] futureList = new FutureData[subCollectionSize];
				BrokerSearchSimulationSubResT[] subResults = new BrokerSearchSimulationSubResT[subCollectionSize];
				int skipSize = 0;
				
				BrokerPagingInfo pagingInfo = reqT.getBrokerPagingInfo();
				
			    int[] startNums, endNums;
			    
			    boolean isIgnoreBrokerTimeout = q.isIgnoreBrokerTimeout();
			    // Paging info is ignored only when broker timeouts are ignored and the request
			    // pages backwards.
			    boolean usePagingInfo = !isIgnoreBrokerTimeout || !previous;
				
				if(usePagingInfo && pagingInfo != null) {
					startNums = pagingInfo.getStartNums();
					endNums = pagingInfo.getEndNums();
					
					boolean failPaging = false;
					
					if(failPaging) {
					    // NUM_SERVER, NUM_COLLECTION 값이 예기치 않게 변경되어 브로커, 서버 paging정보가 일치하지 않는 경우
					    // previous, next 페이징시 정상적인 결과표시가 되도록 실패처리후 현재 페이징 결과부터 보여지도록 처리해야 된다. 
					    // 구현은 경우에 따라 서로 다를수 있음
					    
				        // 결과를 처음부터 가져오도록
					    Arrays.fill(startNums, -1);
					    Arrays.fill(endNums, -1);
					    first = true;
					    skipSize = q.getResultStart();
					    
					} else {
						int curStart = pagingInfo.getStart();
						int curEnd = pagingInfo.getEnd();
						
						if(previous) {
							// 결과의 앞부분을 가져오기 위해 skip 할 필요 없음
							skipSize = 0;
						} else {
							// Skips the results between the end of the last page and the requested
							// start. With curEnd 19 and resultStart 40, skipSize is 20. With
							// resultStart 20, it is 0.
							skipSize = q.getResultStart() - curEnd - 1;
						}
					}
				} else {
					// Without paging info, every sub collection gets -1/-1, meaning its position
					// is unknown, and the whole result is fetched from the top.
					startNums = new int[subCollectionSize];
					endNums = new int[subCollectionSize];
						
					// paging 정보가 없는 경우 결과를 처음부터 가져오고, 가져오는 결과 중 필요부분을 추출해내야 함
					Arrays.fill(startNums, -1);
					Arrays.fill(endNums, -1);
					first = true;
					skipSize = q.getResultStart();
				}
				
				// Sub Collection으로 검색요청
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();

				GroupBySet[] groupBySets = q.getGroupSelectFields();  
				// Keeps each original group argument so it can be put back at line 217 after the
				// sub queries are built.
				String[] orgArguments = new String[groupBySets.length];
				
				// Broker의 Repository 에서 IGNORE PARAM 제거 후 날짜중복과 정렬을 사용할 수 없다.
				// ex) MODDATE DATE DSC 가 오면 MODDATE 와 DESC 로 나누어져서 에러난다.
				for(int j = 0; j < groupBySets.length; j++){
					String sortArg = "";
					String dateArg = "";
					orgArguments[j] = new String(String.valueOf(groupBySets[j].getArgument()));
					StringTokenizer token = new StringTokenizer(String.valueOf(groupBySets[j].getArgument()), " \t\n"); 
					// Both bits of mask 0x30 must be set, since 48 equals 0x30.
					if(48 == (groupBySets[j].getOperation() & 0x30)){	// DateOperation 이면
						String tokenStr = "";
						if(token.hasMoreTokens()){	// 날짜 필드
							dateArg = token.nextToken();
						} 
						if(token.hasMoreTokens()){	// 정렬
							sortArg = token.nextToken();
						}
						
						// Only the first two tokens survive. Tokens after the sort token are
						// dropped before the sub query is built.
						groupBySets[j].setArgument((dateArg + " " + sortArg).trim().toCharArray());
						
					} else {	// DateOperation 이 아니면
						if(token.hasMoreTokens()){
							sortArg = token.nextToken();
						}
						groupBySets[j].setArgument(sortArg.toCharArray());
					}
				}
				
				q.setGroupBy(groupBySets);
				Query[] newqs = new Query[subCollectionSize];
				for(int i=0; i < subCollectionSize; i++) {
					FutureData f = new FutureData("BrokerSubSearchReqMsg - "+i, i);
					futureList[i] = f;
					// The future id goes into the JobInfo, so each sub response is routed back to
					// its own futureList slot.
					int futureId = addFuture(f);
					JobInfo jobInfo = new JobInfo(getJobID(), futureId);
					
					String ip = clist[i].getIp();
					int port = clist[i].getPort();
					String real = clist[i].getCollectionId();
					newqs[i] = SearchUtil.copyQuery(q);
					newqs[i].setFrom(real);
					
					if(bInfo.useUnion()) {
						makeUnionQuery(unionInfo, i, newqs[i]);
					}

					if(bInfo.isBrokerQueryModifier()) {
						// 이미 Broker에서 QueryModifier를 호출했기 때문에서 Sub Collection에서는 호출하지 않도록 한다.
						newqs[i].setQueryModifier("");					
					}
					
					if(bInfo.isBrokerResultModifier()) {
						// 동일한 ResultModifier를 중복으로 호출하는 것을 방지하기 위해
						newqs[i].setResultModifier("");
					}
					
					if (QueryUtil.isLoggable(q))
						newqs[i].setLoggable(bInfo.isLoggable()); // 컬렉션 로그기록이 설정되어 있으면 그것을 따르며 아니면 커맨드의 로그설정을 따름.

					// A forward page asks each sub collection for results starting after the
					// skipped part. With resultStart 40 and skipSize 20, the request starts at 20.
					int actualResultStart = previous ? 0 : q.getResultStart() - skipSize;
					int actualResultEnd = q.getResultEnd();

					if (startNums[i] < 0 || endNums[i] < 0) {
						// 해당 서버/컬랙션에서의 결과 시작위치를 알지 못하는 경우
						// 결과를 처음부터 받아오도록 하고 
						actualResultStart = 0;
						// 처음부터 받아오는 Skip할 결과까지의 모든 결과 중 앞부분에서 Skip할 부분을 제외하고 재조합
						if (skipSize == 0) {
							// Shifts the window to start at 0 while keeping its width. 20..29
							// becomes 0..9.
							actualResultEnd = q.getResultEnd() - q.getResultStart();
						}
					}
					
					newqs[i].setResult(actualResultStart, actualResultEnd);
	
					// Only the first sub query is marked simulate-extracted-result. The others are
					// not.
					if(i == 0) {
						newqs[i].setValue("simulate-extracted-result", "true");
					}
					
					BrokerSubSearchSimulationReqMsg request
						= new BrokerSubSearchSimulationReqMsg(myGid, myGid, jobInfo, newqs[i], ip, port, startNums[i], endNums[i], 
								previous, first, reqT.getDbDictionary(), reqT.isDisplayRemoved(), reqT.getExpStartTag(), reqT.getExpEndTag(), reqT.isFromDB());
					Dispatcher.getInstance().put2Queue(request);	
				}
		
				// Sub Collection으로 부터 결과 오기를 기다린다.
				FutureData.take(futureList, BROKER_SEARCH_TIMEOUT);
				
				for(int j = 0; j < groupBySets.length; j++){	// 재조합
					// The arguments are restored before merging, so the merger and the result
					// modifier see the group-by as the client sent it.
					groupBySets[j].setArgument(orgArguments[j].toCharArray());
				}
				q.setGroupBy(groupBySets);
				
				int errorCnt = 0;
				
				for(int i=0; i < futureList.length; i++) {
					int futureErrorCode = futureList[i].errorCode();
					
					Message message = null;
					
					// Only a positive error code yields data. Any other code leaves a null slot,
					// which the merger receives as is.
					if(futureErrorCode > 0) {
						message = futureList[i].extractData();
						subResults[i] = (BrokerSearchSimulationSubResT) message.get(0);
					} else {
						subResults[i] = null;
					}
				}					

				BrokerMerger merger = new BrokerMerger(previous, q.getResultStart(), q.getResultEnd(), skipSize, q, subResults, isIgnoreBrokerTimeout, false, true);
				
				Result result = merger.getResult();
								
				ExtractedResult extractedResult = merger.getExtractedResult();
				SimulationDocuments simulationDocuments = merger.getSimulationDocuments();
				
				// The result modifier runs once on the merged result, and line 182 clears it on
				// each sub query.
				if(bInfo.isBrokerResultModifier()) {
					String resultModifier = q.getResultModifier();
					if(resultModifier != null && resultModifier.length() > 0) {
						IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
						modifier.modify(q, result);
					}
				}
				
				BrokerPagingInfo resultPagingInfo = merger.getBrokerPagingInfo();
				BrokerPagingInfo newResultPagingInfo = null;
								
				if(resultPagingInfo != null) {
					int[] starts = new int[subCollectionSize];
					int[] ends = new int[subCollectionSize];				
					
					// paging 때문에 결과를 얻은 경우 sub collection의 결과위치를 받아오도록 한다.
					for(int i = 0; i < subCollectionSize; i++) {
						if(subResults[i] != null) {
							starts[i] = subResults[i].getStartDocId();
							ends[i] = subResults[i].getEndDocId();
						} else {
							// 결과를 못받아왔을 경우 
							starts[i] = -1;
							ends[i] = -1;
						}
					}
					
					// paging 을 위한 정보에 pagingInfo 복원시 전체 추출 결과의 시작/끝 위치를 알 수 없으므로 
		    		// (previous, next의 경우 해당 sub 결과 받아오기 위해)
		    		// 해당 부분에서 추출한 전체 문서의 첫, 끝 pvn. 정보를 기입한다. 
		    		// Paging info 보낼때만 써야 함. 
				    if (!previous) {
				    	int[] curStart = resultPagingInfo.getStartNums();
				    	int[] curEnd = resultPagingInfo.getEndNums();
				    	for (int i = 0; i < subCollectionSize; i++) {
				    		// Where the merger reports -1 but the request already knew a position
				    		// for that sub collection, the earlier position is kept for the next
				    		// page.
				    		if (curStart[i] == -1 && startNums[i] != -1) {
				    			curStart[i] = startNums[i];
				    		}
				    		if (curEnd[i] == -1 && endNums[i] != -1) {
				    			curEnd[i] = endNums[i];
				    		}
				    	}
				    	newResultPagingInfo 
				    		= new BrokerPagingInfo(resultPagingInfo.getStart(), resultPagingInfo.getEnd(),
				    				resultPagingInfo.getServers(), resultPagingInfo.getPorts(),
				    				curStart, curEnd);
				    }
					
				    // 전체 추출한 결과중 screen에 보여질 시작/끝 PVN 값, previous, next로 가져올 skip할 결과 시작/끝 값을 추출하기 위한 정보를
				    // 구성한다.
				    if (previous) {
				    	result.setBrokerPagingInfo(resultPagingInfo.convert());
				    } else {
				    	// newResultPagingInfo is set here because it is always built in the
				    	// !previous branch above.
				    	result.setBrokerPagingInfo(newResultPagingInfo.convert());
				    }
				}
				
				// Source and destination are swapped, so the reply goes back to the requester.
				BrokerSearchSimulationResMsg resMsg = new BrokerSearchSimulationResMsg(destination, source, jobInfo, result, extractedResult, simulationDocuments);
				 
				Dispatcher.putMessageIfAvailable(resMsg);
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}
	
	public BrokerSearchSimulationReqT getBrokerSearchSimulationReqT() {
		return (BrokerSearchSimulationReqT) body.get(1);
	}
	
	public boolean isPrevious() {
		return body.getBoolean(0);
	}
	
	public Query getQuery() {
		return getBrokerSearchSimulationReqT().getQuery();
	}
	
	public BrokerPagingInfo getBrokerPagingInfo() {
		return getBrokerSearchSimulationReqT().getBrokerPagingInfo();
	}

	public Transmitable getInstance() {
		return new BrokerSearchSimulationReqMsg();
	}
}
