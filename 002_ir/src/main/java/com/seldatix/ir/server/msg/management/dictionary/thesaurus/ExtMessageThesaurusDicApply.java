/*
 * Handles an external request to apply a thesaurus dictionary across the cluster. runReal reads
 * the collection ID, profile ID, thesaurus ID and dictionary from the request, repacks them and
 * picks the destinations. An empty collection ID sends to every server the NetworkManager knows;
 * otherwise only the servers where that collection resides receive it. sendDictionaries registers
 * one future per destination, sends each destination a ThesaurusApplyReqMsg and waits for the
 * replies. It then sends the external caller a single ExtResponse and prints start and end lines
 * to standard output.
 */
package com.seldatix.ir.server.msg.management.dictionary.thesaurus;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.ThesaurusDictionary;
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
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.Set;

public class ExtMessageThesaurusDicApply extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageThesaurusDicApply();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			// Counts destinations whose future did not report success. It is a field of the
			// runnable so that the finally block in runReal can read what sendDictionaries
			// counted.
			int errorCnt = 0;
			
			@Override
			public void runReal() throws IRException, InterruptedException {

				boolean success = false;
				System.out.println("Applying Thesaurus Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				
				try {
					
					DataT data = (DataT)m_ExtRequest;
	
					String collectionID = ( (StringT)data.get("collectionID") ).value;
					String profileID 	= ( (StringT)data.get("profileID") ).value;
					byte thesaurusID 	= ( (ByteT)data.get("thesaurusID") ).value;
					ThesaurusDictionary dictionary	= (ThesaurusDictionary)data.get("dictionary");
	
					// The four entries are copied into a fresh DataT sized for four, so each
					// outgoing request carries exactly these keys.
					DataT sendData = new DataT(4);
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("thesaurusID", new ByteT(thesaurusID));
					sendData.put("dictionary", dictionary);
	
					GlobalIdentifier[] gids;
					
					// Receivers treat an empty collection ID as the system dictionary, so every
					// known server gets it. For example, a set of 3 servers gives a 3-element
					// array filled in the set's iteration order.
					if( StringUtil.isEmpty(collectionID) ){
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						gids = new GlobalIdentifier[serverlist.size()];
						int i = 0;
						for(GlobalIdentifier gid : serverlist){
							gids[i] = gid;
							i++;
							
						}
					} else {
						gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					}
					
					success = sendDictionaries(gids, sendData);
					
				} finally {
					
					// success stays false whenever anything threw before sendDictionaries
					// returned, so the failed line is printed in that case too.
					if( success == true && errorCnt == 0 ){
						System.out.println("Applying Thesaurus Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying Thesaurus Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					
				}
				
			}

			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				
				Message[] futureDataList = new Message[destinations];
				
				// All futures are registered before any request goes out. Slot i's JobInfo pairs
				// this job's ID with the ID that addFuture returned for futureList[i].
				for (int i = 0; i < destinations; i++){
					futureList[i] = new FutureData("ThesaurusDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				
				for( int i = 0; i < destinations; i++ ){
					// The sender of every request is this node's own identifier.
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					ThesaurusApplyReqMsg reqMsg = new ThesaurusApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				// Blocks on all futures together, bounded by the 1800000 timeout.
				FutureData.take(futureList, 1800000);
				
				String errorStream = "Servers ";
				
				// A positive error code counts as success and its data is extracted; any other
				// value increments errorCnt and appends the server to errorStream, e.g. two
				// failures give "Servers [a] [b] ".
				for(int i = 0; i < destinations; i++){
					if( futureList[i].errorCode() > 0 ){
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + gids[i] + "] ";
					}
				}
				
				// A single failed destination makes the whole response -1. For example, 3
				// destinations with 1 failure give errorCnt 1 and a code of -1.
				ExtResponse response = new ExtResponse(errorCnt == 0 ? 1 : -1);
				
				send( response );
				
				return (errorCnt == 0) ? true : false;
			}
		};
	}

}
