/*
 * Pushes a dictionary supplied in the request to every server, without reading the database. The
 * dictionary is mapped either to every configured collection or to the one requested. It is then
 * sent as a StopcategoryApplyReqMsg to all servers, and the code waits on one future per server.
 * The caller gets an ExtResponse of 1 on full success or -1 otherwise.
 */
package com.seldatix.ir.extension.category.msg.management.stopcategory;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.extension.category.msg.StopcategoryDictionary;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.setting.client.SettingManagerClient;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;

public class ExtMessageStopcategoryDicApply extends ExtNetMessage {

	@Override
	public Transmitable getInstance() {
		return new ExtMessageStopcategoryDicApply();
	}
	
	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this){
			int errorCnt =0;
			
			@Override
			public void runReal() throws IRException, InterruptedException {
				boolean success = false;
				
				System.out.println("◆ Applying Stopcategory Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));

				try {
					DataT data = (DataT) ExtMessageStopcategoryDicApply.this.m_ExtRequest;
					StringT collectionID = (StringT) data.get("collectionID");
					
					// The dictionary arrives ready-made in the request under the key "dic". No
					// database read or apply-time update happens in this message.
					StopcategoryDictionary dic = (StopcategoryDictionary)data.get("dic");
					
					List<String> collections = CoreSettingService.getInstance().getCollectionList();
					String[] collectionIDs = new String[collections.size()];
					for (int j = 0; j < collections.size(); j++) {
						collectionIDs[j] = collections.get(j);
					}

					String[] serverNames = SettingManagerClient.getInstance().getServerNames();

					DataT dictionaries = null;
					// trim makes a blank or whitespace-only collectionID mean all configured
					// collections.
					if (collectionID.value.trim().equals("")) {
						
						System.out.println("All Collection apply..");
						
						dictionaries = new DataT(collectionIDs.length);
						for (int i = 0; i < collectionIDs.length; i++) {
							// The same dictionary object is put under every collection ID, so all
							// collections receive identical content.
							dictionaries.put(collectionIDs[i], dic);
						}

					} else {
						System.out.println("[" + collectionID.value + "] Collection apply..");
						dictionaries = new DataT(1);
						dictionaries.put(collectionID.value, dic);
					}
					
					sendDictionaries(serverNames, dictionaries);

					success = true;
				} finally {
					if (success && errorCnt == 0) {
						System.out.println("◆ Applying Stopcategory Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));						
					} else {
						System.out.println("◆ Applying Stopcategory Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
			}
			
			// 각 노드에 Dictionary 내용 송신
			private void sendDictionaries(String[] serverNames, DataT dictionaries) throws InterruptedException, IRException {
				FutureData[] futureList = new FutureData[serverNames.length];
				JobInfo[] jobInfoList = new JobInfo[serverNames.length];
				Message[] futureDataList = new Message[serverNames.length];
				
				// All futures are registered before any request is dispatched, so every server's
				// reply finds a future to complete.
				for (int i=0; i<serverNames.length; i++) {
					futureList[i] = new FutureData("StopcategoryDictionary", i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				for (int i=0; i<serverNames.length; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					GlobalIdentifier destination = NetworkManager.getInstance().getServerGid(serverNames[i]); 
					StopcategoryApplyReqMsg reqMsg = new StopcategoryApplyReqMsg(source, destination, jobInfoList[i], dictionaries);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
				
				// 기다린다. 시간은 30분.
				FutureData.take(futureList, 1000L * 60 * 30);
				
				// Reset so the count reflects only this send, because the finally block of runReal
				// reads it afterwards.
				errorCnt = 0;
				String errorStream = "Servers ";
				for (int i=0; i<serverNames.length; i++) {
					// A positive errorCode marks the server as having succeeded, and anything else
					// counts it as failed.
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();
					} else {
						errorCnt++;
						errorStream += "[" + serverNames[i] + "] ";
					}
				}
				if(errorCnt > 0){
					System.err.println("Fail to send: " + errorStream);
					
				} 
				
				// Returns 1 when every server succeeded and -1 when any did not. The names of the
				// failed servers go only to standard error.
				ExtResponse response = new ExtResponse(errorCnt==0?1:-1);
				ExtMessageStopcategoryDicApply.this.send(response);
			}
		};
	}
}
