/*
 * Relays a keyword profile dictionary that arrives inside the request to the servers that should
 * hold it, without reading or updating the database. runReal extracts the collection ID and
 * dictionary, picks the targets, and calls sendDictionaries. sendDictionaries sends one apply
 * request per server and waits for all replies. It then answers the caller with code 1 when every
 * server succeeded, or -1 otherwise. errorCnt is shared between sendDictionaries and the closing
 * log line in runReal.
 */
package com.seldatix.ir.server.msg.management.dictionary.keywordprofile;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.KeywordProfileDictionary;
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

public class ExtMessageKeywordProfileDicApply extends ExtNetMessage {

    @Override
    public Transmitable getInstance() {
        return new ExtMessageKeywordProfileDicApply();
    }

    @Override
    public ExtFailOverRunnable extractNxRunnable() {
        return new ExtFailOverRunnable(this) {
        	// Incremented once per failed server in sendDictionaries and read in runReal's finally
        	// block.
        	int errorCnt = 0;
        	
            @Override
            public void runReal() throws IRException, InterruptedException {
            	boolean ret = false;
            	
				System.out.println("Applying KeywordProfile Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
            	
            	try {
            		DataT data = (DataT) m_ExtRequest;
                	String collectionID = ((StringT) data.get("collectionID")).value;
                	// The dictionary is forwarded exactly as received; its contents are not
                	// checked or rebuilt here.
                	KeywordProfileDictionary dictionary = (KeywordProfileDictionary) data.get("dictionary");
                	
                	GlobalIdentifier[] gids;
                	// An empty collection ID sends the dictionary to every server the network
                	// manager lists; otherwise it goes only to the collection's residence servers.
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
                	
                	DataT sendData = new DataT(2);
                	sendData.put("collectionID", new StringT(collectionID));
                	sendData.put("dictionary", dictionary);
                	
                	ret = sendDictionaries(gids, sendData);
            	}
            	finally {
					// ret stays false if an exception escapes before sendDictionaries returns, so
					// that path logs the failure line.
					if (ret && errorCnt == 0) {
						System.out.println("Applying KeywordProfile Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					} else {
						System.out.println("Applying KeywordProfile Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
            }
            private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException {
				int destinations = gids.length;
				
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];
				
				// Futures are registered before any message is dispatched, so each request carries
				// the future ID its reply is matched to.
				for (int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData("KeywordProfileDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}

				for (int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					KeywordProfileApplyReqMsg m = new KeywordProfileApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(m);
				}
				
				// Bounded by 1800 * 1000 = 1,800,000 in take's time unit.
				FutureData.take(futureList, 1800 * 1000);
				
				String errorStream = "Servers ";
				for (int i = 0; i < destinations; i++) {
					// A positive error code counts as success. With no destinations, neither loop
					// runs, and once take returns the reply code is 1.
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += ("[" + gids[i] + "] ");
					}
				}
				
				// The caller is answered here inside sendDictionaries, so runReal sends nothing
				// further. For example, three targets with one failure give code -1.
				ExtResponse response = new ExtResponse(errorCnt == 0 ? 1 : -1);
				ExtMessageKeywordProfileDicApply.this.send(response);
				
				if (errorCnt == 0) {
					return true;
				}
				
				return false;
			}
        };
    }

}
