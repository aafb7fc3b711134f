/*
 * Sends a request to clear search cache entries for given collections to each server in the
 * network manager's list, and runs that request on the receiving side. The collection IDs travel
 * as a string array in body slot 0. The runnable reads them back, adds their parent broker IDs,
 * and clears each distinct name once.
 */
package com.seldatix.ir.server.cache.msg;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.SearchCacheManager;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.HashSet;
import java.util.Set;

/**
 * 캐시에 있는 정보를 전체 정보 Clear 할 경우 사용된다. 
 *
 */
public class CacheClearMsg extends NxMessage {
	
	public CacheClearMsg(GlobalIdentifier source, GlobalIdentifier destination, String[] collectionIDs) {
		super(source, destination);
		body = new Message(1);
		
		// #1 collectionIDs ([String])
		body.setArray(0, StringT.convert(collectionIDs));
	}
	
	public static final void sendClear(String[] collectionIDs) throws InterruptedException {
		GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
		
		for (GlobalIdentifier dest : NetworkManager.getInstance().getServerList()) {
			CacheClearMsg msg = new CacheClearMsg(myGid, dest, collectionIDs);
			// Each destination gets its own message instance, because source and destination are
			// fixed in the constructor.
			Dispatcher.putMessageIfAvailable(msg);
		}
	}

	public static final void sendClear(String collectionID) throws InterruptedException {
		sendClear(new String[] { collectionID });
	}

	public CacheClearMsg() {}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}

			@Override
			public void runReal() throws InterruptedException, IRException {
				SearchCacheManager manager = SearchCacheManager.getInstance();
				
				Transmitable[] cids = body.getArray(0);
				
				// The initial capacity is twice the ID count, so 3 IDs give 6. A set drops
				// duplicates, so a name that is both a requested ID and a parent is cleared only
				// once.
				Set<String> toClear = new HashSet<String>(cids.length << 1);

				for (int i = 0; i < cids.length; i++) {
					String coll = ((StringT) cids[i]).value;
					toClear.add(coll);
				}

				for (int i = 0; i < cids.length; i++) {
					String coll = ((StringT) cids[i]).value;
					
					// Cache entries stored under the parent broker IDs returned for a collection
					// are cleared along with the collection itself.
					Set<String> collectionIDs = BrokerManager.getInstance().getParentBrokerID(coll);
					toClear.addAll(collectionIDs);
				}

				for (String clear : toClear) {
					manager.clear(clear);					
				}
			}

		};
	}

	@Override
	public Transmitable getInstance() {
		return new CacheClearMsg();
	}
}
