/*
 * Carries dictionary text to one server in body slot 0. On that server runReal loads the text into
 * a pooled English extractor, clears the caches of every configured collection, then queues an
 * UpdateEnglishUserCnDicResMsg with the same JobInfo. The no-argument constructor and getInstance
 * produce empty instances, and extractNxRunnable returns null.
 */
package com.seldatix.ir.server.msg.management.dictionary.usercndic.english;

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

public class UpdateEnglishUserCnDicReqMsg extends NxMessage {
	/**
	 * for extracting an instance of the class
	 */
	public UpdateEnglishUserCnDicReqMsg(){}
	
	public UpdateEnglishUserCnDicReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, String dictionaries){
		// The body holds the whole dictionary text as one string in slot 0, which runReal reads
		// back unchanged.
		super(false, source, destination, jobInfo, new Message(0));
		body.setString(0, dictionaries);
	}
	
	@Override
	public Transmitable getInstance() {
		return new UpdateEnglishUserCnDicReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return null;
	}

	class EnglishUserCnDicApply extends FutureFailOverRunnable {
		public EnglishUserCnDicApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo job){
			super(source, destination, job);
		}

		@Override
		public void runReal() throws InterruptedException, IRException {
			String userDicStr = body.getString(0);
			
			TermExtractorPool pool = TermExtractorPool.getPool("ENGLISH", "");
			EnglishExtractor extractor = (EnglishExtractor)pool.acquireExtractor();
			
			// The extractor goes back to the pool even if the update throws; in that case neither
			// the cache clear nor the response follows.
			try{
				extractor.updateUserCnDic(userDicStr);
			}finally{
				pool.releaseExtractor(extractor);
			}
			
			List<String> collectionIDs = CoreSettingService.getInstance().getCollectionList();	// 서버에 설정된 컬렉션 리스트를 얻음
			String[] collections = new String[collectionIDs.size()];
			for(int i=0; i<collections.length; i++){
				collections[i] = collectionIDs.get(i);
			}
		
			// The cache clear runs only after the dictionary update returned, and the response is
			// queued last, so a reply means both steps completed.
			CacheClearMsg.sendClear(collections);
			Dispatcher.getInstance().put2Queue(new UpdateEnglishUserCnDicResMsg(source, destination, jobInfo));
		}
	}
}
