/*
 * Carries a recommend dictionary payload to one server and applies it there. The constructor
 * stores the DataT in the single body slot. On receipt, RecommendApply reads isSystem,
 * collectionID and profileID to choose which recommend manager's dictionary to replace:
 * system-wide, per collection, or per search profile, each in a normal or system variant. It then
 * clears the affected search caches. Finally it queues a RecommendApplyResMsg with true to the
 * admin server under the request's JobInfo, which answers the future the sender registered.
 */
package com.seldatix.ir.server.msg.management.dictionary.recommend;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.RecommendDictionary;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.ProfileDictionaryManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.List;

/**
 * recommend 사전을 받아서 수신측에 적용한다
 */
public class RecommendApplyReqMsg extends NxMessage
{

    /**
     * Empty instance returned by getInstance; its body is filled elsewhere before
     * extractNxRunnable is used.
     */
    public RecommendApplyReqMsg() {}
    
    public RecommendApplyReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT dictionaries)
    {
        // The body has exactly one slot, and slot 0 holds the DataT payload that runReal reads
        // back.
        super(false, source, destination, jobInfo, new Message(1));
        body.set(0, dictionaries);
    }
    
    public Transmitable getInstance()
    {
        return new RecommendApplyReqMsg();
    }

    public FailOverRunnable extractNxRunnable()
    {
        // The reply goes from this server to the admin server and reuses the request's JobInfo, so
        // it matches the sender's future.
        return new RecommendApply(NetworkManager.getInstance().getMyGid(), 
                                  NetworkManager.getInstance().getAdminGid(),
                                  jobInfo);
    }
    
    class RecommendApply extends FutureFailOverRunnable
    {
        public RecommendApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo)
        {
            super(source, destination, jobInfo);
        }

        public void runReal() throws IRException, InterruptedException
        {
            DataT data = (DataT)body.get(0);
            boolean isSystem = ((BooleanT)data.get("isSystem")).value;
            String collectionID = ((StringT)data.get("collectionID")).value;
            String profileID = ((StringT)data.get("profileID")).value;
            RecommendDictionary dictionary = (RecommendDictionary)data.get("dictionary");
            System.out.println("Applying Recommend [collection="+collectionID+"][profile="+profileID+"]");

            CoreService service = CoreService.getInstance();
            
            // An empty collection ID targets the system dictionary manager instead of a
            // collection.
            if (StringUtil.isEmpty(collectionID)) 
            {
                List<String> collectionList = CoreSettingService.getInstance().getCollectionList();
                
                // A non-system replacement clears the search cache of each collection that
                // inherits recommend from the system. A system-flagged replacement swaps the sys
                // recommend manager and clears no cache.
                if ( !isSystem )
                {
                    service.getSystemDictionaryManager().getRecommendManager().replace(dictionary);
                    for ( int i = 0; i < collectionList.size(); i++ )
                    {
                        String collection = collectionList.get(i); 
                        // Collections listed in the settings but without a running collection
                        // service are skipped.
                        if ( service.getCollectionService(collection) != null && service.getCollectionService(collection).getDictionaryManager().isInheritRecommend() ) 
                        {
                            SearchCacheManager.getInstance().clear(collection);
                        }
                    }
                } 
                else 
                {
                    service.getSystemDictionaryManager().getSysRecommendManager().replace(dictionary);
                }
            }
            else 
            {
                CollectionService collectionService = service.getCollectionService(collectionID);
                DictionaryManager manager = collectionService.getDictionaryManager();
                
                if (isSystem) 
                {
                    manager.getSysRecommendManager().replace(dictionary);
                } 
                else 
                {
                    if (StringUtil.isEmpty(profileID)) 
                    {
                        // The inheritance message is only printed; the collection's recommend
                        // manager is replaced either way.
                        if (manager.isInheritRecommend()) System.out.println("Cannot apply Recommend : Collection["+collectionID+"] Recommend is inherited from System");
                        manager.getRecommendManager().replace(dictionary);
                    }
                    else 
                    {
                        ProfileDictionaryManager profileDictionaryManager = collectionService.getProfileManager().getSearchProfile(profileID).getDictionaryManager();
                        if (profileDictionaryManager.isInheritRecommend()) System.out.println("Cannot apply Recommend : Collection["+collectionID+"] Profile["+profileID+"] Recommend is inherited from Collection");
                        // The profile dictionary is replaced only when the profile does not
                        // inherit recommend and has its own recommend manager. A profile without a
                        // recommend manager only gets the "not used" line.
                        if ( profileDictionaryManager != null && !profileDictionaryManager.isInheritRecommend() && profileDictionaryManager.getRecommendManager() != null )
                        {
                            profileDictionaryManager.getRecommendManager().replace(dictionary);
                        }
                        else if ( profileDictionaryManager.getRecommendManager() == null )
                        {
                            System.out.println("Cannot apply Recommend : Collection["+collectionID+"] Profile["+profileID+"] Recommend is not used.");
                        }
                    }
                }
                // Each collection-level branch, system or profile included, ends by clearing that
                // collection's search cache.
                CacheClearMsg.sendClear(collectionID);
            }
            
            // The reply always reports true; an exception thrown earlier in runReal skips this
            // line, so no reply is queued.
            Dispatcher.getInstance().put2Queue(new RecommendApplyResMsg(source, destination, jobInfo, true));
            System.out.println("Applying Recommend [collection="+collectionID+"][profile="+profileID+"] finished");
            
        }
    }
}
