/*
 * Looks up which words of a space-separated keyword string exist in the receiving server's system
 * feedback-word dictionary. The DataT payload carries keyword, collectionID, profileID and
 * isSystem. Each piece of the split keyword is checked with the feedback-word manager, and the
 * matches go back as newline-terminated lines in a FeedbackWordResMsg queued with the same
 * JobInfo.
 */
package com.seldatix.ir.server.msg.management.dictionary.feedbackword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.DictionaryManager;
import com.seldatix.ir.core.service.dictionarymanager.FeedbackWordManager;
import com.seldatix.ir.framework.msg.FailOverRunnable;
import com.seldatix.ir.framework.msg.FutureFailOverRunnable;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.NxMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class FeedbackWordReqMsg extends NxMessage {

	/**
	 * Used as a single-space regex in split, so two spaces in a row yield an empty key that is
	 * looked up like any other.
	 */
	private static final String KEY_DELIMITER = " ";

	public FeedbackWordReqMsg() { }

	public FeedbackWordReqMsg(GlobalIdentifier source, GlobalIdentifier destination, JobInfo jobInfo, DataT data) {
		super(false, source, destination, jobInfo, new Message(1));

		body.set(0, data);
	}

	@Override
	public Transmitable getInstance() {
		return new FeedbackWordReqMsg();
	}

	@Override
	public FailOverRunnable extractNxRunnable() {

		return new FutureFailOverRunnable(NetworkManager.getInstance().getMyGid(),
				NetworkManager.getInstance().getAdminGid(), jobInfo) {

			public void runReal() throws IRException, InterruptedException {

				DataT data = (DataT) body.get(0);
				String keyword = ((StringT) data.get("keyword")).value;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				boolean isSystem = ((BooleanT) data.get("isSystem")).value;

				// For "cat dog" the keys are cat and dog; if only dog is found the result is
				// "dog\n", and if none match it is an empty string.
				String[] keyArray = keyword.split(KEY_DELIMITER);
				CoreService service = CoreService.getInstance();
				// Feedback words are kept only in the system dictionaries; a collection has none.
				DictionaryManager manager = service.getSystemDictionaryManager();

				String result = getFeedbackWord(manager.getFeedbackWordManager(), keyArray);
				Dispatcher.getInstance().put2Queue(new FeedbackWordResMsg(source, destination, jobInfo, result));

			}

			private String getFeedbackWord(FeedbackWordManager manager, String[] keys) throws IRException {

				StringBuilder buff = new StringBuilder();
				boolean found = false;

				for(String key : keys) {

					found = manager.find(key);
					// Duplicates are kept: "a a" with a found gives "a\na\n".
					if(found) buff.append(key).append('\n');

				}
				return buff.toString();
			}

		};
	}

}
