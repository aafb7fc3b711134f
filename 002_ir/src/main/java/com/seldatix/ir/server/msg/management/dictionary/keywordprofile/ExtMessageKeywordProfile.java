/*
 * Answers a request for the keyword profiles of a comma-separated list of keywords in one
 * collection. runReal finds the server that owns the collection. If it is this server, it queries
 * the collection's keyword profile manager directly through getKeywordProfile; otherwise it
 * forwards the request to the owner and waits for the answer on a single future. The resulting
 * string goes back in an ExtResponse with code 0, and finalizeRun sends an empty profile with code
 * -100.
 */
package com.seldatix.ir.server.msg.management.dictionary.keywordprofile;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.KeywordProfileManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageKeywordProfile extends ExtNetMessage {
	private static final String KEY_DELIMITER = ",";
	private static final String NEWLINE = "\n";

	@Override
	public Transmitable getInstance() {
		return new ExtMessageKeywordProfile();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {
			@Override
			public void runReal() throws IRException, InterruptedException {

				DataT data = (DataT) m_ExtRequest;

				String collectionID = ((StringT) data.get("collectionID")).value;
				String key = ((StringT) data.get("key")).value;
				// The split keys are used only for the local lookup; "a,b" becomes the two keys a
				// and b.
				String keyArray[] = key.split(KEY_DELIMITER);

				String result = null;
				GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID, true);
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				KeywordProfileManager keywordProfileManager = null;

				// When no owning server is found, result stays null and is placed into the
				// response as it is.
				if (gid != null) {
					if (gid.equals(myGid)) {
						CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
						keywordProfileManager = cs.getDictionaryManager().getKeywordProfileManager();

						result = getKeywordProfile(keywordProfileManager, keyArray);
					} else {
						FutureData future = new FutureData("KeywordProfileDictionary", 0);
						int futureId = addFuture(future);

						JobInfo jobInfo = new JobInfo(getJobID(), futureId);
						DataT keywordProfileReqData = new DataT(2);
						keywordProfileReqData.put("collectionID", new StringT(collectionID));
						// The forwarded request carries the unsplit key string, so splitting is
						// left to the receiving server.
						keywordProfileReqData.put("keyword", new StringT(key));

						// The sender is the original requester's source rather than this server's
						// gid.
						KeywordProfileReqMsg reqMsg = new KeywordProfileReqMsg(ExtMessageKeywordProfile.this.source, gid, jobInfo, keywordProfileReqData);
						Dispatcher.putMessageIfAvailable(reqMsg);

						// Waits on the future with a bound of 3 * 1000 = 3000 in take's time unit.
						// Afterwards, a non-positive error code or missing data raises an
						// IRException.
						future.take(3 * 1000);
						Message resultData = future.extractData();

						if (future.errorCode() > 0 && resultData != null) {
							result = resultData.getString(0);
						} else {
							throw new IRException((byte) 2, "Cannot receive keywordProfile extracted data from : " + gid, ProfileKey.getKey(collectionID));
						}
					}
				}

				DataT resultData = new DataT(1);
				resultData.put("keywordProfile", new StringT(result));
				ExtMessageKeywordProfile.this.send(new ExtResponse(0, resultData));
			}

			// Appends the value of each key the manager finds, followed by a newline, and skips
			// keys it does not find. For keys a,b with only b present, the result is b's value
			// plus one newline; with none found, it is the empty string.
			private String getKeywordProfile(KeywordProfileManager manager, String[] keys) throws IRException {
				StringBuilder buff = new StringBuilder();

				for (String key : keys) {
					CharVector cv = new CharVector();
					boolean found = manager.get(key, cv);
					if (found) {
						buff.append(cv).append(NEWLINE);
					}
				}

				return buff.toString();
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				DataT dataT = new DataT(1);
				dataT.put("keywordProfile", new StringT(""));
				ExtMessageKeywordProfile.this.send(new ExtResponse(-100, dataT));
			}
		};
	}
}
