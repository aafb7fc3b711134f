/*
 * Finds, on the server holding a collection, which of a comma-separated set of keywords are
 * banned, and answers with a BannedWordResMsg. ExtMessageBannedWord sends it when the collection's
 * gid is another server. Body slot 0 holds a DataT with keyword, collectionID, profileID and
 * isSystem. GetBannedWord reads that DataT, picks one BannedWordManager and tests each token with
 * find. It then queues the matches joined by newlines, with the request's jobInfo, so the sender's
 * future can collect them.
 */
package com.seldatix.ir.server.msg.management.dictionary.bannedword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.BannedWordManager;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class BannedWordReqMsg extends NxMessage{

	/**
	 * Keywords are split on commas without trimming, as ExtMessageBannedWord splits them locally.
	 */
	private static final String KEY_DELIMITER = ",";
	
	public BannedWordReqMsg() {
	}
	
	/**
	 * Same one-slot body layout as BannedWordApplyReqMsg; runReal reads the DataT from index 0.
	 */
	public BannedWordReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT data) {
		super(false, source, destination, jobInfo, new Message(1));
		this.body.set(0, data);
	}
	
	@Override
	public Transmitable getInstance() {
		return new BannedWordReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The reply goes from this server to the admin gid with the request's jobInfo.
		return new GetBannedWord(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), this.jobInfo);
	}
	
	class GetBannedWord extends FutureFailOverRunnable {

		public GetBannedWord(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo);
		}

		@Override
		public void runReal() throws IRException, InterruptedException {
			DataT data = (DataT) BannedWordReqMsg.this.body.get(0);
			
			String keyword = ((StringT)data.get("keyword")).value;
			String collectionID = ((StringT)data.get("collectionID")).value;
			String profileID = ((StringT)data.get("profileID")).value;
			boolean isSystem = ((BooleanT)data.get("isSystem")).value;

	 		// String.split drops trailing empty tokens, so "a,b," gives two tokens. An empty
	 		// keyword still gives one empty token, which is tested against the list.
	 		String keyArray[] = keyword.split(KEY_DELIMITER);
	 		
	 		// isSystem selects the collection's view of the system list. Otherwise a non-empty
	 		// profileID selects that profile's list and an empty one the collection's own list.
	 		CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
	 		// The collection service and its dictionary manager are used without null checks, so
	 		// the collection must be loaded here.
	 		DictionaryManager dm = cs.getDictionaryManager();
	 		
	 		String bannedWord = "";
	 		if (isSystem){
	 			bannedWord = getBannedWord(dm.getSysBannedWordManager(), keyArray);
	 		}else if(profileID != null && !profileID.equals("")){
	 			// getSearchProfile's result is used directly, so profileID must name an existing
	 			// profile. A profile without a list yields a null manager, which getBannedWord
	 			// turns into "".
	 			bannedWord = getBannedWord(cs.getProfileManager().getSearchProfile(profileID).getDictionaryManager().getBannedWordManager(), keyArray);
	 		}else{
	 			bannedWord = getBannedWord(dm.getBannedWordManager(), keyArray);
	 		}
	 		
	 		// Queued only if every find call returned. An IRException from find leaves runReal
	 		// before this line.
	 		Dispatcher.getInstance().put2Queue(new BannedWordResMsg(this.source, this.destination, this.jobInfo, bannedWord));
	 		
		}
		
		/**
		 * Returns each banned token followed by '\n', in input order, with repeats kept. For
		 * example, "a,b,a" with only "a" banned gives "a\na\n". Returns "" when nothing matches
		 * or there is no list.
		 */
		private String getBannedWord(BannedWordManager bawManager, String[] keyArray) throws IRException{
			
	 		StringBuilder buff = new StringBuilder();
	 		// A null manager, as for a profile that uses no list, gives an empty answer rather
	 		// than an error.
	 		if ( bawManager == null ) {
	 			return buff.toString();
	 		}
	 		
			boolean isBadword = false;
			
			for ( String keyword : keyArray){
				isBadword = bawManager.find(keyword);
				if ( isBadword ){
					buff.append(keyword).append('\n');
				}				
			}
			
			return buff.toString();
		}
		
	}
	
}
