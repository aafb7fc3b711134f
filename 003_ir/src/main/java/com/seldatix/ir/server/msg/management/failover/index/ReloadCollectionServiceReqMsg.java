/*
 * Asks a node to reload one collection's service and reports back whether it worked. The request
 * body holds only the collection ID in slot 0. The runnable from extractNxRunnable reads that ID,
 * reloads the service through CoreService and sends a clear of the collection's migrate settings.
 * Its finally block then dispatches a ReloadCollectionServiceResMsg carrying the success flag.
 */
package com.seldatix.ir.server.msg.management.failover.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.index.MigrateCollectionSettingReqMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class ReloadCollectionServiceReqMsg extends NxMessage {
	public ReloadCollectionServiceReqMsg() {}

	/**
	 * The body is a one-slot Message, and getCollectionID reads the same slot 0, so the two must
	 * stay in step.
	 */
	public ReloadCollectionServiceReqMsg(GlobalIdentifier source,GlobalIdentifier destination, JobInfo jobInfo, String collectionID) {		
		super(false, source, destination, jobInfo, null);

		this.body = new Message(1); 
		this.body.setString(0, collectionID);		
	}

	public Transmitable getInstance() {
		return new ReloadCollectionServiceReqMsg();
	}

	@Override
	public String getCollectionID() {
		return this.body.getString(0);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable(destination, source, jobInfo, 'I') {
			@Override
			public void runReal() throws InterruptedException, IRException {
				// Stays false unless both the reload and the clear return normally, so an
				// exception in either one yields a false response.
				boolean success = false;

				String collectionID = ReloadCollectionServiceReqMsg.this.getCollectionID();
				System.out.println("[ReloadCollectionServiceReqMsg] " + collectionID + " collection service reload start.");

				try{
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					cs.reloadService(1000L);
					// clear the collection's migrate info after reload
					MigrateCollectionSettingReqMsg.sendClear(collectionID);
					success = true;
				}catch(IRException e){
					e.printStackTrace();
					success = false;
					// The return does not skip the finally block, so a failure response is still
					// dispatched; an unchecked exception is not caught here but also passes
					// through finally with success still false.
					return;
				}catch(InterruptedException e) {
					e.printStackTrace();
					success = false;
					return;
				}finally {
					if(success) {
						System.out.println("[ReloadCollectionServiceReqMsg] " + collectionID + " service reload finished.");
					} else {
						System.out.println("[ReloadCollectionServiceReqMsg] " + collectionID + " service reload failed.");
					}
					Dispatcher.putMessageIfAvailable(
							new ReloadCollectionServiceResMsg(source, destination, jobInfo, success)
							);
				}
			}
		};
	}
}
