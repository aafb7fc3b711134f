/*
 * Answers an external query for the thesaurus expansions of a comma-separated list of keys.
 * runReal picks one source: the system dictionary when no server holds the collection, a local
 * collection or profile dictionary when this server holds it, or else a remote request that waits
 * briefly for an answer. The answer is one line per key, sent with code 0; finalizeRun sends an
 * empty answer with code -100.
 */
package com.seldatix.ir.server.msg.management.dictionary.thesaurus;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.ThesaurusManager;
import com.seldatix.ir.framework.msg.ExtFailOverRunnable;
import com.seldatix.ir.framework.msg.FutureData;
import com.seldatix.ir.framework.msg.GlobalIdentifier;
import com.seldatix.ir.framework.msg.JobInfo;
import com.seldatix.ir.framework.msg.external.ExtNetMessage;
import com.seldatix.ir.framework.network.NetworkManager;
import com.seldatix.ir.framework.service.dispatcher.Dispatcher;
import com.seldatix.ir.server.servers.msg.broker.BrokerManager;
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.ByteT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageThesaurus extends ExtNetMessage {
	private static final String KEY_DELIMITER = ",";

	@Override
	public Transmitable getInstance() {
		return new ExtMessageThesaurus();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this, 'D') {
			@Override
			public void runReal() throws IRException, InterruptedException {

				DataT data = (DataT) ExtMessageThesaurus.this.m_ExtRequest;
				boolean isSystem = ((BooleanT) data.get("isSystem")).value;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				byte thesaurusID = ((ByteT) data.get("thesaurusID")).value;
				String key = ((StringT) data.get("key")).value;
				// Keys are not trimmed, so "a, b" gives " b"; String.split also drops trailing
				// empty keys, so "a,b," gives two keys.
				String[] keyArray = key.split(KEY_DELIMITER);

				String result = null;
				String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
				if (realCollections != null) {
					// For a virtual collection only its first child collection is queried.
					collectionID = realCollections[0];
				}
				// A null server here is taken to mean the collection has no host, and the system
				// dictionary answers instead.
				GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID, true);
				ThesaurusManager thesaurusManager = null;

				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				if (gid == null) {
					// System Dictionary 조회
					thesaurusManager = CoreService.getInstance().getSystemDictionaryManager().getThesaurusManager(thesaurusID);
					result = extendThesaurus(thesaurusManager, keyArray);
				} else if (gid.equals(myGid)) {
					// current Collection 조회
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					// A null or empty profile ID reads the collection-level dictionary, otherwise
					// the named search profile's dictionary.
					if(profileID == null || profileID.equals("")){
						thesaurusManager = cs.getDictionaryManager().getThesaurusManager(thesaurusID);	
					}else{
						thesaurusManager = cs.getProfileManager().getSearchProfile(profileID).getDictionaryManager().getThesaurusManager(thesaurusID);	
					}
					result = extendThesaurus(thesaurusManager, keyArray);
				} else {
					// 분산서버 조회
					// request to remote server
					FutureData future = new FutureData("ThesaurusDictionary", 0);
					int futureId = addFuture(future);
					JobInfo jobInfo = new JobInfo(getJobID(), futureId);
					DataT thesaurusReqData = new DataT(4);
					thesaurusReqData.put("collectionID", new StringT(collectionID));
					thesaurusReqData.put("profileID", new StringT(profileID));
					// The remote server receives the raw comma-separated key string, not the split
					// array.
					thesaurusReqData.put("keyword", new StringT(key));
					thesaurusReqData.put("thesaurusID", new ByteT(thesaurusID));
					ThesaurusReqMsg reqMsg = new ThesaurusReqMsg(ExtMessageThesaurus.this.source, gid, jobInfo, thesaurusReqData);
					Dispatcher.putMessageIfAvailable(reqMsg);
					// Waits at most 3000 ms for the remote reply.
					future.take(3000l);
					Message resultData = future.extractData();
					// A non-positive error code or an empty reply raises an IRException instead of
					// returning a partial answer.
					if (future.errorCode() <= 0 || resultData == null)
						throw new IRException(IRException.ERROR, new StringBuilder().append("Cannot receive thesaurus extracted data from : ").append(gid).toString(), ProfileKey.getKey(collectionID));
					result = resultData.getString(0);
				}

				DataT resultData = new DataT(1);
				resultData.put("thesaurus", new StringT(result));
				ExtMessageThesaurus.this.send(new ExtResponse(0, resultData));
			}

			// Gives one line per key with the found value, or an empty line on a miss or a null
			// manager, so line count always equals key count; keys ["a", "b"] with only "a" found
			// as "x\ty" give "x\ty\n\n".
			private String extendThesaurus(ThesaurusManager manager, String[] keys) throws IRException {
				StringBuilder buff = new StringBuilder();
				CharVector tempResult = new CharVector();
				for (String key : keys) {
					boolean found = manager != null && manager.get(key, tempResult);
					if (found == false) {
						// tempResult is reused across keys, so clearing it on a miss keeps the
						// previous key's value from being written again.
						tempResult.init(new char[]{}, 0, 0);
					}
					buff.append(tempResult.vector, tempResult.start, tempResult.length).append('\n');
				}
				return buff.toString();
			}

			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				DataT dataT = new DataT(1);
				dataT.put("thesaurus", new StringT(""));
				// Sends code -100 with an empty thesaurus string so the caller still receives a
				// reply.
				ExtMessageThesaurus.this.send(new ExtResponse(-100, dataT));
			}
		};
	}
}
