/*
 * Runs on a receiving server to load user compound noun dictionary text into the "KOREAN"
 * extractor pool. Its constructor stores the text and version postfix in a two-slot body. The
 * runnable reads them back, updates one pooled extractor and clears the search cache. It then
 * queues an UpdateUserCnDicResMsg to the admin node, carrying the jobInfo that the sender built
 * around its future id.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.extractor.korean.KoreanExtractorSimple;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;

public class UpdateUserCnDicReqMsg extends NxMessage
{
	public UpdateUserCnDicReqMsg()
	{
		super();
	}

	public UpdateUserCnDicReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info, String userCnDicStr, String versionPostfix)
	{
		// Slot 0 is the dictionary text and slot 1 the postfix, such as "_7" or an empty string;
		// runReal reads the same slots.
		super(false, source, destination, info, new Message(2));
		
		body.setString(0, userCnDicStr);
		body.setString(1, versionPostfix);
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		// The reply travels from this node back to the admin node and keeps the received jobInfo.
		return new CnSynonymApply(NetworkManager.getInstance().getMyGid(), 
				NetworkManager.getInstance().getAdminGid(), jobInfo);
	}
	
	class CnSynonymApply extends FutureFailOverRunnable
	{

		public CnSynonymApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo)
		{
			super(source, destination, jobInfo, 'D');
		}

		@Override
		public void runReal() throws InterruptedException, IRException
		{
			String userCnDicStr = UpdateUserCnDicReqMsg.this.body.getString(0);
			String versionPostfix = UpdateUserCnDicReqMsg.this.body.getString(1);
			
			TermExtractorPool pool = TermExtractorPool.getPool("KOREAN", ""); 
			// The cast expects the "KOREAN" pool to hand out a KoreanExtractorSimple.
			KoreanExtractorSimple extractor = (KoreanExtractorSimple) pool.acquireExtractor(); 
			
			try
			{ 
				extractor.updateUserCnDic(userCnDicStr, versionPostfix); 
			} 
			catch (IOException e)
			{ 
				e.printStackTrace(); 
				// An IO failure skips both the cache clear and the response, so the sender's
				// future for this server gets no reply along this path.
				throw new IRException(IRException.ERROR, "Cannot update User Compound Noun dictionary.", e);
			} 
			finally
			{
				// The extractor goes back to the pool whether or not the update succeeded.
				pool.releaseExtractor(extractor);
			}
			
			// Cached search results are dropped after the update and before the reply is queued.
			SearchCacheManager.getInstance().clear();
			Dispatcher.getInstance().put2Queue(new UpdateUserCnDicResMsg(source, destination, jobInfo));
		}
		
	}
	
	@Override
	public Transmitable getInstance()
	{
		return new UpdateUserCnDicReqMsg();
	}
}
