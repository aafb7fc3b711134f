/*
 * Handles the peer side of a feedback statistics round. The request carries the admin's keyword
 * dictionary. On arrival the node resets its statistics, installs that dictionary, reloads its
 * reference maps and sends its containers to the admin gid in a FeedbackStatResMsg under the
 * request's JobInfo.
 */
package com.seldatix.ir.server.msg.feedback;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.dictionary.FeedbackWordDictionary;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.feedback.FeedbackContainer;
import com.seldatix.ir.server.feedback.FeedbackManager;
import com.seldatix.ir.server.feedback.FeedbackReference;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;

public class FeedbackStatReqMsg extends NxMessage {
	
	/**
	 * Used by getInstance to make an empty message.
	 */
	public FeedbackStatReqMsg() { }
	
	public FeedbackStatReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT dictionary) {
		super(source, destination, jobInfo);
		// The body has one slot, index 0, which holds the DataT that wraps the dictionary.
		this.body = new Message(1);
		this.body.set(0, dictionary);
	}

	@Override
	public FailOverRunnable extractNxRunnable() {
		// The runnable gets destination and source in swapped order, together with the request's
		// jobInfo.
		return new FutureFailOverRunnable(this.destination, this.source, this.jobInfo) {

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
			}

			@Override
			public void runReal() throws InterruptedException, IRException {
				
				DataT data = (DataT) FeedbackStatReqMsg.this.body.get(0);
				FeedbackWordDictionary dictionary = (FeedbackWordDictionary) data.get("dictionary");
				
				FeedbackManager manager = FeedbackManager.getInstance();
				// roll runs first, then replace, then reloadMaps, the same order as on the admin
				// side.
				manager.roll();
				
				CoreService.getInstance().getSystemDictionaryManager().getFeedbackWordManager().replace(dictionary);
				FeedbackReference reference = FeedbackReference.getInstance();
				reference.reloadMaps();
				FeedbackContainer[] containers = manager.getContainers();
				// The reply goes to the admin gid from NetworkManager, not to this message's
				// source. The jobInfo still carries the future id the admin is waiting on.
				GlobalIdentifier adminGid = NetworkManager.getInstance().getAdminGid();
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				Dispatcher.putMessageIfAvailable(new FeedbackStatResMsg(myGid, adminGid, jobInfo, containers));
			}
		};
	}

	@Override
	public Transmitable getInstance() {
		return new FeedbackStatReqMsg();
	}

}
