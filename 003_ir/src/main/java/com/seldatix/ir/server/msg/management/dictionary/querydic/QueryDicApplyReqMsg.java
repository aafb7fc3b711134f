/*
 * Carries a dictionary payload to one server. When run there, it swaps the payload into the named
 * collection's query dictionary manager, clears that collection's cache and queues a
 * QueryDicApplyResMsg. The body is a one-slot Message whose slot 0 holds the DataT built by
 * ExtMessageJobApplyQueryDic, so collectionID and dictionary are read back under the same keys.
 * The runnable takes this node as source and the admin node as destination, so the reply is
 * addressed to the admin with the original JobInfo.
 */
package com.seldatix.ir.server.msg.management.dictionary.querydic;

import com.seldatix.commons.type.StringUtil;
import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.common.msg.dictionary.QueryDictionary;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.querymanager.QueryDicManager;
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

public class QueryDicApplyReqMsg extends NxMessage {

	public QueryDicApplyReqMsg() {
		super();
	}

	public QueryDicApplyReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT dictionaries) {
		// The body has exactly one slot, filled with the payload on the next line; the runnable
		// reads it back from index 0.
		super(false, source, destination, jobInfo, new Message(1));
		this.body.set(0, dictionaries);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		return new QueryDicApply(NetworkManager.getInstance().getMyGid(),
				NetworkManager.getInstance().getAdminGid(), jobInfo);

	}


	class QueryDicApply extends FutureFailOverRunnable {

		public QueryDicApply(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo) {
			super(source, destination, jobInfo);
		}

		@Override
		public void runReal() throws InterruptedException, IRException {

			DataT data				= (DataT)QueryDicApplyReqMsg.this.body.get(0);
			String collectionID 	= ((StringT)data.get("collectionID")).value;

			System.out.println( "Applying QueryDic [collection="+collectionID+"]" );
			// An empty collection ID is rejected before any manager is touched, so no reply is
			// queued in that case.
			if( StringUtil.isEmpty( collectionID ) ) {
				throw new IRException(IRException.ERROR, "Apply Query Dic : collectionID is null.", ProfileKey.getKey(collectionID, ""));
			}

			CoreService cs 							= CoreService.getInstance();
			CollectionService collectionService 	= cs.getCollectionService( collectionID );
			DictionaryManager dictionaryManager		= collectionService.getDictionaryManager();

			QueryDicManager manager 			= dictionaryManager.getQueryDicManager();
			QueryDictionary dic 				= (QueryDictionary)data.get("dictionary");
			// If any lookup or this replace throws, the cache clear and the success reply that
			// follow are skipped.
			manager.replace( dic );

			//Cache Clear 송출
			CacheClearMsg.sendClear(collectionID);

			// The reply carries true on every path that reaches here; failures show only as an
			// exception from runReal.
			Dispatcher.getInstance().put2Queue(new QueryDicApplyResMsg(source, destination, jobInfo, true));

			System.out.println( "Applying Query Dic [collection="+collectionID+"] finished" );
		}
	}

	@Override
	public Transmitable getInstance() {
		return new QueryDicApplyReqMsg();
	}

}
