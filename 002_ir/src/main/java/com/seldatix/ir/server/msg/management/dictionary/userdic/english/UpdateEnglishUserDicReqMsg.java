/*
 * Carries English user-dictionary text from a coordinating server to one destination server and
 * applies it there. The text is held in slot 0 of a one-slot body. The receiving side's
 * UserDicApply loads the text into an English extractor taken from the pool. It then clears caches
 * for every configured collection and queues an UpdateEnglishUserDicResMsg with the same JobInfo,
 * so the sender's future for this server can be completed.
 */
package com.seldatix.ir.server.msg.management.dictionary.userdic.english;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.index.extractor.TermExtractorPool;
import com.seldatix.ir.core.index.extractor.english.EnglishExtractor;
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

public class UpdateEnglishUserDicReqMsg extends NxMessage {

	/**
	 * Empty constructor used by getInstance.
	 */
	public UpdateEnglishUserDicReqMsg() {

	}

	public UpdateEnglishUserDicReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String userDicStr) {
		super(false, source, destination, jobInfo, new Message(1));

		// Slot 0 is the only body slot, and runReal reads it from here.
		this.body.setString(0, userDicStr);
	}

	@Override
	public Transmitable getInstance() {
		return new UpdateEnglishUserDicReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new UserDicApply(this.source, this.destination, this.jobInfo);
	}

	class UserDicApply extends FutureFailOverRunnable {

		public UserDicApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo);
		}

		@Override
		public void runReal() throws InterruptedException, IRException {

			// Reads the body of the enclosing message, since this inner class has no copy of the
			// text.
			String userDicStr = body.getString(0);

			TermExtractorPool pool = TermExtractorPool.getPool("ENGLISH", "");

			EnglishExtractor extractor = (EnglishExtractor) pool.acquireExtractor();
			// The extractor is returned to the pool in finally, so a failed update does not keep
			// it checked out.
			try {
				extractor.updateUserDic(userDicStr);
			} finally {
				pool.releaseExtractor(extractor);
			}

			List<String> collectionIDs = CoreSettingService.getInstance().getCollectionList();
			// Copies the collection list into an array, the form that sendClear takes.
			String[] collections = new String[collectionIDs.size()];

			for(int i = 0 ; i < collections.length ; i++) {
				collections[i] = collectionIDs.get(i);
			}

			CacheClearMsg.sendClear(collections);
			// Queued only after the update and the cache clear both return normally, so an
			// exception means no response is sent.
			Dispatcher.getInstance().put2Queue(new UpdateEnglishUserDicResMsg(this.source, this.destination, this.jobInfo));
		}
	}
}
