/*
 * Carries the dictionary text to a target server as the only string in a one-slot message body.
 * There UserDicApply loads the text into a Chinese term extractor and clears caches for every
 * collection listed in the core settings. It then queues an UpdateChineseUserDicResMsg back with
 * the same source, destination and jobInfo. That jobInfo holds the sender's job ID and future ID,
 * so the reply can be matched to the future the sender is waiting on.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic.chinese;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.extractor.chinese.ChineseExtractor;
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

import java.util.List;

public class UpdateChineseUserDicReqMsg extends NxMessage {

	public UpdateChineseUserDicReqMsg() {
	}

	public UpdateChineseUserDicReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String dictionaries) {
		super(false, source, destination, jobInfo, new Message(1));
		this.body.setString(0, dictionaries);
	}
	
	@Override
	public Transmitable getInstance() {
		return new UpdateChineseUserDicReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new UserDicApply(source, destination, jobInfo);
	}
	
	class UserDicApply extends FutureFailOverRunnable {

		public UserDicApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo);
		}

		public void runReal() throws InterruptedException, IRException {
			
			String userDicStr = UpdateChineseUserDicReqMsg.this.body.getString(0);
			//->1. update chinese userdic
			TermExtractorPool pool = TermExtractorPool.getPool("CHINESE", "");
			// The extractor is handed back to the pool in the finally block even if updateUserDic
			// throws; in that case the caches are not cleared and no response is queued.
			ChineseExtractor extractor = (ChineseExtractor) pool.acquireExtractor();
			try {
				extractor.updateUserDic(userDicStr);
			} finally {
				pool.releaseExtractor(extractor);
			}
			
			//->2. clear cache
			List<String> collectionIDs = CoreSettingService.getInstance().getCollectionList();
			String[] collections = new String[collectionIDs.size()];
			for ( int i=0; i<collections.length; i++ ) {
				collections[i] = collectionIDs.get(i);
			}
			// Runs only after the update has returned, so caches are cleared once the new
			// dictionary is in place.
			CacheClearMsg.sendClear(collections);
			
			Dispatcher.getInstance().put2Queue(new UpdateChineseUserDicResMsg(source, destination, jobInfo));
		}
	}
}
