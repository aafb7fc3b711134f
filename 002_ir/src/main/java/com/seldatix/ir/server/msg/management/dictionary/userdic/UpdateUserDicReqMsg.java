/*
 * Carries both dictionary texts and the version postfix to one server and applies them there. Body
 * slot 0 holds the user dictionary, slot 1 the Chinese user dictionary and slot 2 the postfix. On
 * the receiving side, UserDicApply borrows a KoreanExtractorSimple from the "KOREAN" extractor
 * pool and calls updateUserDic with the three strings. It then returns the extractor and clears
 * the search cache. Last, it queues an UpdateUserDicResMsg holding the same JobInfo, which lets
 * the sender's future for this server complete.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic;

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

public class UpdateUserDicReqMsg extends NxMessage
{

	/**
	 * The no-argument constructor is what getInstance uses to make blank instances.
	 */
	public UpdateUserDicReqMsg()
	{
		super();
	}

	public UpdateUserDicReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String userDic, String cnUserDic,String jianaVersionPostfix)
	{
		// The body has exactly three slots, and runReal reads them back by the same indexes 0, 1
		// and 2.
		super(false, source, destination, jobInfo, new Message(3));
		body.setString(0, userDic); // userdict
		body.setString(1, cnUserDic); // userdict CN
		body.setString(2, jianaVersionPostfix);
	}

	@Override
	public Transmitable getInstance()
	{
		return new UpdateUserDicReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		// The reply runnable is addressed from this server to the admin gid, not to this message's
		// source.
		return new UserDicApply(NetworkManager.getInstance().getMyGid(), NetworkManager.getInstance().getAdminGid(), this.jobInfo);
	}

	class UserDicApply extends FutureFailOverRunnable
	{

		public UserDicApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo)
		{
			super(source, destination, jobInfo);
		}

		@Override
		public void runReal() throws IRException, InterruptedException
		{	
			String userDicStr = body.getString(0);
			String cnUserDicStr = body.getString(1);
			String jianaVersionPostfix=body.getString(2);
			
			TermExtractorPool pool = TermExtractorPool.getPool("KOREAN","");
			// The cast holds only while the "KOREAN" pool hands out KoreanExtractorSimple
			// instances.
			KoreanExtractorSimple extractor = (KoreanExtractorSimple) pool.acquireExtractor();
			try
			{				
				extractor.updateUserDic(userDicStr, cnUserDicStr, jianaVersionPostfix);
			}
			finally
			{
				// The extractor goes back to the pool even when updateUserDic throws.
				pool.releaseExtractor(extractor);
			}
			
            // TermExtractor 작업이 끝난 뒤 검색 캐시를 비움
      SearchCacheManager.getInstance().clear();
      
      // The cache clear and this reply run only after updateUserDic returns normally; on an
      // exception, no reply is queued for this server's future.
      Dispatcher.getInstance().put2Queue(new UpdateUserDicResMsg(this.source, this.destination, this.jobInfo));
   		}
	}
}
