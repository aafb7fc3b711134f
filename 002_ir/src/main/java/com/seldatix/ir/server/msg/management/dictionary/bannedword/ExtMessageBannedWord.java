/*
 * Answers an external request asking which comma-separated keys are banned. The reply is a DataT
 * whose "bannedWord" string lists each match followed by a newline. The collection's gid decides
 * where the lookup runs. With no gid, the system dictionary manager here is used. When the gid is
 * this server, the collection's or profile's manager is used. Otherwise a BannedWordReqMsg goes to
 * that server and its reply is awaited through a FutureData. finalizeRun answers with code -100
 * and an empty string.
 */
package com.seldatix.ir.server.msg.management.dictionary.bannedword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.BannedWordManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageBannedWord extends ExtNetMessage {
	
	private static final String KEY_DELIMITER = ",";
	private static final String NEWLINE = "\n";
	
	@Override
	public Transmitable getInstance() {
		return new ExtMessageBannedWord();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {
				
				DataT data = (DataT) ExtMessageBannedWord.this.m_ExtRequest;
				String collectionID = ((StringT)data.get("collectionID")).value;
				String profileID = ((StringT)data.get("profileID")).value;
				String key = ((StringT)data.get("key")).value;
				boolean isSystem = ((BooleanT)data.get("isSystem")).value;
		 		// The key is split here only for local lookups. The remote path forwards the raw
		 		// key and splits it there with the same delimiter.
		 		String keyArray[] = key.split(KEY_DELIMITER);
		 		String bannedWord = null;
		 		GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID, true);
		 		BannedWordManager bawManager = null;
		 		GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
		 		
				// With no gid for the collection, profileID is ignored and only the system-level
				// lists are consulted.
				if ( gid == null ) {
			 		if ( isSystem ) {
			 			bawManager = CoreService.getInstance().getSystemDictionaryManager().getSysBannedWordManager();
			 		}
			 		else {
			 			bawManager = CoreService.getInstance().getSystemDictionaryManager().getBannedWordManager();
			 		}
			 		bannedWord = getBannedWord(bawManager, keyArray);
				}
				else if ( gid.equals(myGid)) { // collection is served by this server
					// The branch choices match BannedWordReqMsg.runReal, so a local answer and a
					// remote answer for the same request use the same list.
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if ( isSystem ) {
						bawManager = cs.getDictionaryManager().getSysBannedWordManager();
					}
					else {
						if(profileID != null && !profileID.equals("")) {
							bawManager = cs.getProfileManager().getSearchProfile(profileID).getDictionaryManager().getBannedWordManager();
						}else{
							bawManager = cs.getDictionaryManager().getBannedWordManager();
						}
					}
					bannedWord = getBannedWord(bawManager, keyArray);
				}
				else {
					// The future is registered before the request is sent, and its id goes in the
					// JobInfo so the reply can be matched to it.
					FutureData future = new FutureData("BannedWordDictionary", 0);
					int futureId = addFuture(future);
					JobInfo jobInfo = new JobInfo(getJobID(), futureId);

					DataT bannedWordReqData = new DataT(3);
					// The request DataT uses key "keyword" for what the external request calls
					// "key", matching what BannedWordReqMsg reads.
					bannedWordReqData.put("isSystem", new BooleanT(isSystem));
					bannedWordReqData.put("collectionID", new StringT(collectionID));
					bannedWordReqData.put("profileID", new StringT(profileID));
					bannedWordReqData.put("keyword", new StringT(key));
					
			 		BannedWordReqMsg reqMsg = new BannedWordReqMsg(ExtMessageBannedWord.this.source, gid, jobInfo, bannedWordReqData);
			 		Dispatcher.putMessageIfAvailable(reqMsg);
			 		
			 		// Waits at most 3000 ms, that is 3 seconds, for the remote reply.
			 		future.take(3000L);
			 		
			 		Message resultData = future.extractData();
			 		// A non-positive errorCode or null data counts as no answer. It is raised as
			 		// an IRException, so no code-0 response is sent from here.
			 		if ( future.errorCode() <= 0 || resultData == null ) {
			 			throw new IRException(IRException.ERROR, "Cannot receive bannedWord extracted data from : "+gid, ProfileKey.getKey(collectionID));
			 		}
			 		bannedWord = resultData.getString(0);
				}
				
				// In the local branches bannedWord is never null, because getBannedWord returns ""
				// when nothing matches or there is no manager.
				DataT resultData = new DataT(1);
				resultData.put("bannedWord", new StringT(bannedWord));
				
				ExtMessageBannedWord.this.send(new ExtResponse(0, resultData));
			}
			
			// Same filter as BannedWordReqMsg.getBannedWord. It keeps each matching token in input
			// order, with repeats, each followed by NEWLINE, so "a,b,a" with only "a" banned gives
			// "a\na\n".
			private String getBannedWord(BannedWordManager bawManager, String[] keyArray) throws IRException{
				
		 		StringBuilder buff = new StringBuilder();
		 		if ( bawManager == null ) {
		 			return buff.toString();
		 		}
		 		
				boolean isBadword = false;
				
				for ( String keyword : keyArray){
					isBadword = bawManager.find(keyword);
					if ( isBadword ){
						buff.append(keyword).append(NEWLINE);
					}				
				}
				
				return buff.toString();
			}
			
			// The failure reply keeps the "bannedWord" key with an empty value, so the requester
			// sees the same shape with code -100.
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				DataT dataT = new DataT(1);
				dataT.put("bannedWord", new StringT(""));
				ExtMessageBannedWord.this.send(new ExtResponse(-100, dataT));
			}
		};
	}

}
