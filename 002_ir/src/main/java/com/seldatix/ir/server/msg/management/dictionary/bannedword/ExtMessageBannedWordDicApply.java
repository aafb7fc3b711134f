/*
 * Receives an external request carrying a banned-word dictionary, pushes it to each target server
 * as a BannedWordApplyReqMsg, and answers the caller with one ExtResponse. runReal reads
 * collectionID, profileID and the dictionary from the request, chooses the targets, and hands them
 * to sendDictionaries. sendDictionaries registers one future per target, sends the requests, waits
 * on all futures, counts failures in errorCnt and sends the response. The finally block in runReal
 * then reads bSucc and errorCnt to log a finished or failed line.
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

public class ExtMessageBannedWordDicApply extends ExtNetMessage{
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageBannedWordDicApply();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			// Failure count shared by sendDictionaries, which adds one per target whose future did
			// not report success, and by the finally block of runReal.
			int errorCnt=0;
			
			@Override
			public void runReal() throws IRException, InterruptedException {

				boolean bSucc = false;

				System.out.println("Applying BannedWord Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				try {
					// The incoming dictionary arrives under the key "dic" and is forwarded below
					// under the key "dictionary".
					DataT data = (DataT) m_ExtRequest;
					String collectionID = ((StringT) data.get("collectionID")).value;
					String profileID = ((StringT) data.get("profileID")).value;
					BannedWordDictionary dictionary = (BannedWordDictionary) data.get("dic");

				    GlobalIdentifier[] gids = null;

				    // send dictionaries
				    if (StringUtil.isEmpty(collectionID)) {
				    	// An empty collectionID targets every server the NetworkManager lists. The
				    	// set is copied into an array so each target has a fixed index i that
				    	// lines up with futureList and jobInfoList.
				    	Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
				    	gids = new GlobalIdentifier[serverlist.size()];
				    	int i=0;
				    	for (GlobalIdentifier gid : serverlist)
				    		 gids[i++]= gid;
				    }
				    else
				    	gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
				    
				    DataT sendData = new DataT(3);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("dictionary", dictionary);
				    
				    bSucc=sendDictionaries(gids, sendData);

				} finally {
					// bSucc stays false when sendDictionaries throws, so an exception still logs
					// the failed line before it propagates.
					if(bSucc && errorCnt==0)
						System.out.println("Applying BannedWord Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					else
						System.out.println("Applying BannedWord Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				}

			}
			
			// Returns true only when every target's future reported success. With zero targets no
			// request is sent, errorCnt stays 0 and the caller gets a success response.
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
			    // futures
			    int destinations = gids.length;
			    FutureData[] futureList = new FutureData[destinations];
			    JobInfo[] jobInfoList = new JobInfo[destinations];
			    Message[] futureDataList = new Message[destinations];

			    // Request dictionary application.
			    for (int i=0; i<destinations; i++) {
				// register a global job
				futureList[i] = new FutureData("BannedWordDictionary", i);
				// Every future is registered in this first pass, before any request is sent.
				int futureId = addFuture(futureList[i]);
				jobInfoList[i] = new JobInfo(getJobID(), futureId);
			    } // for

			    // send apply request to the appropriate server
			    for (int i=0; i<destinations; i++) {
				GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
				BannedWordApplyReqMsg reqMsg = 
				    new BannedWordApplyReqMsg(source, gids[i], jobInfoList[i], data);
				// Each request carries this job's ID and the future ID registered for target i.
				Dispatcher.putMessageIfAvailable(reqMsg);
			    } // for
			    
			    // waiting for a reply
			    FutureData.take(futureList, 30*60*1000);

			    String errorStream = "Servers ";

			    // checking results
			    for (int i=0; i<destinations; i++) {
				// A positive errorCode counts as success; zero or negative adds one to errorCnt.
				if (futureList[i].errorCode() > 0) {
				    futureDataList[i] = futureList[i].extractData();
				} else {
				    errorCnt++;
				    errorStream += "[" + gids[i] + "] ";
				}
			    } // for
			    
			    // The caller gets 1 when all targets succeeded and -1 otherwise, whatever the
			    // number of failures.
			    ExtResponse response = new ExtResponse(errorCnt == 0 ? 1 : -1);
			    send(response);

			    if (errorCnt>0)
			    	return false;
			    else
			    	return true;
			}
		};
	}

}
