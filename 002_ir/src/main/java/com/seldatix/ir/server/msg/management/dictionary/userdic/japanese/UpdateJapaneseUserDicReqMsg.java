/*
 * Carries a Japanese user dictionary text to one server and applies it there. The constructor
 * stores the text in slot 0 of a one-slot body, and UserDicApply reads it back to update a pooled
 * Japanese extractor. After a successful update it clears caches for every configured collection
 * and queues an UpdateJapaneseUserDicResMsg built from the same source, destination and job info.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic.japanese;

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

/**
 * 
 * Japanese user dictionary를 갱신하고 cache node들에게 cache clear를 전송하는 메시지
 * 
 */
public class UpdateJapaneseUserDicReqMsg extends NxMessage {

	public UpdateJapaneseUserDicReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String dictionaries) {
		// The body is sized for one field, filled at index 0 below and read at the same index in
		// runReal.
		super(false, source, destination, jobInfo, new Message(1));

		this.body.setString(0, dictionaries);
	}
	
	/**
	 * Default Constructor
	 */
	public UpdateJapaneseUserDicReqMsg() {
	}

	public Transmitable getInstance() {
		return new UpdateJapaneseUserDicReqMsg();
	}

	public FailOverRunnable extractNxRunnable() {
		return new UserDicApply(source,destination,jobInfo);
	}

	class UserDicApply extends FutureFailOverRunnable {
		public UserDicApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo);
		}

		public void runReal() throws InterruptedException, IRException {
			String userDicStr = UpdateJapaneseUserDicReqMsg.this.body.getString(0);
			TermExtractorPool pool = TermExtractorPool.getPool("JAPANESE", "");
			// The extractor goes back to the pool in the finally block whatever updateUserDic
			// does, so a failing update does not hold on to a pooled instance.
			JapaneseExtractor extractor = (JapaneseExtractor) pool.acquireExtractor();
			boolean success = false;
			try {
				success = extractor.updateUserDic(userDicStr);
			} catch (IOException e) {
				// An IOException is only printed; success stays false, which leads to the
				// IRException below.
				e.printStackTrace();
			} finally {
				pool.releaseExtractor(extractor);
			}
			
			// Cache clearing and the reply happen only when the update returned true.
			if (!success) {
				throw new IRException("Japanese user dictionary update failed.");
			}
			List<String> collectionIDs = CoreSettingService.getInstance().getCollectionList();
			// Collection ids are copied into an array because sendClear takes a String[]; an empty
			// list sends an empty array.
			String[] collections = new String[collectionIDs.size()];
			for (int i = 0; i < collections.length; i++) {
				collections[i] = collectionIDs.get(i);
			}
			CacheClearMsg.sendClear(collections);
			
			Dispatcher.getInstance().put2Queue(
			    new UpdateJapaneseUserDicResMsg(source, destination, jobInfo));
		}

	}
	
}
