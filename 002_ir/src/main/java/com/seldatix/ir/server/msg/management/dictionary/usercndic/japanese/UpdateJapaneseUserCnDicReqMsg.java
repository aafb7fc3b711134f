/*
 * Request sent to each server to replace its Japanese user compound-noun dictionary, carrying the
 * whole dictionary text in body slot 0. On the receiving side, the runnable borrows a Japanese
 * extractor from the pool and applies the text. It always returns the extractor and throws if the
 * update did not succeed. After a successful update it clears the caches of every collection. The
 * finally block then queues an UpdateJapaneseUserCnDicResMsg back with the request's own jobInfo.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic.japanese;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.extractor.japanese.JapaneseExtractor;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

import java.io.IOException;
import java.util.List;

public class UpdateJapaneseUserCnDicReqMsg extends NxMessage 
{
	public UpdateJapaneseUserCnDicReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String dictionaries) {
		// The body has exactly one slot, which holds the dictionary text read back at index 0 by
		// the runnable.
		super(false, source, destination, jobInfo, new Message(1));
		body.setString(0, dictionaries);
	}
	
	/**
	 * Used by getInstance to create an empty instance that the messaging layer fills in.
	 */
	public UpdateJapaneseUserCnDicReqMsg() {}

	@Override
	public Transmitable getInstance() 
	{
		return new UpdateJapaneseUserCnDicReqMsg();
	}
	
	@Override
	public FailOverRunnable extractNxRunnable() 
	{
		return new JapaneseUserCnDicApply(source, destination, jobInfo);
	} // end extractNxRunnable()

	class JapaneseUserCnDicApply extends FutureFailOverRunnable 
	{
		public JapaneseUserCnDicApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) 
		{
			super(source, destination, jobInfo);
		} // end JapaneseUserCnDicApply()

		@Override
		public void runReal() throws IRException, InterruptedException 
		{
			boolean success = false;
			
			try 
			{
				String userCnDicStr = UpdateJapaneseUserCnDicReqMsg.this.body.getString(0);
				
				// Obtains the pool for "JAPANESE" with an empty second argument; the acquired
				// extractor is cast to JapaneseExtractor.
				TermExtractorPool pool = TermExtractorPool.getPool("JAPANESE", "");
				
				JapaneseExtractor extractor = (JapaneseExtractor) pool.acquireExtractor();
				
				try 
				{
					success = extractor.updateUserCnDic(userCnDicStr);
				}
				catch (IOException e) 
				{
					// An IOException is only printed, so success stays false and the check below
					// throws.
					e.printStackTrace();
				}
				finally 
				{
					// The extractor goes back to the pool whether the update returned, failed or
					// threw.
					pool.releaseExtractor(extractor);
				}
				
				if (!success)
				{
					throw new IRException("Japanese user compound noun dictionary update failed.");
				}
				// Caches of every collection are cleared only after a successful update.
				List<String> collectionIDs = CoreSettingService.getInstance().getCollectionList();
				
				CacheClearMsg.sendClear(collectionIDs.toArray(new String[collectionIDs.size()]));
			}
			finally
			{
				// Runs in finally, so the sender's future gets a reply even when the cache clear
				// throws. A failed update gets the fail reply instead.
				if (success)
				{
					// The reply reuses the request's source, destination and jobInfo so that it
					// can be matched to the sender's future.
					Dispatcher.getInstance().put2Queue(new UpdateJapaneseUserCnDicResMsg(source, destination, jobInfo));
				}
			} // end try
			
		} // end runReal()
		
	} // end class JapaneseUserCnDicApply
}
