/*
 * Performs the collection initialization on a mirror server and reports the outcome. The body
 * holds the collection ID, the mirror server name and the has-repository flag in slots 0 to 2, but
 * the runnable reads only the collection ID. It initializes the local collection service, clears
 * its cache, and answers with an InitializeCollectionRealResMsg whose flag tells whether both
 * steps succeeded.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.cache.msg.CacheClearMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class InitializeCollectionRealReqMsg extends NxMessage {

	public InitializeCollectionRealReqMsg() {
		super();
	}

	public InitializeCollectionRealReqMsg(GlobalIdentifier src, GlobalIdentifier dest, JobInfo jobInfo, String collectionID,
			String mirrorServerName, boolean hasRepository) {
		super(src, dest, jobInfo);

		this.body = new Message(3);
		this.body.setString(0, collectionID);
		this.body.setString(1, mirrorServerName);
		this.body.setBoolean(2, hasRepository);
	}

	@Override
	public String getCollectionID() {
		return this.body.getString(0);
	}

	@Override
	public Transmitable getInstance() {
		return new InitializeCollectionRealReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable fr = new FutureFailOverRunnable(super.destination, super.source, super.jobInfo, 'I') {
			public void runReal() throws IRException, InterruptedException {
				String collectionID = body.getString(0);
				// initClear turns true only after both initializeService and sendClear have
				// returned. Any IRException or InterruptedException leaves it false.
				boolean initClear = false;
				try {
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					// The argument 1000 is the same one the requesting side passes for its own
					// local initialization.
					cs.initializeService(1000);
					CacheClearMsg.sendClear(collectionID);
					initClear = true;
				} catch (IRException e) {
					e.printStackTrace();
					initClear = false;
				} catch (InterruptedException e) {
					e.printStackTrace();
					initClear = false;
				} finally {
					if (initClear) {
						System.out.println("[InitializeCollectionRealReqMsg] " + collectionID + " collection initialize finished.");
					} else {
						System.out.println("[InitializeCollectionRealReqMsg] " + collectionID + " collection initialize failed.");
					}
					Dispatcher.putMessageIfAvailable(new InitializeCollectionRealResMsg(super.source, super.destination, super.jobInfo, initClear));
				}
			}
		};
		return fr;
	}
}
