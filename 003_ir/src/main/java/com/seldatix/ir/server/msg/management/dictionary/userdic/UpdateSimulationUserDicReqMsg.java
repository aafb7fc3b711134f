/*
 * Carries the user dictionary text, the compound-noun dictionary text and a version postfix in a
 * three-slot message body. The runnable that extractNxRunnable builds reads those slots back. It
 * updates one extractor borrowed from the "KOREAN_SIMULATION" pool, clears the search cache and
 * queues an UpdateUserDicResMsg. That reply is addressed from this server to the admin server.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.extractor.korean.KoreanExtractorSimpleSimulation;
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

/**
 * Compiles the user dictionary and its compound-noun dictionary into the simulation extractor's
 * home on one server, then answers with UpdateUserDicResMsg.
 */
public class UpdateSimulationUserDicReqMsg extends NxMessage
{
	public UpdateSimulationUserDicReqMsg()
	{
		super();
	}

	public UpdateSimulationUserDicReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo info, String userDicStr, String cnDicStr, String versionPostfix)
	{
		// The slot indexes 0, 1 and 2 must match the getString indexes in runReal.
		super(false, source, destination, info, new Message(3));
		
		body.setString(0, userDicStr);
		body.setString(1, cnDicStr);
		body.setString(2, versionPostfix);
	}

	@Override
	public FailOverRunnable extractNxRunnable()
	{
		return new SimulationUserDicApply(NetworkManager.getInstance().getMyGid(), 
				NetworkManager.getInstance().getAdminGid(), jobInfo);
	}
	
	class SimulationUserDicApply extends FutureFailOverRunnable
	{

		public SimulationUserDicApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo)
		{
			super(source, destination, jobInfo, 'D');
		}

		@Override
		public void runReal() throws InterruptedException, IRException
		{
			String userDicStr = UpdateSimulationUserDicReqMsg.this.body.getString(0);
			String cnDicStr = UpdateSimulationUserDicReqMsg.this.body.getString(1);
			String versionPostfix = UpdateSimulationUserDicReqMsg.this.body.getString(2);
			
			TermExtractorPool pool = TermExtractorPool.getPool("KOREAN_SIMULATION", ""); 
			KoreanExtractorSimpleSimulation extractor = (KoreanExtractorSimpleSimulation) pool.acquireExtractor(); 
			
			try
			{ 
				// The extractor is returned to the pool in finally even when the update throws. In
				// that case the exception leaves runReal, so the cache clear and the reply below
				// are skipped.
				extractor.updateUserDic(userDicStr, cnDicStr, versionPostfix); 
			} 
			finally
			{
				pool.releaseExtractor(extractor);
			}
			
			// This is reached only after updateUserDic returns without throwing.
			SearchCacheManager.getInstance().clear();
			Dispatcher.getInstance().put2Queue(new UpdateUserDicResMsg(source, destination, jobInfo));
		}
		
	}
	
	@Override
	public Transmitable getInstance()
	{
		// Builds an empty message through the no-argument constructor, with no body slots set.
		return new UpdateSimulationUserDicReqMsg();
	}
}
