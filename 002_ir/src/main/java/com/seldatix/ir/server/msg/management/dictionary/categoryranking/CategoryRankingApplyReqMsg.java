/*
 * Runs on a target server to swap in a new category ranking dictionary at collection or profile
 * level, then report back. The body's single slot holds a DataT with collectionID, profileID and
 * dictionary. extractNxRunnable wraps it in CategoryRankingApply. Its runReal chooses the level,
 * replaces the dictionary, asks for a cache clear and queues a CategoryRankingApplyResMsg toward
 * the admin node.
 */
package com.seldatix.ir.server.msg.management.dictionary.categoryranking;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.CategoryRankingDictionary;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.profile.SearchProfile;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * 특정 Server가 category ranking dictionary를 받아
 * real-time으로 검색 Dictionary를 갱신하도록 하기 위한 메시지. 
 */
public class CategoryRankingApplyReqMsg extends NxMessage {
    /**
     * No-argument form, used by getInstance.
     */
    public CategoryRankingApplyReqMsg() {
    } // CategoryRankingApplyReqMsg

    public CategoryRankingApplyReqMsg(GlobalIdentifier source, 
                                   GlobalIdentifier destination,
                                   JobInfo info,
                                   DataT dictionaries) {
	// The body is a one-slot Message holding the whole DataT.
	super(false, source, destination, info, new Message(1));
	body.set(0, dictionaries);
    } // CategoryRankingApplyReqMsg
    
    @Override
	public Transmitable getInstance() {
		return new CategoryRankingApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The reply runnable goes from this node to the admin node and keeps the request's
		// jobInfo.
		return new CategoryRankingApply(NetworkManager.getInstance().getMyGid(),
                NetworkManager.getInstance().getAdminGid(),
                jobInfo);
	}
	
	class CategoryRankingApply extends FutureFailOverRunnable{

			public CategoryRankingApply(GlobalIdentifier source,
			        GlobalIdentifier destination,
			        JobInfo jobInfo) {
				super(source, destination, jobInfo);
			}

			@Override
			public void runReal() throws IRException, InterruptedException {
				
				DataT data = (DataT) body.get(0);
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				
				System.out.println("Applying CategoryRanking [collection=" + collectionID+ "][profile=" + profileID + "] ");
			    // This check runs before any lookup, so an empty collectionID fails with
			    // IRException code 2 and no reply message is queued.
			    if (StringUtil.isEmpty(collectionID))
			    	throw new IRException((byte) 2, "collectionID is null.");

			    CategoryRankingDictionary dictionary = (CategoryRankingDictionary)data.get("dictionary");
			    
			    CoreService service = CoreService.getInstance();
			    // An empty profileID means the collection's own dictionary is replaced. The cache
			    // for that collection is cleared after the swap.
			    if (StringUtil.isEmpty(profileID)){ //collection dictionary
				    DictionaryManager collectionDictionaryManager = service.getCollectionService(collectionID).getDictionaryManager();
				    collectionDictionaryManager.getCategoryRankingManager().replace(dictionary);
				    //Cache Clear
				    CacheClearMsg.sendClear(collectionID);
			    }
			    else{ //profile dictionary
			    	SearchProfile searchProfile = service.getCollectionService(collectionID).getProfileManager().getSearchProfile(profileID);
				    // A profile dictionary is replaced only if the profile has its own category
				    // ranking manager and does not inherit the collection's. The other two cases
				    // only print why. The reply queued next carries true in all three cases.
				    if(!searchProfile.getDictionaryManager().isInheritCategoryRanking() && searchProfile.getDictionaryManager().getCategoryRankingManager() != null){
				    	searchProfile.getDictionaryManager().getCategoryRankingManager().replace(dictionary);
				    	//Cache Clear
				    	CacheClearMsg.sendClear(collectionID);
				    }
				    else if(searchProfile.getDictionaryManager().getCategoryRankingManager() == null) 
				    	System.out.println("CANNOT REPLACE : Collection["+collectionID+"] profile[" + profileID + "] CategoryRanking dictionary is not used.");
				    else 
				    	System.out.println("CANNOT REPLACE : Collection["+collectionID+"] profile[" + profileID + "] CategoryRanking dictionary is inherited from Collection CategoryRanking dictionary.");
			    }
			    //send final result msg
			    Dispatcher.getInstance().put2Queue(new CategoryRankingApplyResMsg(source, destination, jobInfo, true));
			    System.out.println("Applying CategoryRanking [collection=" + collectionID+ "][profile=" + profileID + "] finished");
			}
	}
}
