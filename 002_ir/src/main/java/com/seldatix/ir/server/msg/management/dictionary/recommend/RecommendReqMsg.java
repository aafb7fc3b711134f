/*
 * Asks a server for the recommend values of a comma-separated keyword list in one collection.
 * GetRecommend reads the payload, splits the keywords and looks each one up in the collection's
 * normal or system recommend manager, chosen by isSystem. It joins the values it finds with
 * newlines and queues a RecommendResMsg holding that text to the admin server under the request's
 * JobInfo.
 */
package com.seldatix.ir.server.msg.management.dictionary.recommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.RecommendManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 * recommend 정보를 가져오기 위한 메시지
 */
public class RecommendReqMsg extends NxMessage
{

    public RecommendReqMsg()
    {
    }

    public RecommendReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT data)
    {
        super(false, source, destination, jobInfo, new Message(1));
        // The body has one slot, and slot 0 holds the DataT with the keyword, collectionID,
        // profileID and isSystem entries.
        body.set(0, data);
    }

    public Transmitable getInstance()
    {
        return new RecommendReqMsg();
    }

    /**
     * Separator for the keyword entry; "a,b" is looked up as the two keys a and b.
     */
    private static final String KEY_DELIMITER = ",";

    public FailOverRunnable extractNxRunnable()
    {
        return new GetRecommend(NetworkManager.getInstance().getMyGid(), 
                NetworkManager.getInstance().getAdminGid(),
                jobInfo);
    }

    class GetRecommend extends FutureFailOverRunnable
    {
        public GetRecommend(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo)
        {
            super(source, destination, jobInfo);
        }

        public void runReal() throws IRException, InterruptedException
        {
            DataT data = (DataT)body.get(0);
            
            String keyword = ((StringT)data.get("keyword")).value;
            String collectionID = ((StringT)data.get("collectionID")).value;
            String profileID = ((StringT)data.get("profileID")).value;
            boolean isSystem = ((BooleanT)data.get("isSystem")).value;
            
            // String.split drops trailing empty strings, so "a,b," gives two keys, while "a,,b"
            // keeps an empty middle key.
            String[] keyArray = keyword.split(KEY_DELIMITER);

            // A collection is always looked up here with no empty-ID case; profileID is read but
            // never used in the lookup.
            DictionaryManager manager = CoreService.getInstance().getCollectionService(collectionID).getDictionaryManager();
            
            String result;
            if (isSystem) 
            { 
                result = getRecommend(manager.getSysRecommendManager(), keyArray); 
            } 
            else 
            {
                result = getRecommend(manager.getRecommendManager(), keyArray);
            }

            // The reply is queued even when nothing matched, in which case it carries an empty
            // string.
            Dispatcher.getInstance().put2Queue(new RecommendResMsg(source, destination, jobInfo, result));
        }
        
        /**
         * Keys without an entry are skipped silently, and each found value is followed by a
         * newline. For keys ["a","b"] where only b exists, the result is b's value followed by a
         * single newline.
         */
        private String getRecommend(RecommendManager manager, String[] keys) throws IRException
        {
            StringBuilder buff = new StringBuilder();
            for (String key : keys)
            {
                // A fresh CharVector per key keeps one key's value from leaking into the next.
                CharVector cv = new CharVector();
                boolean found = manager.get(key, cv);
                if (found)
                {
                    buff.append(cv).append('\n');
                }
            }
            
            return buff.toString();
        }
    }
}
