/*
 * Closes the previous sequence of a collection on the receiving node and reports success or
 * failure to the requester. The runnable calls closePrevious on the collection service, can force
 * a garbage collection with memory figures logged before and after, and then sends a
 * SuccessOrFailureResMsg with true. If these steps throw an IRException, it sends an alert and a
 * FutureFailMsg instead.
 */
package com.seldatix.ir.server.servers.msg.index;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.setting.collection.CollectionSetting;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.CoreSettingService;
import com.seldatix.ir.framework.common.msg.AlertingReqMsg;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailMsg;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.framework.system.checker.ProcessMemoryChecker;
import com.seldatix.ir.util.common.DateUtil;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

public class PreviousSequenceCloseReqMsg extends NxMessage {

	public PreviousSequenceCloseReqMsg() {
	}
	
	public PreviousSequenceCloseReqMsg(GlobalIdentifier src, GlobalIdentifier dest, JobInfo jobInfo, String collectionID) {
		super(src, dest, jobInfo);
		this.body = new Message(1);
		this.body.setString(0, collectionID);
	}
	
	@Override
	public String getCollectionID() {
		return this.body.getString(0); 
	}

	@Override
	public Transmitable getInstance() {
		return new PreviousSequenceCloseReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		FailOverRunnable fr = new FutureFailOverRunnable(super.destination, super.source, super.jobInfo, 'I') {
			public void runReal() throws IRException, InterruptedException {
				String collectionID = PreviousSequenceCloseReqMsg.this.getCollectionID();
				System.out.println("◆ Close previous sequence. [collection : " + collectionID +"]");
				CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
				// The full-GC switch comes from the setting held by CoreSettingService, not from
				// the collection service itself.
				CollectionSetting cSetting = CoreSettingService.getInstance().getCollectionSetting(collectionID);
				try {
					cs.closePrevious();
					
					// The GC step runs only after closePrevious has returned, so the memory
					// figures describe the state after the previous sequence was closed. Memory
					// values are requested with unit 'M'.
					if(cSetting.isUseFullGC()) {
						System.out.println("[" + collectionID+ "] total memory=" + ProcessMemoryChecker.getMaxMemory('M') + ", used memory=" + ProcessMemoryChecker.getUsedMemory('M') + ", free memory=" + ProcessMemoryChecker.getFreeMemory('M'));
						System.out.println("[" + collectionID+ "] collection full-gc start. " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						// The elapsed time is wall-clock milliseconds around System.gc, which the
						// JVM may treat only as a hint.
						long start = System.currentTimeMillis();
						System.gc();
						long end = System.currentTimeMillis();
						System.out.println("[" + collectionID+ "] collection full-gc finished. (" + (end -start) + " ms) " + DateUtil.getFormatString("yyyy-MM-dd HH:mm:ss"));
						System.out.println("[" + collectionID+ "] total memory=" + ProcessMemoryChecker.getMaxMemory('M') + ", used memory=" + ProcessMemoryChecker.getUsedMemory('M') + ", free memory=" + ProcessMemoryChecker.getFreeMemory('M'));
					}
					
					Dispatcher.putMessageIfAvailable(new SuccessOrFailureResMsg(super.source, super.destination, super.jobInfo, true));
				} catch (IRException e) {
					// On failure two messages go out: an alert built from the exception, then a
					// FutureFailMsg to the same job. Exceptions other than IRException, such as
					// InterruptedException, are not caught here and send neither message.
					Dispatcher.putMessageIfAvailable(AlertingReqMsg.create(e));
					FutureFailMsg failMsg = new FutureFailMsg(super.source, super.destination, super.jobInfo);
					Dispatcher.putMessageIfAvailable(failMsg);
				}
			}
		};
		return fr;
	}

}
