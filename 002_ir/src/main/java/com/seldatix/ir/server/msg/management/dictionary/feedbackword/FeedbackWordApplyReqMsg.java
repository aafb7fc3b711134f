/*
 * Carries a feedback-word dictionary from the coordinating server to one destination server and
 * applies it there. The constructor stores the DataT payload as the only element of a one-slot
 * Message body. On the receiver, runReal unpacks the payload, replaces the system feedback-word
 * dictionary, reloads feedback keywords, and queues a FeedbackWordApplyResMsg carrying true with
 * the same JobInfo.
 */
package com.seldatix.ir.server.msg.management.dictionary.feedbackword;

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
import com.seldatix.ir.server.feedback.FeedbackReference;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class FeedbackWordApplyReqMsg extends NxMessage {

	public FeedbackWordApplyReqMsg() { }

	public FeedbackWordApplyReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT data) {
		super(false, source, destination, jobInfo, new Message(1));

		body.set(0, data);
	}

	@Override
	public Transmitable getInstance() {
		return new FeedbackWordApplyReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		return new FutureFailOverRunnable(NetworkManager.getInstance().getMyGid(),
				NetworkManager.getInstance().getAdminGid(), jobInfo) {

			public void runReal() throws InterruptedException, IRException {

				DataT data = (DataT) body.get(0);
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				FeedbackWordDictionary dictionary = (FeedbackWordDictionary) data.get("dictionary");

				System.out.println("Applying FeedbackWord ");

				CoreService service = CoreService.getInstance();
				// The dictionary always goes to the system dictionary manager, whatever
				// collectionID and profileID hold.
				service.getSystemDictionaryManager().getFeedbackWordManager().replace( dictionary );

				FeedbackReference reference = FeedbackReference.getInstance();
				reference.reloadKeyword();

				// Queued only after both the replace and the reload return, so an exception from
				// either means this runnable sends no response.
				Dispatcher.getInstance().put2Queue(new FeedbackWordApplyResMsg(source, destination, jobInfo, true));

				System.out.println("Applying FeedbackWord finished");

			}


		};
	}

}
