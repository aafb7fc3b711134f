/*
 * Answers an external lookup of keyword profiles for a collection. The request holds a collection
 * ID and a comma-separated key string. If the collection's gid is this server, each key is looked
 * up in the local KeywordProfileManager. Otherwise a KeywordProfileReqMsg with the whole key
 * string goes to that server, and the reply is awaited for up to 3 seconds. The reply carries the
 * text under "keywordProfile" with code 0. finalizeRun replies with code -100 and an empty string.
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

	/**
	 * Separates keys in the request, so "a,b" is looked up as the two keys "a" and "b" on the
	 * local path.
	 */
	private static final String KEY_DELIMITER = ",";
	private static final String NEWLINE = "\n";

	public ExtMessageKeywordProfile() {
		// do nothing
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageKeywordProfile();
	}

	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this, 'D') {

			public void runReal() throws IRException, InterruptedException {
				DataT dataT = (DataT) ExtMessageKeywordProfile.this.m_ExtRequest;
				String collectionID = ((StringT) dataT.get("collectionID")).value;
				String key = ((StringT) dataT.get("key")).value;
				String[] keyArray = key.split(KEY_DELIMITER);

				String result = null;

				GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID, true);
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();

				KeywordProfileManager keywordProfileManager = null;

				// If no gid is returned, neither branch runs, and the reply is sent with a null
				// result.
				if (gid != null) {
					if (gid.equals(myGid)) {

						CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
						keywordProfileManager = cs.getDictionaryManager().getKeywordProfileManager();
						result = getKeywordProfile(keywordProfileManager, keyArray);

					} else {

						// A single future, index 0, receives the remote server's answer.
						FutureData future = new FutureData("KeywordProfileDictionary", 0);
						int futureID = addFuture(future);
						JobInfo jobInfo = new JobInfo(getJobID(), futureID);

						DataT keywordProfileReqData = new DataT(2);
						keywordProfileReqData.put("collectionID", new StringT(collectionID));
						// The remote request carries the unsplit key string, not keyArray.
						keywordProfileReqData.put("keyword", new StringT(key));

						// The request keeps the external message's source rather than this
						// server's gid.
						KeywordProfileReqMsg reqMsg = new KeywordProfileReqMsg(ExtMessageKeywordProfile.this.source,
								gid, jobInfo, keywordProfileReqData);
						Dispatcher.putMessageIfAvailable(reqMsg);

						// Waits at most 3000 ms, which is 3 seconds, for the remote reply.
						future.take(3000L);

						Message resultData = future.extractData();
						// Requires both a positive error code and non-null data. A timeout or an
						// error reply turns into an IRException rather than an empty result.
						if (future.errorCode() > 0 && resultData != null) {
							result = resultData.getString(0);

						} else {
							throw new IRException(IRException.ERROR,
									"Cannot receive keywordProfile extracted data from : " + gid,
									ProfileKey.getKey(collectionID));
						}
					}
				}

				DataT resultData = new DataT(1);
				resultData.put("keywordProfile", new StringT(result));

				ExtMessageKeywordProfile.this.send(new ExtResponse(0, resultData));
			}

			private String getKeywordProfile(final KeywordProfileManager manager, final String[] keys)
					throws IRException {
				StringBuilder buff = new StringBuilder();
				// Missing keys are skipped, and each found profile ends with a newline. For keys
				// ["a","b"] where only "b" is found, the result is b's profile followed by "\n".
				// When nothing is found, the result is an empty string.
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
				// The failure reply keeps the same field name as a success, holding an empty
				// string, so callers read one format.
				DataT dataT = new DataT(1);
				dataT.put("keywordProfile", new StringT(""));

				ExtMessageKeywordProfile.this.send(new ExtResponse(-100, dataT));
			}

		};
	}
}
