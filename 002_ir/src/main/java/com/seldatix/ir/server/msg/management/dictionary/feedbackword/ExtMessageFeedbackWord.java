/*
 * Answers an external request asking which keywords in a comma-separated list are feedback words,
 * and replies with the matches. runReal either checks each part against the system
 * FeedbackWordManager on this server or, when the collection lives on another server, forwards the
 * whole key in a FeedbackWordReqMsg and waits on one future. Either way the result string goes
 * back in an ExtResponse with code 0. finalizeRun instead answers with code -100 and an empty
 * string.
 */
package com.seldatix.ir.server.msg.management.dictionary.feedbackword;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.FeedbackWordManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageFeedbackWord extends ExtNetMessage {
	private static final String KEY_DELIMITER = ",";
	private static final String NEWLINE = "\n";

	@Override
	public Transmitable getInstance() {
		return new ExtMessageFeedbackWord();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		ExtFailOverRunnable efr = new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				DataT data = (DataT) m_ExtRequest;

				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				String key = ((StringT) data.get("key")).value;
				boolean isSystem = ((BooleanT) data.get("isSystem")).value;

				// String.split drops trailing empty strings, so "a,b," yields two keys. "a,,b"
				// still yields an empty middle key, which is looked up like any other.
				String[] keyArray = key.split(KEY_DELIMITER);
				String result = null;

				GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID, true);
				FeedbackWordManager feedbackWordManager = null;
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				// A null gid, or one equal to this server's own gid, means the lookup runs
				// locally.
				if (gid == null || gid.equals(myGid)) {
					// Feedback words are kept only in the system dictionaries; a collection has none.
					feedbackWordManager = CoreService.getInstance().getSystemDictionaryManager().getFeedbackWordManager();
					result = getFeedbackWord(feedbackWordManager, keyArray);
				} else {
					FutureData future = new FutureData("FeedbackWordDictionary", 0);
					int futureId = addFuture(future);
					JobInfo jobInfo = new JobInfo(getJobID(), futureId);

					DataT feedbackWordReqData = new DataT(3);
					feedbackWordReqData.put("isSystem", new BooleanT(isSystem));
					feedbackWordReqData.put("collectionID", new StringT(collectionID));
					feedbackWordReqData.put("profileID", new StringT(profileID));
					// The unsplit key is sent here, so keyArray is used only on the local path.
					feedbackWordReqData.put("keyword", new StringT(key));

					FeedbackWordReqMsg reqMsg = new FeedbackWordReqMsg(source, gid, jobInfo, feedbackWordReqData);
					Dispatcher.putMessageIfAvailable(reqMsg);
					future.take(3000l);

					Message resultData = future.extractData();
					// A non-positive error code, or missing data after the wait, aborts with an
					// IRException instead of a reply.
					if (future.errorCode() <= 0 || resultData == null) {
						throw new IRException(IRException.ERROR, "Cannot receive feedbackWord extracted data from : " + gid, ProfileKey.getKey(collectionID));
					}

					// The remote answer is taken as the first string of the returned message.
					result = resultData.getString(0);
				}

				DataT resultData = new DataT(1);
				resultData.put("feedbackWord", new StringT(result));
				send(new ExtResponse(0, resultData));
			}

			// Returns each key the manager finds, in input order, each followed by a newline. For
			// keys a, b and c where only a and c are found, the result is "a\nc\n"; with no match
			// it is an empty string.
			private String getFeedbackWord(FeedbackWordManager manager, String[] keys) throws IRException {
				StringBuilder buff = new StringBuilder();

				for (String key : keys) {
					boolean found = manager.find(key);
					if (found) {
						buff.append(key).append(NEWLINE);
					}
				}

				return buff.toString();
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// The failure reply keeps the same "feedbackWord" field as a normal reply, but
				// empty.
				DataT dataT = new DataT(1);
				dataT.put("feedbackWord", new StringT(""));
				send(new ExtResponse(-100, dataT));
			}

		};
		return efr;
	}

}
