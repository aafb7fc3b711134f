/*
 * Applies a new keyword profile dictionary to one collection on the node that receives this
 * request, then reports back. The one-slot body holds a DataT with "collectionID" and
 * "dictionary". extractNxRunnable wraps it in KeywordProfileApply, whose runReal runs four steps
 * in order: it checks the ID, replaces the profile in that collection's DictionaryManager, sends a
 * cache clear for the collection, and then queues a KeywordProfileApplyResMsg carrying true. If
 * any step throws, this code queues no response.
 */
package com.seldatix.ir.server.msg.management.dictionary.keywordprofile;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.KeywordProfileDictionary;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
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

public class KeywordProfileApplyReqMsg extends NxMessage
{

	public KeywordProfileApplyReqMsg()
	{
		super();
	}

	public KeywordProfileApplyReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT data)
	{
		super(false, source, destination, jobInfo, new Message(1));
		// The body has exactly one slot, and the DataT placed in slot 0 is what runReal later
		// reads its collectionID and dictionary from.
		this.body.set(0, data);
	}

	@Override
	public Transmitable getInstance()
	{
		return new KeywordProfileApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		// The runnable sends from this node's gid to the admin gid and keeps the request's
		// jobInfo. The response it queues therefore carries the same job identifiers as the
		// request that caused it.
		return new KeywordProfileApply(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), jobInfo);
	}

	class KeywordProfileApply extends FutureFailOverRunnable
	{
		public KeywordProfileApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo)
		{
			super(source, destination, jobInfo);
		}

		@Override
		public void runReal() throws IRException, InterruptedException
		{
			DataT data = (DataT) body.get(0);
			String collectionID = ((StringT) data.get("collectionID")).value;

			System.out.println("Applying KeywordProfile [collection=" + collectionID + "]");

			// An empty or missing collectionID stops the apply before any dictionary or cache is
			// touched.
			if (StringUtil.isEmpty(collectionID)) {
				throw new IRException(IRException.ERROR, "Apply KeywordProfile : collectionID is null.", ProfileKey.getKey(collectionID, ""));
			}

			CoreService coreService = CoreService.getInstance();
			CollectionService collService = coreService.getCollectionService(collectionID);
			DictionaryManager dictMgr = collService.getDictionaryManager();

			KeywordProfileDictionary keywordProfile = (KeywordProfileDictionary) data.get("dictionary");
			dictMgr.getKeywordProfileManager().replace(keywordProfile);
			
			// The clear is sent only after replace has returned, so entries cached before this
			// point were built under the old profile.
			CacheClearMsg.sendClear(collectionID);
			
			// The result is sent only after the replace and the cache clear both returned without
			// an exception, and this method never sends false.
			Dispatcher.getInstance().put2Queue(new KeywordProfileApplyResMsg(source, destination, jobInfo, true));
			System.out.println("Applying KeywordProfile [collection=" + collectionID + "] finished");
		}
	}
}
