/*
 * Pushes a banned-word dictionary that arrives inside an external request out to servers. It reads
 * the collection ID, profile ID and dictionary from the request and picks every known server when
 * the collection ID is empty, or otherwise the servers where that collection resides. It sends one
 * apply request per server, waits up to thirty minutes for all of them, and answers the requester
 * with 1 only if every server succeeded, or -1 otherwise.
 */
package com.seldatix.ir.server.msg.management.dictionary.bannedword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.BannedWordDictionary;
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

import java.util.Set;

public class ExtMessageBannedWordDicApply extends ExtNetMessage {

	/**
	 * Returns a fresh, empty instance of this message type instead of this one.
	 */
	@Override
	public Transmitable getInstance() {
		return new ExtMessageBannedWordDicApply();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		// errorCnt lives on the runnable, so sendDictionaries updates it and the finally block in
		// runReal can still read it.
		return new ExtFailOverRunnable(this, 'D') {
			int errorCnt = 0;
			
			@Override
			public void runReal() throws IRException, InterruptedException {

				// success stays false if anything throws, so the finally block then prints the
				// failure line.
				boolean success = false;
				System.out.println("Applying BannedWord Dictionary start : "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				try {
					DataT data = (DataT) m_ExtRequest;

					// These casts expect the stored values to be a StringT, StringT and
					// BannedWordDictionary. A value of another type throws before anything is
					// sent.
					String collectionID = ((StringT) data.get("collectionID")).value;
					String profileID = ((StringT) data.get("profileID")).value;
					BannedWordDictionary dictionary = (BannedWordDictionary) data.get("dic");

					GlobalIdentifier[] gids = null;

					// Copying the server set into an array gives each destination a fixed index,
					// which later pairs it with the future and job info at the same index.
					if (StringUtil.isEmpty(collectionID)) {
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						gids = new GlobalIdentifier[serverlist.size()];
						int i = 0;
						for (GlobalIdentifier gid : serverlist) {
							gids[i] = gid;
							i++;
						}
					} else {
						gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					}
					
					// The dictionary read under "dic" is forwarded under the key "dictionary".
					DataT sendData = new DataT(3);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", dictionary);
					
					success = sendDictionaries(gids, sendData);
				} finally {
					if(success && errorCnt == 0){
						System.out.println("Applying BannedWord Dictionary finished : "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying BannedWord Dictionary failed : "+ DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
				
			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException,
					IRException {
				// With no destinations every loop is skipped, errorCnt stays 0, and the requester
				// still gets 1.
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];

				// All futures are registered before any request is dispatched, so each
				// destination's JobInfo already carries its own future ID.
				for (int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData("BannedWordDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					BannedWordApplyReqMsg reqMsg = new BannedWordApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}

				// (long) 1000 * 60 * 30 = 1,800,000 ms, or thirty minutes.
				FutureData.take(futureList, (long) 1000 * 60 * 30); // 30 minutes
				String errorStream = "Servers ";
				for (int i = 0; i < destinations; i++) {
					// Only a positive error code counts as success. For example, codes 1, 0, 1
					// over three servers give errorCnt 1 and a -1 response.
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}
				ExtResponse response = new ExtResponse((errorCnt == 0) ? 1 : -1);
				send(response);

				if (errorCnt == 0) {

					return true;
				} else {
					return false;
				}
			}
		};
	}
}
