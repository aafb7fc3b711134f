package com.seldatix.ir.server.servers.msg.broker;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.protocol.broker.BrokerInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerPagingInfo;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchReqT;
import com.seldatix.ir.common.msg.protocol.broker.BrokerSearchSubResT;
import com.seldatix.ir.common.msg.protocol.query.GroupBySet;
import com.seldatix.ir.common.msg.protocol.query.Query;
import com.seldatix.ir.common.msg.protocol.result.Result;
import com.seldatix.ir.common.msg.protocol.util.QueryUtil;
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
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.util.Arrays;
import java.util.StringTokenizer;

public class BrokerSearchReqMsg extends AbstractBrokerSearchReqMsg {
	public BrokerSearchReqMsg() {
	}

	public BrokerSearchReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, BrokerSearchReqT reqT, boolean previous) {
		super(source, destination, jobInfo);
		// Body layout: slot 0 holds the request, slot 1 the previous-page flag, slot 2 the local
		// flag. runReal and isLocalSearch read these same slots.
		this.body = new Message(3);
		body.set(0, reqT);
		body.setBoolean(1, previous);
		body.setBoolean(2, false);
	}

	public BrokerSearchReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, BrokerSearchReqT reqT, boolean previous,
			boolean isLocal) {
		// Same as the five-argument form, but overwrites the local flag, which otherwise defaults
		// to false.
		this(source, destination, jobInfo, reqT, previous);
		this.body.setBoolean(2, isLocal);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable('S') {

			@Override
			public void runReal() throws InterruptedException, IRException {
				BrokerSearchReqT reqT = (BrokerSearchReqT) BrokerSearchReqMsg.this.body.get(0);
				boolean previous = BrokerSearchReqMsg.this.body.getBoolean(1);
				boolean isLocal = BrokerSearchReqMsg.this.body.getBoolean(2);

				boolean first = false;

				Query q = null;
				if (isLocal) {
					// A local search works on a copy, so the query modifier and the group-by
					// rewrite below do not touch the query held in reqT.
					q = SearchUtil.copyQuery(reqT.getQuery());
				} else {
					q = reqT.getQuery();
				}
				char[] from = q.getFromField();

				BrokerInfo bInfo = BrokerManager.getInstance().getBrokerInfo(from);
				
				// union 하위 정보가 들어갈 BrokerUnionInfo
				BrokerManager.BrokerUnionInfo unionInfo = null;
				
				if (bInfo.isBrokerQueryModifier()) {
					String queryModifier = q.getQueryModifier();
					if (queryModifier != null && queryModifier.length() > 0) {
						IQueryModifier modifier = ExtensionManager.getQueryModifier(queryModifier);
						modifier.modify(q);
					}
				}

				Collection[] clist = null;
				if (bInfo.useUnion()) {
					unionInfo = BrokerManager.getInstance().getBrokerUnionInfo(from);
					// The order of this list is index i for clist, futureList, subResults,
					// startNums, endNums and newqs; all of them must stay aligned.
					clist = unionInfo.cnlist.toArray(new Collection[unionInfo.cnlist.size()]);
				} else {
					clist = bInfo.getClist();
				}

				int subCollectionSize = clist.length;
				FutureData futureList[] = new FutureData[subCollectionSize];
				/* 하위 컬렉션별 검색결과 */
				BrokerSearchSubResT subResults[] = new BrokerSearchSubResT[subCollectionSize];

				BrokerPagingInfo pagingInfo = reqT.getBrokerPagingInfo();

				// 이전 페이지 요청 건이 아니고 페이지 정보가 없는 경우
				// 혹은 브로커 타임아웃 option 사용하는 경우
				int skipSize = 0;
				
				boolean isIgnoreBrokerTimeout = q.isIgnoreBrokerTimeout();
				boolean usePagingInfo = true;
				// When the broker timeout is ignored, a previous-page request drops the stored
				// paging info and starts as a first request.
				if (isIgnoreBrokerTimeout && previous) {
					usePagingInfo = false;
				}

				int startNums[];
				int endNums[];
				if (usePagingInfo && pagingInfo != null) {

					startNums = pagingInfo.getStartNums();
					endNums = pagingInfo.getEndNums();

					// original query result start <= prevPage end
					boolean failPaging = false;

					if (failPaging) {
						Arrays.fill(startNums, -1);
						Arrays.fill(endNums, -1);
						first = true;
						skipSize = q.getResultStart();
					} else {
						int prevStart = pagingInfo.getStart();
						int prevEnd = pagingInfo.getEnd();

						if (previous) {
							// 이전 페이지 요청은 skip 없이 조회
							skipSize = 0;
						} else {
							// 다음 페이지로 이동할 때는 이전 페이지 결과(prevEnd)
							// 이후부터 조회하므로 그만큼을 skip 개수에서 뺀다.
							skipSize = q.getResultStart() - prevEnd - 1;
						}

					}

				} else {
					startNums = new int[subCollectionSize];
					endNums = new int[subCollectionSize];
					Arrays.fill(startNums, -1);
					Arrays.fill(endNums, -1);
					first = true;
					// On a first request every collection is marked -1 and the merger skips the
					// whole resultStart itself.
					skipSize = q.getResultStart();
				}

				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				// group by 인자처리
				// (null 방지 및 tokenizer 처리시 생기는 문제점 손질)
				GroupBySet groupBySets[] = q.getGroupSelectFields();
				// Group-by arguments are rewritten only while sub queries are built and sent. The
				// originals are kept here and put back after the wait.
				String[] orgArguments = new String[groupBySets.length];
				for (int j = 0; j < groupBySets.length; j++) {
					String sortArg = "";
					String dateArg = "";

					orgArguments[j] = new String(String.valueOf(groupBySets[j].getArgument()));

					StringTokenizer token = new StringTokenizer(String.valueOf(groupBySets[j].getArgument()), " \t\n");

					// When both 0x30 bits are set, the first two whitespace tokens are kept and
					// joined by one space. Otherwise only the first token is kept, or "" if there
					// is none.
					if (48 == (groupBySets[j].getOperation() & 0x30)) {
						String tokenStr = "";
						if (token.hasMoreTokens()) {
							tokenStr = token.nextToken();
							dateArg = tokenStr;
						}
						if (token.hasMoreTokens()) {
							tokenStr = token.nextToken();
							sortArg = tokenStr;
						}
						// trim drops the joining space when the second token is missing, e.g. "a"
						// gives "a" and not "a ".
						groupBySets[j].setArgument((dateArg + " " + sortArg).trim().toCharArray());
					} else {
						if (token.hasMoreTokens()) {
							sortArg = token.nextToken();
						}
						groupBySets[j].setArgument(sortArg.toCharArray());
					}

				}

				// query group by 처리
				q.setGroupBy(groupBySets);

				// union 하위 Collection 별로 query 를 생성하여 place 함
				Query[] newqs = new Query[subCollectionSize];
				
				// 동일한 collection 에 대한 query 는 같음
				for (int i = 0; i < subCollectionSize; i++) {

					// Future i answers sub collection i. addFuture ties the reply to this job
					// through the JobInfo id.
					FutureData future = new FutureData("BrokerSubSearchReqMsg", i);
					futureList[i] = future;
					int futureId = addFuture(future);
					JobInfo jobInfo = new JobInfo(this.getJobID(), futureId);

					String ip = clist[i].getIp();
					int port = clist[i].getPort();
					String real = clist[i].getCollectionId();

					// query & original 기본정보 다시 셋팅
					newqs[i] = SearchUtil.copyQuery(q);
					newqs[i].setFrom(real);

					if (bInfo.useUnion()) {
						// union info 를 가진 BrokerInfo 라면 원본 Query 를 변경하면 안됨
						makeUnionQuery(unionInfo, i, newqs[i]);						
					}

					// 브로커 쿼리 모디파이어가 존재하는 경우 하위 컬렉션에서는 실행되지 않도록 함
					if (bInfo.isBrokerQueryModifier()) {
						// Modifiers run once at the broker, so they are cleared on the sub
						// queries.
						newqs[i].setQueryModifier("");
					}

					// 브로커 레졀트 모디파이어가 존재하는 경우 하위 컬렉션에서는 실행되지 않도록 함
					if (bInfo.isBrokerResultModifier()) {
						newqs[i].setResultModifier("");
					}
					
					if (QueryUtil.isLoggable(q)) {
						newqs[i].setLoggable(bInfo.isLoggable());
					}

					int actualResultStart = 0;
					// 이전페이지 검색이 아닌경우 query의 resultStart 에서 작업함.
					if (previous) {
						actualResultStart = 0;
					} else {
						actualResultStart = q.getResultStart() - skipSize;
					}
					int actualResultEnd = q.getResultEnd();

					// Example: a previous-page request (skipSize 0) for 20..29 asks each
					// collection for 0..9. A first request for the same range (skipSize 20) asks
					// for 0..29, so the merger can skip 20.
					if (startNums[i] < 0 || endNums[i] < 0) {
						// 최초 request 또는 컬렉션별 merge 결과의 start ~end range 이내의 문서가 없음
						actualResultStart = 0;
						if (skipSize == 0) {
							actualResultEnd = q.getResultEnd() - q.getResultStart();
						}
					}
					newqs[i].setResult(actualResultStart, actualResultEnd);

					if (!isLocalSearch()) {
						BrokerSubSearchReqMsg request = new BrokerSubSearchReqMsg(myGid, myGid, jobInfo, newqs[i], ip, port, startNums[i], endNums[i],
								previous, first);
						Dispatcher.getInstance().put2Queue(request);
					} else {
						BrokerInnerSubSearchReqMsg request = new BrokerInnerSubSearchReqMsg(myGid, myGid, jobInfo, newqs[i], startNums[i], endNums[i],
								previous, first);
						Dispatcher.getInstance().put2Queue(request);
					}
				}

				// Waits for all sub searches up to BROKER_SEARCH_TIMEOUT. A timed-out or failed
				// one shows an errorCode that is not above 0.
				FutureData.take(futureList, BROKER_SEARCH_TIMEOUT);

				// group by 인자 원위치
				for (int j = 0; j < groupBySets.length; j++) {
					groupBySets[j].setArgument(orgArguments[j].toCharArray());
				}

				// query group by 원위치
				q.setGroupBy(groupBySets);

				int errorCode;
				Message message;

				int errorCnt = 0;
				
				// 하위 컬렉션 중 timeout, error로 실패한 건의 수
				int nullCount = 0;

				for (int i = 0; i < futureList.length; i++) {
					errorCode = futureList[i].errorCode();
					message = null;
					// Only a positive errorCode carries data. Otherwise the slot stays null and
					// the merger sees that collection as failed.
					if (errorCode > 0) {
						message = futureList[i].extractData();
						subResults[i] = (BrokerSearchSubResT) message.get(0);
					} else {
						nullCount++;
						subResults[i] = null;
					}
				}

				// 브로커 정렬 우선 옵션 설정
				boolean sortFirst = Boolean.valueOf(q.getValue("sortFirst") != null ? q.getValue("sortFirst") : "FALSE");

				BrokerMerger merger = null;
				
				// Sort-first runs in two phases: merge document IDs first, then fetch full results
				// only from collections that contributed IDs.
				if (sortFirst) {
					
					// 브로커 타임아웃 무시 옵션 사용 시 문서 요청 정보가 없는 하위 결과는 실패로 처리
					if (isIgnoreBrokerTimeout) {
						for (int i = 0; i < subCollectionSize; i++) {
							// A sub result without a document request cannot be fetched in the
							// second phase, so it is treated as failed.
							if (subResults[i] == null || subResults[i].getRepositoryReqT() == null || subResults[i].getRepositoryReqT().getDocumentReq() == null) {
								subResults[i] = null;
							}
						}
					}
				
					merger = new BrokerMerger(previous, q.getResultStart(), q.getResultEnd(), skipSize, q, subResults, isIgnoreBrokerTimeout, sortFirst);

					// 정렬 우선 옵션을 사용인 경우 docIds merge 수행
					int[][] subDocIds = merger.readyToResultDocIds();

					// 실제 결과를 가져와야 하는 컬렉션은 true 값을 가짐
					boolean[] hasGetResult = new boolean[subCollectionSize];
					Arrays.fill(hasGetResult, false);

					// 실제 result 와 result 에 붙이는 애드 필드의 결과를 가짐 - 컬렉션별로
					Result[] realResult = new Result[subCollectionSize];

					// 실제 결과를 가져와야 하는 컬렉션 수를 계산
					int requestRealResultCnt = 0;
					for (int i = 0; i < subCollectionSize; i++) {
						BrokerSearchSubResT subExtRes = subResults[i];
						if (subExtRes != null) {
							if (subExtRes.getDocIDList() != null && subExtRes.getDocIDList().length > 0) {
								hasGetResult[i] = true;
								requestRealResultCnt++;
							}
						}
					}
					
					// This array is compacted. Its index is futureIdx, not the collection index i.
					FutureData futureListGetResult[] = new FutureData[requestRealResultCnt];

					int futureIdx = 0;
					for (int i = 0; i < subCollectionSize; i++) {
						if (hasGetResult[i]) {
							FutureData future = new FutureData("BrokerSubSearchGetResultReqMsg", futureIdx);
							futureListGetResult[futureIdx] = future;
							int futureId = addFuture(future);
							JobInfo jobInfo = new JobInfo(this.getJobID(), futureId);

							BrokerSearchSubResT subExtRes = subResults[i];

							BrokerSubSearchGetResultReqMsg subGetResultReqMsg = new BrokerSubSearchGetResultReqMsg(myGid, myGid
									, jobInfo, newqs[i], clist[i].getIp(), clist[i].getPort(), startNums[i], endNums[i], previous, first, subExtRes.getRepositoryReqT());
							Dispatcher.getInstance().put2Queue(subGetResultReqMsg);

							futureIdx++;
						}
					}

					FutureData.take(futureListGetResult, 0, requestRealResultCnt, BROKER_SEARCH_TIMEOUT);

					// result 와 add field 와 real result 를 Merge 함 Get Result
					int futureCount = 0;

					for (int i = 0; i < subCollectionSize; i++) {
						if (hasGetResult[i]) {
							// futureCount advances on both branches, so it stays in step with the
							// compacted future array.
							errorCode = futureListGetResult[futureCount].errorCode();
							if (errorCode > 0) {
								message = futureListGetResult[futureCount++].extractData();
								BrokerSearchSubResT tmpSubResult = (BrokerSearchSubResT) message.get(0);
								realResult[i] = tmpSubResult.getResult();
							} else {
								futureCount++;
								
								// 하위 컬렉션 검색 성공하지 못한 경우는 subResult = null 로 셋팅함
								if (isIgnoreBrokerTimeout) {
									subResults[i] = null;
								}
								
								realResult[i] = makeResult(subResults[i]);
							}
						} else {
							realResult[i] = makeResult(subResults[i]);
						}
					}

					// 브로커 내부용. 클라이언트 노출용 아님 총 검색건수 뿐아니라 페이징부분 정보가 들어있으나 정렬이 되었을 경우 값이 달라질수 있으므로 참고용으로만
					// 사용
					merger.setRealDocIdListAndResult(subDocIds, realResult);
				}
				else {
					merger = new BrokerMerger(previous, q.getResultStart(), q.getResultEnd(), skipSize, q, subResults, isIgnoreBrokerTimeout, sortFirst);
				}
				
				Result result = merger.getResult();

				// 브로커 result 모디파이어가 존재시 실행
				if (bInfo.isBrokerResultModifier()) {
					String resultModifier = q.getResultModifier();
					if (resultModifier != null && resultModifier.length() > 0) {
						IResultModifier modifier = ExtensionManager.getResultModifier(resultModifier);
						modifier.modify(q, result);
					}
				}

				BrokerPagingInfo resultPagingInfo = merger.getBrokerPagingInfo();
				BrokerPagingInfo newResultPagingInfo = null;

				if (resultPagingInfo != null) {

					int starts[] = new int[subCollectionSize];
					int ends[] = new int[subCollectionSize];
					/**
					 * 컬렉션에서 받은 start ~ end 값을 저장
					 */
					for (int i = 0; i < subCollectionSize; i++) {
						// A failed collection is stored as -1, so the next request treats it as a
						// first request (the startNums < 0 branch).
						if (subResults[i] != null) {
							starts[i] = subResults[i].getStartDocId();
							ends[i] = subResults[i].getEndDocId();
						} else {
							starts[i] = -1;
							ends[i] = -1;
						}
					}

					if (previous) {
						// merge 로부터 받아온 페이징 정보를 그대로 설정
						result.setBrokerPagingInfo(resultPagingInfo.convert());
					} else {
						int[] curStart = resultPagingInfo.getStartNums();
						int[] curEnd = resultPagingInfo.getEndNums();
						for (int k = 0; k < subCollectionSize; k++) {
							// 비어 있는 값은 요청 시의 페이징 정보로 채움
							if (curStart[k] == -1 && startNums[k] != -1) {
								curStart[k] = startNums[k];
							}

							if (curEnd[k] == -1 && endNums[k] != -1) {
								curEnd[k] = endNums[k];
							}
						}
						newResultPagingInfo = new BrokerPagingInfo(resultPagingInfo.getStart(), resultPagingInfo.getEnd(), resultPagingInfo.getServers(),
								resultPagingInfo.getPorts(), curStart, curEnd);

						result.setBrokerPagingInfo(newResultPagingInfo.convert());
					}

				}

				BrokerSearchResMsg resMsg = new BrokerSearchResMsg(BrokerSearchReqMsg.this.destination, BrokerSearchReqMsg.this.source,
						BrokerSearchReqMsg.this.jobInfo, 1, result);
				// Error code 1 marks success. finalizeRun sends -1 with an empty Result instead.
				Dispatcher.putMessageIfAvailable(resMsg);
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				Result result = new Result();
				BrokerSearchResMsg resMsg = new BrokerSearchResMsg(BrokerSearchReqMsg.this.destination, BrokerSearchReqMsg.this.source,
						BrokerSearchReqMsg.this.jobInfo, -1, result);
				Dispatcher.putMessageIfAvailable(resMsg);
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new BrokerSearchReqMsg();
	}

	private boolean isLocalSearch() {
		// Reads the same local flag as runReal, slot 2 of the body.
		return body.getBoolean(2);
	}

}
