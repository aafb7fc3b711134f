/*
 * Answers an external request for the recommend words of comma-separated keywords. The collection
 * ID picks the source. With no owning server it uses the system dictionary, and on this node it
 * uses the collection or profile dictionary. Otherwise the request is forwarded as a
 * RecommendReqMsg to the owning server, and the reply comes back through a single future. In each
 * case getRecommend or the remote reply produces a newline-joined string, which is sent to the
 * caller under "recommend" with code 0.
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
import com.seldatix.ir.util.common.vector.CharVector;
import com.seldatix.ir.util.msg.Message;
import com.seldatix.ir.util.msg.Transmitable;
import com.seldatix.ir.util.msg.external.ExtResponse;
import com.seldatix.ir.util.msg.type.BooleanT;
import com.seldatix.ir.util.msg.type.DataT;
import com.seldatix.ir.util.msg.type.StringT;

/**
 *
 * 주어진 키워드들의 추천어를 조회하여 응답한다. <br>
 * 해당 컬렉션이 다른 서버에 있으면 그 서버로 요청을 전달한다.
 *
 */
public class ExtMessageRecommend extends ExtNetMessage {
	private static final String KEY_DELIMITER = ",";
	private static final String NEWLINE = "\n";

	@Override
	public Transmitable getInstance() {
		return new ExtMessageRecommend();
	}

	@Override
	public ExtFailOverRunnable extractNxRunnable() {
		return new ExtFailOverRunnable(this) {

			@Override
			public void runReal() throws IRException, InterruptedException {
				DataT data = (DataT)m_ExtRequest;

				String collectionID = ((StringT)data.get("collectionID")).value;
				String profileID = ((StringT)data.get("profileID")).value;
				String key  = ((StringT)data.get("key")).value;
				boolean isSystem = ((BooleanT)data.get("isSystem")).value;

				// The key is split on commas without trimming, so "a, b" gives "a" and " b" as
				// keys.
				String[] keyArray = key.split(KEY_DELIMITER);

				String result = null;

				// A null gid selects the system dictionaries. isSystem then picks between the
				// admin recommend manager and the regular one.
				GlobalIdentifier gid=CollectionDestinationFactory.getCollectionGid(collectionID, true);
				GlobalIdentifier myGid = NetworkManager.getInstance().getMyGid();

				RecommendManager recommendManager = null;
				if(gid==null) {	// system recommend
					if (isSystem) {	// admin system recommend
						recommendManager = CoreService.getInstance()
								.getSystemDictionaryManager().getSysRecommendManager();
					} else {	// system recommend
						recommendManager = CoreService.getInstance()
								.getSystemDictionaryManager().getRecommendManager();
					}
					result = getRecommend(recommendManager, keyArray);
				} else if(gid.equals(myGid)){	// collection recommend
					CollectionService cs = CoreService.getInstance().getCollectionService(collectionID);
					if (isSystem) {	// admin collection recommend
						recommendManager = cs.getDictionaryManager().getSysRecommendManager();
					} else {	// collection recommend
						// A null or empty profileID falls back to the collection-level recommend
						// manager.
						if(profileID==null || profileID.equals("")){
							recommendManager = cs.getDictionaryManager().getRecommendManager();
						} else{// profile recommend
							recommendManager = cs.getProfileManager().getSearchProfile(profileID).
							        getDictionaryManager().getRecommendManager();
						}
					}
					result = getRecommend(recommendManager, keyArray);

				} else{	// 라우팅
					// Routing path, where a single future with index 0 collects the owning
					// server's reply for this job.
					FutureData future = new FutureData("RecommendDictionary",0);
					int futureId = addFuture(future);

					JobInfo jobInfo = new JobInfo(getJobID(),futureId);

					DataT recommendReqData = new DataT(4);
					recommendReqData.put("isSystem", new BooleanT(isSystem));
					recommendReqData.put("collectionID", new StringT(collectionID));
					recommendReqData.put("profileID", new StringT(profileID));
					// The raw comma-joined key is forwarded under "keyword", so the remote side
					// does its own splitting.
					recommendReqData.put("keyword", new StringT(key));

					RecommendReqMsg reqMsg = new RecommendReqMsg(source,gid,jobInfo,recommendReqData);
					Dispatcher.putMessageIfAvailable(reqMsg);

					// Waits up to 3*1000 for the forwarded reply.
					future.take(3*1000L);
					Message resultData = future.extractData();

					// Uses slot 0 of the reply only when the errorCode is above zero and data came
					// back. Anything else throws, and no result is sent from here.
					if(future.errorCode()>0 && resultData!=null){
						result = resultData.getString(0);
					}else{
						throw new IRException((byte) 2,
								"Cannot receive recommend extracted data from : " + gid, ProfileKey.getKey(collectionID));
					}
				}

				DataT resultData = new DataT(1);
				resultData.put("recommend", new StringT(result));
				send(new ExtResponse(0,resultData));
			}

			// Each found keyword adds its value followed by a newline, and missing keys add
			// nothing. So keys a,b,c with only b missing give two lines, and the lines no longer
			// line up with the keys by position.
			private String getRecommend(RecommendManager manager, String[] keys) throws IRException {
				StringBuilder buff = new StringBuilder();
				for(String key : keys){
					CharVector cv = new CharVector();
					boolean found = manager.get(key, cv);
					if(found){
						buff.append(cv).append(NEWLINE);
					}
				}
				return buff.toString();
			}


			@Override
			public void finalizeRun() throws InterruptedException, IRException {
				// Replies with code -100 and an empty "recommend" string, unlike the code 0 that
				// runReal sends.
				DataT dataT = new DataT(1);
				dataT.put("recommend", new StringT(""));
				send(new ExtResponse(-100, dataT));
			}
		};
	}

}
