/*
 * Pushes a stopword dictionary supplied in the external request, rather than one read from the
 * database, to the servers holding the target collection, or to every server when no collection is
 * given. runReal validates the profile and field against the collection's settings.
 * sendDictionaries then sends one StopwordApplyReqMsg per server, waits on one FutureData each and
 * answers the requester with an ExtResponse of 1 when all succeeded or -1 otherwise.
 */
package com.seldatix.ir.server.msg.management.dictionary.stopword;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.StopwordDictionary;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.common.setting.collection.IndexSetting;
import com.seldatix.ir.common.setting.profile.Profile;
import com.seldatix.ir.common.setting.profile.ProfileSetting;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CoreSettingService;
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
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;
import java.util.Set;

public class ExtMessageStopwordDicApply extends ExtNetMessage {
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageStopwordDicApply();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			
			int errorCnt = 0;
			
			public void runReal() throws IRException,
					InterruptedException {
				boolean success = false;
				System.out.println("Applying Stopword Dictionary start : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
				try{
					// Reading the request inside the try means a malformed request still reaches
					// the finally and logs a failure.
					DataT data = (DataT) ExtMessageStopwordDicApply.this.m_ExtRequest;
					String collectionID = ((StringT) data.get("collectionID")).value;
					String profileID = ((StringT) data.get("profileID")).value;
					String fieldID = ((StringT) data.get("fieldID")).value;
					// note : fieldID can be empty
					
					StopwordDictionary dictionary = (StopwordDictionary) data.get("dictionary");
					// The profile and field checks are independent: with a collection, a non-empty
					// profileID must name one of its profiles and a non-empty fieldID one of its
					// index settings, both matched ignoring case. Without a collection neither is
					// checked.
					if (!StringUtil.isEmpty(collectionID) && !StringUtil.isEmpty(profileID)){
						// Profile stopword dictionary
						if (!checkCollectionProfile(collectionID, profileID)){
							throw new IRException(IRException.ERROR, "Apply Stopword : Unknown collection or profile[" + profileID + "]", ProfileKey.getKey(collectionID));
						}
					}
					if (!StringUtil.isEmpty(collectionID) && !StringUtil.isEmpty(fieldID)){
						// collection field stopword dictionary
						if (!checkCollectionField(collectionID, fieldID)){
							throw new IRException(IRException.ERROR, "Apply Stopword : Unknown collection or field[" + fieldID + "]", ProfileKey.getKey(collectionID));
						}
					}
					
					// get destination server gids
					GlobalIdentifier[] gids;
					if (StringUtil.isEmpty(collectionID)){
						Set<GlobalIdentifier> serverlist = NetworkManager.getInstance().getServerList();
						gids = new GlobalIdentifier[serverlist.size()];
						int i=0;
						for (GlobalIdentifier gid : serverlist){
							gids[i] = gid;
							i++;
						}
					}
					else{
						gids = CollectionDestinationFactory.getCollectionResidence(collectionID);
					}

					// send request to the collection's servers, or to all servers without a collection
					DataT sendData = new DataT(5);
					sendData.put("fromDB", new BooleanT(false));
					sendData.put("collectionID", new StringT(collectionID));
					sendData.put("profileID", new StringT(profileID));
					sendData.put("fieldID", new StringT(fieldID));
					sendData.put("dictionary", dictionary);

					success = sendDictionaries(gids, sendData);
					
				}
				finally{
					if (success && errorCnt==0){
						System.out.println("Applying Stopword Dictionary finished : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
					else{
						System.out.println("Applying Stopword Dictionary failed : " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
					}
				}
				
			}
			
			private boolean checkCollectionProfile(String collectionID, String profileID) throws IRException{
				ProfileSetting ps = CoreSettingService.getInstance().getProfileSetting(collectionID); 
				// A missing profile setting for the collection yields false, so the caller throws
				// the unknown-profile error.
				if( ps == null ) return false;
				List<Profile> list = ps.getProfile();
				for (Profile profile : list){
					if (profile.getId().equalsIgnoreCase(profileID)){
						return true;
					}
				}
				return false;
			}
			
			private boolean checkCollectionField(String collectionID, String fieldID) throws IRException{
				CollectionSetting cs = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				if (cs==null){
					return false;
				}
				List<IndexSetting> list = cs.getIndexSetting();
				for (IndexSetting indexSetting : list){
					if (indexSetting.getId().equalsIgnoreCase(fieldID)){
						return true;
					}
				}
				return false;
			}
			
			private boolean sendDictionaries(GlobalIdentifier[] gids, DataT data) throws InterruptedException, IRException
			{
				// Slot i of each array belongs to gids[i]. All futures are registered before any
				// request is sent, and every response is awaited in one take call.
				int destinations = gids.length;
				FutureData[] futureList = new FutureData[destinations];
				JobInfo[] jobInfoList = new JobInfo[destinations];
				Message[] futureDataList = new Message[destinations];
	
				// create FutureData
				for (int i = 0; i < destinations; i++) {
					futureList[i] = new FutureData(
							StopwordDictionary.class.getSimpleName(), i);
					int futureId = addFuture(futureList[i]);
					jobInfoList[i] = new JobInfo(getJobID(), futureId);
				}
				
				// send StopwordApplyReqMsg
				for (int i = 0; i < destinations; i++) {
					GlobalIdentifier source = NetworkManager.getInstance().getMyGid();
					StopwordApplyReqMsg reqMsg = new StopwordApplyReqMsg(source, gids[i], jobInfoList[i], data);
					Dispatcher.putMessageIfAvailable(reqMsg);
				}
	
				// wait for all responses
				FutureData.take(futureList, 1800000L);
	
				// extract future data
				String errorStream = "Servers ";
				for (int i = 0; i < destinations; i++) {
					// Every code other than one above zero increments errorCnt. That count picks
					// the reply code below and makes runReal's finally log a failure.
					if (futureList[i].errorCode() > 0) {
						futureDataList[i] = futureList[i].extractData();  
					}
					else{
						errorCnt++;
						errorStream += "["+gids[i] + "] ";
					}
				}

				// send the result to the requester
				ExtResponse response = new ExtResponse(errorCnt==0?1:-1);
				ExtMessageStopwordDicApply.this.send(response);
				if (errorCnt==0){
					return true;
				}
				return false;
			}
		};
	}

}
