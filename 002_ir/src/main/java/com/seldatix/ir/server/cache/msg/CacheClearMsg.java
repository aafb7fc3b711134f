/*
 * Sends a cache-clear request for one or more collection IDs to every server in the network
 * manager's server list, and on receipt clears the search cache entries for those IDs. The IDs
 * travel as a StringT array in slot 0 of a one-slot message body, and the receiver rebuilds them
 * into a set. On a broker node, the parent broker IDs recorded for each collection are added to
 * that set, so the upper tier's cached results are cleared as well. The no-arg constructor and
 * getInstance make an empty message whose body this class does not set.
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
import com.seldatix.ir.util.common.IrProperties;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.StringT;

import java.util.HashSet;
import java.util.Set;

/**
 * Broker도 계층 분산이 가능하다.<br>
 * 즉, 2 Tier Broker에서 검색결과를 합쳐서 가져온다고 했을때도 특정 문서가 변경될 수 있다.<br>
 * 이때, 해당 Document가 속해있는 2 Tier ID를 알아낼 수 있어야 하고,<br>
 * 그것이 부모인 Root Broker ID에게도 전달될 수 있어야 한다.
 * 
 */
@SuppressWarnings("serial")
public class CacheClearMsg extends NxMessage {

	public CacheClearMsg(GlobalIdentifier source, GlobalIdentifier destination, String[] collectionIDs) {
		super(source, destination);

		// Slot 0 is the only slot and holds the collection IDs that runReal reads back.
		body = new Message(1);
		body.setArray(0, StringT.convert(collectionIDs));
	}

	public static final void sendClear(String[] collectionIDs) throws InterruptedException {
		GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
		// One message is built per destination, using the server list exactly as NetworkManager
		// returns it.
		for (GlobalIdentifier dest : NetworkManager.getInstance().getServerList()) {
			CacheClearMsg msg = new CacheClearMsg(myGid, dest, collectionIDs);
			Dispatcher.putMessageIfAvailable(msg);
		}
	}

	/**
	 * Wraps a single ID in a one-element array, so both overloads send the same message shape.
	 */
	public static final void sendClear(String collectionID) throws InterruptedException {
		sendClear(new String[] { collectionID });
	}

	public CacheClearMsg() {
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FailOverRunnable() {
			@Override
			public void runReal() throws InterruptedException, IRException {
				SearchCacheManager manager = SearchCacheManager.getInstance();

				// 1. 삭제해야하는 cID를 Set에 넣음
				Transmitable[] cids = body.getArray(0);
				// Twice the ID count avoids resizing at the default load factor; for 3 IDs that is
				// 6. The set also drops duplicates, so each ID is cleared once even when it
				// appears both as a collection and as a parent ID.
				Set<String> toClear = new HashSet<String>(cids.length << 1);
				for (int i = 0; i < cids.length; ++i) {
					String coll = ((StringT) cids[i]).value;
					toClear.add(coll);
				}

				// 2. 추가적으로 Broker일경우에는 상위 Tier로 이전에 해본적이 있다면 
				// 해당 상위 brokerID로도 삭제한다.
				if (IrProperties.isBroker()) {
					for (int i = 0; i < cids.length; ++i) {
						String coll = ((StringT) cids[i]).value;

						// Parent IDs come from what BrokerManager has recorded for this
						// collection, and they are merged into the same set before anything is
						// cleared.
						Set<String> collectionIDs = BrokerManager.getInstance().getParentBrokerID(coll);
						toClear.addAll(collectionIDs);
					}
				}

				// Clearing starts only after the set is complete, so collection and parent IDs are
				// handled in one pass.
				for (String clear : toClear) {
					manager.clear(clear);
				}
			}

			// Nothing is left to do after runReal, so this hook is empty.
			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new CacheClearMsg();
	}

}
