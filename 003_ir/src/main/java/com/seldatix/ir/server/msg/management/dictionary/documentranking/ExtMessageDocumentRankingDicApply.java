/*
 * Console request that forwards a ready-made document ranking dictionary to every server holding a
 * collection, then answers the console. runReal takes collectionID, profileID and the dictionary
 * from the external request and repacks them into a new DataT. sendDictionaries sends one
 * DocumentRankingApplyReqMsg per server with its own FutureData, waits, counts failures and sends
 * an ExtResponse back through this message. Unlike ExtMessageDocumentRankingApply, it reads no
 * database and records no task result.
 */
package com.seldatix.ir.server.msg.management.dictionary.documentranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.DocumentRankingDictionary;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * 관리자 콘솔 - 문서순위조정 사전 적용
 */
public class ExtMessageDocumentRankingDicApply extends ExtNetMessage {

	public ExtMessageDocumentRankingDicApply() {}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageDocumentRankingDicApply();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this, 'D') {

			// Shared between sendDictionaries, which increments it, and the finally log in
			// runReal, which reads it.
			int errorCnt = 0;

			@Override
			public void runReal() throws IRException, InterruptedException {
				
				boolean success = false;
				System.out.println("Applying DocumentRanking Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				try {
					DataT object = (DataT)ExtMessageDocumentRankingDicApply.this.m_ExtRequest;
					String collectionID = ((StringT)object.get("collectionID")).value;
					String profileID	= ((StringT)object.get("profileID")).value;
					// The dictionary is used as the console sent it; nothing is loaded from a
					// database here.
					DocumentRankingDictionary documentRankingDictionary = (DocumentRankingDictionary)object.get("dictionary");
					
					// 컬렉션 아이디가 없을 때 예외처리
					if(StringUtil.isEmpty(collectionID))
						throw new IRException(IRException.ERROR, "Apply DocumentRankingDictionary : collectionID is null.");
					
					// 서버에 전송정보 셋팅
					GlobalIdentifier[] destinations = CollectionDestinationFactory.getCollectionResidence(collectionID);
					// Only the three keys that DocumentRankingApplyReqMsg reads are copied into
					// the outgoing DataT.
					DataT sendData = new DataT(3);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", documentRankingDictionary);
					
					success = sendDictionaries(destinations, sendData);
				}
				finally {
					// If an exception escapes before sendDictionaries returns, no ExtResponse is
					// sent and only the failure line is printed.
					if(success && errorCnt==0) {
						System.out.println("Applying DocumentRanking Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					else {
						System.out.println("Applying DocumentRanking Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			private boolean sendDictionaries(GlobalIdentifier[] destinations, DataT object) throws InterruptedException, IRException {
				int loop = destinations.length;
				FutureData[] fdarr 		= new FutureData[loop];
				JobInfo[] jobinfos 		= new JobInfo[loop];
				Message[] messages 		= new Message[loop];
				
				// Futures are registered and JobInfos built for every server before any request is
				// dispatched.
				for (int i = 0; i < loop; i++) {
					fdarr[i] = new FutureData("DocumentRankingDictionary", i);
					int futureId = addFuture(fdarr[i]);
					jobinfos[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < loop; i++) {
					GlobalIdentifier gid = NetworkManager.getInstance().getMyGid();
					DocumentRankingApplyReqMsg msg = new DocumentRankingApplyReqMsg(gid, destinations[i], jobinfos[i], object);

					Dispatcher.putMessageIfAvailable(msg);
				}

				// 최대 30분 대기
				FutureData.take(fdarr, 1800000L);
				String errormsg = "Servers ";
				for (int i = 0; i < loop; i++) {
					// A positive error code counts as success, the same rule as in the
					// database-backed apply.
					if (fdarr[i].errorCode() > 0) {
						// normal success
						messages[i] = fdarr[i].extractData();
					}
					else {
						errorCnt++;
						errormsg = errormsg + "[" + destinations[i] + "] ";
					}
				}

				// 콘솔로 반환할 응답정보 객체 셋팅
				ExtResponse response = new ExtResponse((errorCnt==0) ? 1 : -1);
				ExtMessageDocumentRankingDicApply.this.send(response);
				return (errorCnt==0);
			}
		};
	}
}
