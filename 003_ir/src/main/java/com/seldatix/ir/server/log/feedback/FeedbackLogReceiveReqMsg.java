package com.seldatix.ir.server.log.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.network.ldt.LdtReceiver;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.index.SuccessOrFailureResMsg;
import com.seldatix.ir.server.servers.msg.mirror.FileReceiveMsg;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;

/**
 * Asks the receiving server to accept feedback log files over a separate data connection. Its
 * runnable takes a receiver from the pool and replies with that receiver's port. It then reads a
 * file count, stores the files in the feedback log directory, and finally reports success or
 * failure for the job info carried in the body.
 */
public class FeedbackLogReceiveReqMsg extends FileReceiveMsg {
	
	public FeedbackLogReceiveReqMsg() {
	}
	
	public FeedbackLogReceiveReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, JobInfo receivedInfo) {
		super(source, destination, jobInfo);
		// The body has one slot: the job whose outcome is reported at the end, which is separate
		// from this message's own job info.
		body = new Message(1);
		body.set(0, receivedInfo);
	}
	
	
	public JobInfo getReceiveJobInfo() {
		return (JobInfo) body.get(0);
	}

	public FailOverRunnable extractNxRunnable() {
		return new FutureFailOverRunnable (destination, source, jobInfo) {
			public void runReal() throws InterruptedException, IRException {
				NetworkManager networkManager = NetworkManager.getInstance();
				GlobalIdentifier myGid = networkManager.getMyGid();
				LdtReceiver receiver = networkManager.getLdtReceiverPool().getLdtReceiver();
				// If no receiver is available, the method returns without replying, so the sender
				// gets neither a port nor a result.
				if (receiver == null) return ;
				
				boolean success = true;
				try {
					Dispatcher.putMessageIfAvailable(new FeedbackLogReceiveResMsg(source, destination, jobInfo, receiver.getSrvPort()));
					
					int fileListSize = -1;
					// A negative count ends the receive. The finally block still closes the
					// receiver, but no success or failure message is sent.
					if ((fileListSize = receiver.readInt()) < 0) { return; }
					System.out.println(new StringBuilder("[FeedbackLog] receive start, files : ").append(fileListSize).toString());
					
					readWriteFile(FeedbackLogDirectoryManager.LOG_DIRECTORY.getAbsolutePath(), fileListSize, receiver);
					
					System.out.println("[FeedbackLog] receive end");
				} catch (IRException ire) {
					// Only an IRException marks the transfer as failed; other exceptions leave the
					// method after the receiver is closed.
					success = false;
					ire.printStackTrace();
				} finally {
					try { receiver.close(); } catch (RuntimeException re) { re.printStackTrace(); }
				}
				
				Dispatcher.putMessageIfAvailable(new SuccessOrFailureResMsg(myGid, destination, getReceiveJobInfo(), success));
			}
		};
	}

	public Transmitable getInstance() { return new FeedbackLogReceiveReqMsg(); }

}
