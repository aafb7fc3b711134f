/*
 * Answers a recommend lookup for comma-separated keywords with one string of recommendations.
 * runReal first maps a virtual collection to its child and then chooses the source. That is the
 * system-wide dictionary manager when the collection has no server, the local collection service
 * when this server hosts it, or otherwise a request to the hosting server whose single reply is
 * awaited on a future. Local lookups go through getRecommend. A successful run replies with code 0
 * and a "recommend" entry, while finalizeRun replies with code -100 and an empty one.
 */
package com.seldatix.ir.server.msg.management.dictionary.recommend;

import com.seldatix.ir.common.exception.IRException;
import com.seldatix.ir.common.msg.ProfileKey;
import com.seldatix.ir.core.service.CollectionDestinationFactory;
import com.seldatix.ir.core.service.CollectionService;
import com.seldatix.ir.core.service.CoreService;
import com.seldatix.ir.core.service.dictionarymanager.RecommendManager;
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
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

public class ExtMessageRecommend extends ExtNetMessage {
	private static final String KEY_DELIMITER = ",";
	private static final String NEWLINE = "\n";

	public ExtMessageRecommend() {
	}

	@Override
	public Transmitable getInstance() {
		return new ExtMessageRecommend();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this, 'D') {

			@Override
			public void runReal() throws IRException, InterruptedException {
				DataT data = (DataT) m_ExtRequest;
				String collectionID = ((StringT) data.get("collectionID")).value;
				String profileID = ((StringT) data.get("profileID")).value;
				String key = ((StringT) data.get("key")).value;
				boolean isSystem = ((BooleanT) data.get("isSystem")).value;

				// The split array is used only for local lookups: "a,b" gives ["a","b"], while the
				// remote request carries the unsplit string.
				String[] keyArray = key.split(KEY_DELIMITER);
				String result = null;
				
				// a virtual collection is served by its first real collection
				String[] realCollections = BrokerManager.getInstance().getChildIds(collectionID);
				// The child ID then replaces collectionID for the server lookup, the local service
				// and the remote request alike.
				if (realCollections != null){
					collectionID = realCollections[0];
				}
				
				// 2. find right collection service
				GlobalIdentifier gid = CollectionDestinationFactory.getCollectionGid(collectionID, true);
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();
				
				RecommendManager recommendManager = null;
				// With no hosting server, this falls back to the system dictionary manager, using
				// its system recommend manager when isSystem is set.
				if (gid == null) {
					if (isSystem) {
						recommendManager = CoreService.getInstance().getSystemDictionaryManager().getSysRecommendManager();
					} else {
						recommendManager = CoreService.getInstance().getSystemDictionaryManager().getRecommendManager();
					}
					result = getRecommend(recommendManager, keyArray);
					
				} else if (gid.equals(myGid)) {
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					
					// Precedence is isSystem first; then a non-empty profileID selects that search
					// profile's manager; otherwise the collection's own manager is used.
					if (isSystem) {
						recommendManager = cs.getDictionaryManager().getSysRecommendManager();
							
					} else if (profileID != null && !profileID.equals("")) {
						recommendManager = cs.getProfileManager().getSearchProfile(profileID).getDictionaryManager().getRecommendManager();
						
					} else {
						recommendManager = cs.getDictionaryManager().getRecommendManager();
					}
					
					result = getRecommend(recommendManager, keyArray);
					
				} else { 
					// 3. make request message & send
					// to Compute Engine
					FutureData future = new FutureData("RecommendDictionary", 0);
					// The future is registered before dispatch so that the reply, matched by this
					// JobInfo, reaches it.
					int futureId = addFuture(future);
					JobInfo jobInfo = new JobInfo(getJobID(), futureId);

					DataT recommendReqData = new DataT(4);
					recommendReqData.put("isSystem", new BooleanT(isSystem));
					recommendReqData.put("collectionID", new StringT(collectionID));
					recommendReqData.put("profileID", new StringT(profileID));
					recommendReqData.put("keyword", new StringT(key));

					RecommendReqMsg reqMsg = new RecommendReqMsg(source, gid, jobInfo, recommendReqData);
					Dispatcher.putMessageIfAvailable(reqMsg);
	
	
					// 4. get result message from Compute Engine
					future.take(3000);
					Message resultData = future.extractData();
					// A reply counts only with a positive error code and non-null data; otherwise
					// an IRException is thrown and no response is sent from here.
					if (future.errorCode() > 0 && resultData != null) {
						result = resultData.getString(0);

					} else {
						throw new IRException(IRException.ERROR,
										"Cannot receive recommend extracted data from : " + gid,
										ProfileKey.getKey(collectionID));
					}
				}

				DataT resultData = new DataT(1);
				resultData.put("recommend", new StringT(result));
				send(new ExtResponse(0, resultData));
			}

			// A null manager yields an empty string. Each found value is followed by a newline and
			// missing keys are skipped. So for keys ["a","b"] with only "b" present, the result is
			// b's value plus "\n", and output lines do not line up with input keys.
			private String getRecommend(RecommendManager manager, String[] keys) throws IRException {
				StringBuilder buff = new StringBuilder();
				if (manager == null) {
					return buff.toString();
				}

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
				dataT.put("recommend", new StringT(""));
				send(new ExtResponse(-100, dataT));
			}

			
		};
	}

}
